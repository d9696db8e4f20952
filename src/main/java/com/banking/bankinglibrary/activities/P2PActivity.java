/*
 * Runs the person-to-person payment flow around one P2PFragment, backed by a P2PDataManager
 * created in onCreate. Data callbacks from the manager are passed on to the fragment. The update
 * methods write to the manager first and then notify the fragment. The layout is built only once
 * contacts permission is available, either directly in onCreate or after the result for permission
 * request code 6. Payments hand off to P2POOBActivity with request code 2, and its result makes
 * the fragment continue, report an error, or send the user to account details. The manager's
 * lifecycle follows this activity's pause, resume, save, restore, finish and destroy calls.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import tracking.AnalyticsTracker;
import callbacks.CleanupListener;
import app.callbacks.P2PDataListener;
import data.P2PFragmentData;

public class P2PActivity extends IFSActivityController implements P2PDataListener {

    public String tag = "P2PACTIVITY";

    /**
     * Read from the intent only on a fresh start; true shows the registration-success toast.
     */
    public Boolean registeredUser = false;

    public P2PDataManager dataManager;

    /**
     * The saved state from onCreate is kept so initFragment can still use it when the layout is
     * built later in onRequestPermissionsResult.
     */
    public Bundle savedState;

    /**
     * Held for the fragment through setFragmentState and carried across recreation under the
     * p2p_fragment_state_bundle key.
     */
    public Bundle fragmentState;

    public P2PFragment p2pFragment;

    /**
     * Listeners that hideKeyboard runs before the base implementation. Nothing in this class adds
     * to the list.
     */
    public ArrayList<CleanupListener> callbacks = new ArrayList<>();

    @Override
    public void hideKeyboard(){
        // Runs each cleanup listener in insertion order before the keyboard is hidden.
        for(CleanupListener cleanup : this.callbacks)
        {
            cleanup.onCleanup();
        }
        super.hideKeyboard();
    }

    /**
     * Forwards data change notifications up to the fragment, which is responsible
     * for taking action.
     *
     * @param dataID
     * Source of the data change
     *
     * @param defaultBundle
     * The updated object
     */
    @Override
    public void onDataChanged(int dataID, Bundle defaultBundle) {
        P2PFragment fragment = this.getP2PFragment();
        if( fragment != null) {
            fragment.onDataChanged(dataID, defaultBundle);
        }
    }

    /**
     * Forwards a data result up to the fragment, which is responsible
     * for taking action.
     *
     * @param dataId - source of the data change
     *
     * @param userData - the updated object
     *
     * @param status - the result status
     */
    @Override
    public void onResultReady(final int dataId, final Bundle userData, final int status) {
        P2PFragment fragment = this.getP2PFragment();
        if( fragment != null) {
            fragment.onResultReady(dataId, userData, status);
        }
    }

    @Override
    public void onStatusChanged(P2PDataManager.P2PDataStatus status) {
        // Like the other callbacks, this is skipped when the fragment is not in the layout yet,
        // for example while the contacts-permission prompt is still open.
        P2PFragment fragment = this.getP2PFragment();
        if( fragment != null) {
            fragment.onStatusChanged(status);
        }
    }

    public P2PFragmentData getFragmentData(){
    	// Callable only after initFragment has placed the fragment in the layout.
    	return this.getP2PFragment().getFragmentData();
    }

    @Override
    public void finish(){
        // Shuts the data manager down on every finish, including the one from openAccountDetail.
        if(this.dataManager != null) {
            this.dataManager.shutdown();
        }
        super.finish();
    }

    public void updateFragmentItem(int dataID) {
        this.updateFragmentItems(new int[] {dataID});
    }

    public void updateFragmentItems(int[] itemIDs) {
        // The manager refreshes before the fragment updates, so the fragment sees current values
        // for these ids. The manager call runs even when there is no fragment.
        this.dataManager.refreshItems(itemIDs);
        P2PFragment fragment = this.getP2PFragment();
        if(fragment != null) {
            fragment.updateItems(itemIDs);
        }
    }

    public void refreshFragment() {
        this.getP2PFragment().refresh();
    }

    public void updateFragmentBundle(int dataId, Bundle data, boolean clear) {
        this.updateFragmentBundles(new int[] {dataId}, new Bundle[] {data}, clear);
    }

    public void updateFragmentBundles(int[] dataIds, Bundle[] data, boolean clear) {
        // Follows the same order as updateFragmentItems: the manager stores the data first, then
        // the fragment learns which ids changed and whether to clear.
        this.dataManager.updateData(dataIds, data);
        P2PFragment fragment = this.getP2PFragment();
        if(fragment != null) {
            fragment.onDataUpdated(dataIds, clear);
        }
    }

    public void enableDataManager() {
        if(this.dataManager != null) {
            this.dataManager.setEnabled(true);
        }
    }

    public void resumeDataManager() {
        // Assumes onCreate has already created the manager; enableDataManager is the null-checked
        // counterpart.
        this.dataManager.resume();
    }

    public void navigateToFragment(String tag, Class<?> fragmentType, Bundle data) {
        // Always adds the step to history; navigateToFragmentWith lets the caller choose.
        this.getP2PFragment().navigateTo(tag, fragmentType, data, true);
    }

    public void navigateToFragmentWith(String tag, Class<?> fragmentType, Bundle data, boolean addToHistory) {
        this.getP2PFragment().navigateTo(tag, fragmentType, data, addToHistory);
    }

    public void setFragmentState(Bundle fragmentState) {
        this.fragmentState = fragmentState;
    }

    public Bundle getFragmentState() {
        return this.fragmentState;
    }

    public final P2PFragment getP2PFragment() {
        // Looked up once and cached. A null result is not cached, so later calls look again after
        // the layout has been set up.
        if(this.p2pFragment == null) {
            this.p2pFragment = (P2PFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_p2p);
        }
        return this.p2pFragment;
    }

    public boolean isFragmentReady(){
        return this.getP2PFragment().isReady();
    }

    public void endDataSession(){
        if(this.dataManager != null) {
            this.dataManager.endSession();
        }
    }

    public void resetFragment(){
        P2PFragment fragment = this.getP2PFragment();
        if(fragment != null) {
            fragment.reset();
        }
    }

    public final void openAccountDetail() {
        // Ends the data session, opens account details and finishes this activity, which also
        // shuts down the manager through finish.
        if(this.dataManager != null) {
            this.dataManager.endSession();
        }
        final Intent intent = new Intent(this, AccountDetailActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public void showError(ErrorDataContainer errorData){
        this.getP2PFragment().showError(errorData);
    }

    public void showFragmentMessage(String message){
        this.getP2PFragment().showMessage(message);
    }

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {
        return StaticNavigationItem.P2P;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Request code 2 is the one startOobActivity uses; all other codes go to the base class.
        if (requestCode == 2) {
            // The in-progress flag set by startOobActivity is cleared for every result before the
            // outcome is checked.
            this.dataManager.setOobInProgress(false);
            if (resultCode == Activity.RESULT_OK) {
                final boolean success = data.getBooleanExtra("oob_success_key", false);
                // On success the fragment continues the payment. If it does not handle that
                // notification, the user goes to account details; if there is no fragment, nothing
                // happens.
                if (success) {
                    final P2PFragment fragment = this.getP2PFragment();
                    if (fragment != null) {
                        if (!fragment.handleOobNotification(P2POOBNotificationEnum.CONTINUE_PAYMENT, data)) {
                            Utils.logMessage("P2P OOB Error", "No fragment to handle OOB notification.");
                            this.openAccountDetail();
                        }
                    }
                }
                else {
                    final P2POOBErrorNotificationEnum errorNotificationEnum =
                            (P2POOBErrorNotificationEnum) data.getSerializableExtra("oob_error_type_key");
                    // Service errors and missing destinations go to the fragment's error handler.
                    // Any other or missing error type is treated as a failed payment. Both
                    // branches end the data session first.
                    if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorNotificationEnum ||
                            P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorNotificationEnum) {
                        this.dataManager.endSession();
                        final P2PFragment fragment = this.getP2PFragment();
                        if (fragment != null) {
                            if (!fragment.handleOobError(errorNotificationEnum, data)) {
                                Utils.logMessage("P2P OOB Error", "No fragment to handle OOB error notification");
                                this.openAccountDetail();
                            }
                        }
                    }
                    else {
                        this.dataManager.endSession();
                        if (!this.getP2PFragment().handleOobNotification(P2POOBNotificationEnum.FAIL_PAYMENT, data)) {
                            Utils.logMessage("P2P OOB Error", "No fragment to handle OOB notification.");
                            this.openAccountDetail();
                        }
                    }
                }
            } else if(resultCode == Activity.RESULT_CANCELED) {
                this.openAccountDetail();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the permission check, so the data callbacks and lifecycle methods have a
        // manager whatever the prompt outcome.
        this.dataManager = new P2PDataManager(this.getApplicationContext(), this);
        savedState = savedInstanceState;
        // Without contacts permission the layout is postponed. The positive button requests the
        // permission with code 6, and initFragment runs at once only if that call returns true.
        // Otherwise onRequestPermissionsResult builds the layout when the grant arrives.
        if(PermissionUtils.checkPermission(this.getApplicationContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(Utils.getStringResource(R.string.popmoney_contact_request_title))
                    .setMessage(Utils.getFormattedString(R.string.popmoney_contact_request_message, Utils.getStringResource(R.string.app_name), Utils.getStringResource(R.string.app_name)))
                    // Add the buttons
                    .setPositiveButton(R.string.popmoney_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The in-progress check keeps a second request from starting while one
                            // is pending.
                            if(!PermissionUtils.isRequestInProgress()
                                    && PermissionUtils.requestPermissionIfNeeded(P2PActivity.this, android.Manifest.permission.READ_CONTACTS, 6)) {
                                P2PActivity.this.initFragment(savedInstanceState);
                            }
                        }
                    });
            dialogBuilder.show();
        }
        else {
            this.initFragment(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes the manager was created in onCreate.
        this.dataManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.dataManager.pause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        if (requestCode == 6) {
            // Cleared before the outcome is checked, so after a denial the dialog button can
            // request the permission again.
            PermissionUtils.setRequestInProgress(false);
            if (PermissionUtils.isGranted(grantResults)) {
                this.initFragment(this.savedState);
            }
            else {
                // After a denial the layout is not built; an explanation dialog is shown instead.
                PermissionUtils.showExplanationDialog(this, R.string.contact_permission_explanation_title, R.string.error_contact_permission_denied);
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // fragmentState is null when nothing was saved under this key.
        this.fragmentState = savedInstanceState.getBundle("p2p_fragment_state_bundle");
        if(this.dataManager != null) {
            this.dataManager.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dataManager.resume();
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ENTRY_BEGIN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any failure while saving, including one in the base class, is only logged, so the bundle
        // may be incomplete.
        try {
            super.onSaveInstanceState(outState);
            outState.putBundle("p2p_fragment_state_bundle", this.fragmentState);
            if (this.dataManager != null) {
                this.dataManager.saveState(outState);
            }
        }
        catch(Throwable t) {
            Utils.logMessage("P2PActivity", "error while saving state: "+t.getMessage());
        }
    }

    public void startPaymentForContact(final P2PContactEntry contact, final P2PMoney money, final String paymentId, final String trnxId) {
        this.startOobActivity(contact.getFullName(), contact.getContactTokenInfo(), contact.getType(), money, paymentId, trnxId);
    }

    public void startOobActivity(final String contactName, final String contactToken, final P2PContactTokenTypeEnum contactType,
                                 final P2PMoney amount, final String paymentId, final String trnxId) {
        // onActivityResult clears this flag when the OOB screen returns with code 2.
        this.dataManager.setOobInProgress(true);
        final Intent intent = new Intent(this, P2POOBActivity.class);
        intent.putExtra("p2p_contact_name_key", contactName);
        intent.putExtra("p2p_contact_token_key", contactToken);
        // The contact type is sent as its value() form rather than as the enum itself.
        intent.putExtra("p2p_contact_type_key", contactType.value());
        intent.putExtra("p2p_amount_entry_key", amount);
        intent.putExtra("p2p_paymentid_entry_key", paymentId);
        intent.putExtra("p2p_trnxid_entry_key", trnxId);
        this.startActivityForResult(intent, 2);
    }

    public final void initFragment(final Bundle savedInstanceState) {
        final int layoutId = R.layout.p2p_activity;
        // Runs the session check before building the layout; this can happen late, from the
        // permission callback.
        IFSActivityController.checkSessionValid();
        visible = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setHomeAsUpEnabled(!visible);
        this.setupLayout(layoutId, new int[] {
                R.id.fragment_p2p
        });

        // The registration extra is read only on a fresh start, so the success toast is not shown
        // again after recreation and registeredUser stays false then.
        if(savedInstanceState == null) {
            final Intent intent = this.getIntent();
            if (intent != null) {
                this.registeredUser = intent.getBooleanExtra("P2P_REGISTERED_USER", false);
                if (this.registeredUser) {
                    final Toast toast = Toast.makeText(this.getApplicationContext(), R.string.p2p_registration_success_message, Toast.LENGTH_LONG);
                    // The toast sits at the bottom, raised by 100 pixels.
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();
                }
            }
        }
    }

    public void reloadFragment(){
        final P2PFragment fragment = this.getP2PFragment();
        if(fragment != null) {
            fragment.reload();
        }
    }
}
