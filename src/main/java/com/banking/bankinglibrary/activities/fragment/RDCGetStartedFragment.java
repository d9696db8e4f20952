/*
 * Decides which check-deposit screen to show from the user's registration status. On first
 * creation it either trusts an intent extra saying the user is registered or sends a registration
 * request (requestType 1001). onRequestSuccess then reads the matching data container from
 * SessionManager in loadRegistrationData, maps its status string to layoutState, and
 * updateLayoutForState shows the terms form, a web view, the error layout, or starts the deposit
 * activity and finishes. Accepting the terms sends a second request (1002) whose container is read
 * the same way. The state fields are saved across recreation, and onStart reapplies layoutState
 * every time the fragment starts.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.utils.CaptureRules;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import app.configuration.FiConfigurations;
import app.session.SessionManager;
import com.google.android.material.button.MaterialButton;

import text.StringUtils;

public class RDCGetStartedFragment extends BankingFragmentBase
{
    /**
     * Values of layoutState. LAYOUT_EMPTY, and the 0 set when no container was found, match no
     * visible case, so every layout stays hidden.
     */
    private final static int LAYOUT_EMPTY = -1;
    private final static int LAYOUT_ERROR = 1;
    private final static int LAYOUT_REGISTERED = 2;
    private final static int LAYOUT_NOT_REGISTERED = 3;
    private final static int LAYOUT_WEB_VIEW = 4;
    private final static int LAYOUT_OPEN_RDC = 5;

    public int layoutState = LAYOUT_EMPTY;
    /**
     * 1001 is the registration query, 1002 the terms acceptance, and -1 means none.
     * loadRegistrationData branches on 1001 to choose the container, so the value must survive
     * until onRequestSuccess.
     */
    public int requestType = -1;

    /**
     * Only read back from saved state. When it is true, restoration skips the container lookup and
     * goes to LAYOUT_REGISTERED.
     */
    public boolean userRegistered = false;
    public boolean errorResponseReceived = false;
    public boolean tocAccepted = false;

    public View notRegisteredLayout;
    public View errorLayout;
    public View webViewLayout;
    public RDCAcceptRegistrationDataContainer registrationContainer;

    @Override
    public void onCloseScreen()
    {

        cancelPendingRequest();

        super.onCloseScreen();
    }

    /**
     *  Once we get a valid response and create the appropriate container, then show based on status
     */
    @Override
    public void onRequestSuccess()
    {
        // reset the account update flag
        PreferenceUtils.putBoolean("updateAcc", false);

        // load data based on the current type
        loadRegistrationData();

        // Reset after loadRegistrationData because that method reads requestType to pick which
        // container to load.
        requestType = -1;
    }

    @Override
    public Dialog createDialog(int id)
    {
		// The configured number is read once and passed to both builders; it can be empty, which
		// buildDeclinedDialog checks.
		String phoneNumber = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        switch (id)
        {
            case 104:
                return buildDeclinedDialog(phoneNumber);
            case 115:
                return buildContactDialog(phoneNumber);

            default:
                return super.createDialog(id);
        }
    }

    /**
     * Tablets get the label and the number with a single Cancel button, placed in the positive
     * slot. Phones get Cancel plus a Call button that goes through requestCallPermissionAndCall.
     */
    public final AlertDialog buildContactDialog(String phoneNumber)
    {
        FragmentActivity parent = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        TextView txtCall = new TextView(parent);
        txtCall.setTextSize(18);
        txtCall.setMinimumWidth(220);
        builder.setCancelable(false);
        if (DeviceUtils.isTabletDevice())
        {
            String title = Utils.getStringResource(R.string.phone_number) + phoneNumber;
            txtCall.setPadding(0, 40, 0, 0);
            txtCall.setGravity(Gravity.CENTER);
            txtCall.setText(title);
            builder.setView(txtCall);

            builder.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                    (dialog, which) -> dismissDialog(dialog, which));
        }
        else
        {
            txtCall.setGravity(Gravity.CENTER_HORIZONTAL);
            txtCall.setText(phoneNumber);
            builder.setView(txtCall);

            builder.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                    (dialog, which) -> dismissDialogCancel(dialog, which));

            builder.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Call),
                    (dialog, which) -> dismissAndCall(dialog, which));
        }

        return builder.create();
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        dismissCurrentDialog();
    }

    private void dismissDialogCancel(DialogInterface dialog, int which) {
        dismissCurrentDialog();
    }

    private void dismissAndCall(DialogInterface dialog, int which) {
        dismissCurrentDialog();
        requestCallPermissionAndCall();
    }

    /**
     * The call or contact button is added only when the configured number is non-empty. It opens
     * dialog 115, so Decline, then Call us, then Call passes through both builders.
     */
    public final AlertDialog buildDeclinedDialog(String phoneNumber)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setMessage(Utils.getFormattedString(R.string.RDC_warning_text,
                Utils.getStringResource(R.string.check_deposit_header)))
                .setCancelable(false).setTitle(R.string.AlertTitle_Declined)
                .setNegativeButton(R.string.AlertButton_OK,
                        (dialog, which) -> dismissDeclineDialog(dialog, which));

        if (phoneNumber != null && phoneNumber.length() > 0)
        {
            int strId = R.string.call_us;
            if (DeviceUtils.isTabletDevice())
            {
                strId = R.string.contact_us;
            }
            builder.setPositiveButton(strId,
                    (dialog, which) -> dismissAndContact(dialog, which));
        }

        return builder.create();
    }

    private void dismissDeclineDialog(DialogInterface dialog, int which) {
        dismissCurrentDialog();
    }

    private void dismissAndContact(DialogInterface dialog, int which) {
        dismissCurrentDialog();
        showDialogById(115);
    }

    /**
     *  Initialize all of the views and handlers
     */
    public final void initViews()
    {

        setHeaderVisible(true);

        notRegisteredLayout = findViewById(R.id.notregisteredlayout);
        webViewLayout = findViewById(R.id.webviewlayout);
        errorLayout = findViewById(R.id.error_layout);

        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

    }

    public final void callPhone()
    {
		String phoneNumber = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.callPhone(phoneNumber);
    }

    /**
     * Does nothing when the number is empty or the device cannot place calls. The permission is
     * requested only when it is missing and no other request is in progress; otherwise the call is
     * placed directly. The answer to request code 5 arrives in onRequestPermissionsResult.
     */
    public final void requestCallPermissionAndCall()
    {
		String phoneNumber = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber) && DeviceUtils.canMakeCalls())
        {
            if (!PermissionUtils.isRequestInProgress()
                    && PermissionUtils.isPermissionMissing(requireActivity(), Manifest.permission.CALL_PHONE))
            {

                PermissionUtils.requestPermission(this,
                        Manifest.permission.CALL_PHONE, 5);
            }
            else
            {
                callPhone();
            }
        }
    }

    /**
     * Restore the state from a persisted state
     * @param inState the persisted state
     */
    public void restoreState(Bundle inState)
    {
        layoutState = inState.getInt("CURRENT_LAYOUT");
        requestType = inState.getInt("CURRENT_REQUEST_TYPE");

        userRegistered = inState.getBoolean("IS_USER_REGISTERED");
        errorResponseReceived = inState.getBoolean("IS_ERROR_RESPONSE_RECEIVED");
        tocAccepted = inState.getBoolean("IS_USER_TOC_ACCEPTED");
    }

    /**
     *  Load all of the initial information from the registration or acceptance data containers
     */
    public final void loadRegistrationData()
    {

        // A 1001 response reads the registration container and sets the library flag: any
        // non-empty value other than "MANUAL", compared case-insensitively, turns it on, while
        // "manual" turns it off. Any other request type reads the acceptance container and marks
        // the terms as accepted.
        if (requestType == 1001)
        {
            RDCRegistrationDataContainer tempContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(
                    RDCRegistrationDataContainer.class.getName());

            registrationContainer = tempContainer;
            if (tempContainer != null)
            {
                String library = tempContainer.getLibrary();
                if (library != null && library.length() > 0)
                {

                    boolean useEnsentaLibrary = !library.equalsIgnoreCase("MANUAL");
                    BankingFragmentBase.setUseEnsentaLibrary(useEnsentaLibrary);

                }
            }
        }
        else
        {

            registrationContainer = (RDCAcceptRegistrationDataContainer) SessionManager.getInstance().getDataContainer(
                    RDCAcceptRegistrationDataContainer.class.getName());
            tocAccepted = true;
        }

        if (registrationContainer != null)
        {
            // OK opens the deposit screen. NOT_REGISTERED shows the terms form. PENDING and
            // DISABLED show the web view. ERROR opens the deposit screen with the container's
            // XHTML as the error text when deposits are enabled, and otherwise shows the web view.
            // Any other status leaves layoutState as it was.
            if ("OK".equalsIgnoreCase(registrationContainer.getRegistrationStatus()))
            {
                layoutState = LAYOUT_REGISTERED;
            }
            else if ("NOT_REGISTERED".equalsIgnoreCase(registrationContainer.getRegistrationStatus()))
            {
                layoutState = LAYOUT_NOT_REGISTERED;
            }
            else if ("PENDING".equalsIgnoreCase(registrationContainer.getRegistrationStatus()))
            {
                layoutState = LAYOUT_WEB_VIEW;
            }
            else if ("DISABLED".equalsIgnoreCase(registrationContainer.getRegistrationStatus()))
            {
                layoutState = LAYOUT_WEB_VIEW;
            }
            else if ("ERROR".equalsIgnoreCase(registrationContainer.getRegistrationStatus()))
            {
                layoutState = SessionManager.getInstance().isRdcEnabled() ?
                        LAYOUT_OPEN_RDC : LAYOUT_WEB_VIEW;
            }
        }
        else
        {
            // Without a container the library flag defaults to true, and state 0 matches no case,
            // so the screen stays blank.
            BankingFragmentBase.setUseEnsentaLibrary(true);
            layoutState = 0;
        }

        // No matter the state, always call the updateLayoutForState.
        updateLayoutForState();

        // Shows the error layout only when an error response was received and the state is
        // LAYOUT_ERROR, so it has no effect after a successful load.
        showNoDataError();

    }

    /**
     *  Refresh the layouts based on the updated value of layoutState
     */
    public final void updateLayoutForState()
    {

        // Hiding all three first keeps at most one layout visible whatever the previous state was.
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        switch (layoutState)
        {
            case LAYOUT_EMPTY:

                break;
            case LAYOUT_ERROR:

                showNoDataError();
                break;
            case LAYOUT_REGISTERED:

                // This starts a new activity and finishes the current one. Because onStart calls
                // this method, a restored registered state relaunches the deposit screen straight
                // away.
                openDepositCheck(null);
                break;
            case LAYOUT_NOT_REGISTERED:

                showRegistrationForm();
                break;
            case LAYOUT_WEB_VIEW:
                showWebViewLayout();
                break;
            case LAYOUT_OPEN_RDC:
                // The container's XHTML is passed on as the error text, which openDepositCheck
                // forwards only if it is non-empty.
                String xHtml = registrationContainer.getXHTML();
                openDepositCheck(xHtml);
                break;
        }
    }

    /**
     *  Starts the check deposit screen.
     */
    public final void openDepositCheck(String rdcError)
    {

        FragmentActivity activity = requireActivity();
        Intent intent =activity.getIntent();
        // The bottom-navigation flag is copied from this activity's intent and forwarded only when
        // it is true.
        boolean isBottomNavigationItem = false;
        if( intent != null )
            isBottomNavigationItem = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        Intent intentToOpenNewActivity;
        if(CaptureRules.isModernUi())
            intentToOpenNewActivity = new Intent(getActivity(), EnsentaModernUIDepositCheckActivity.class);
        else
            intentToOpenNewActivity = new Intent(getActivity(), DepositCheckActivity.class);

        Intent resultIntent = getActivityIntent();

        // preserve the show history flag
        boolean showHistory = resultIntent.getBooleanExtra("KEY_SHOW_HISTORY", false);
        intentToOpenNewActivity.putExtra("KEY_SHOW_HISTORY", showHistory);
        // SINGLE_TOP and REORDER_TO_FRONT make Android reuse an existing deposit activity in the
        // task and bring it forward instead of stacking a new copy.
        intentToOpenNewActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (StringUtils.isNotEmpty(rdcError))
        {
            intentToOpenNewActivity.putExtra("KEY_RDC_ERROR", rdcError);
        }
        if (isBottomNavigationItem) {
            intentToOpenNewActivity.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem);
        }
        startActivity(intentToOpenNewActivity);
        // Finishing removes this screen from the back stack, so leaving the deposit screen does
        // not return here.
        finishActivity();
    }

    /**
     *  subscribe to the on click button handlers
     */
    public final void showRegistrationForm()
    {
        // Without a container there is no form to show, so the terms layout stays hidden.
        if (registrationContainer == null)
        {
            return;
        }

        notRegisteredLayout.setVisibility(View.VISIBLE);
        WebView webView = (WebView)findViewById(R.id.ifs_webview1);

        // With "base64" as the encoding, WebView decodes the container's XHTML as base64 before
        // rendering it, so the value must arrive encoded.
        webView.loadData(registrationContainer.getXHTML(), "text/html; charset=utf-8", "base64");

        MaterialButton declineBtn = (MaterialButton) findViewById(R.id.Btn_decline);
        declineBtn.setOnClickListener(this::onDeclineClicked);

        MaterialButton acceptBtn = (MaterialButton) findViewById(R.id.Btn_accept);
        acceptBtn.setOnClickListener(this::onAcceptClicked);

        // Modern UI styles the buttons from the light branding theme: decline is outlined and
        // accept is tinted. The older UI only colours the accept button.
        if(CaptureRules.isModernUi()) {
            BrandingTheme brandingTheme = MUIBrandingManager.INSTANCE
                    .getBranding(MUIBrandingManager.PreferredTheme.LIGHT);

            declineBtn.setTextColor(brandingTheme.getAccentColors().getMain());
            declineBtn.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
            declineBtn.setCornerRadius(brandingTheme.getCornerRadius());
            declineBtn.setStrokeColor(brandingTheme.getButtonTint());
            declineBtn.setStrokeWidth(1);

            acceptBtn.setTextColor(brandingTheme.getButtonTextColor());
            acceptBtn.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
            acceptBtn.setCornerRadius(brandingTheme.getCornerRadius());
            acceptBtn.setBackgroundTintList(brandingTheme.getButtonTint());
        } else {
            acceptBtn.setBackgroundColor(BrandingColors.getPrimaryColor());
        }
    }

    /**
     * On decline clicked, show the decline dialog to the user.
     */
    private void onDeclineClicked(View view)
    {
        showDialogById(104);
    }

    /**
     * On accept clicked, then save the webSession Id and request the user accept the RDC
     */
    private void onAcceptClicked(View view)
    {
        // Marks the pending request as an acceptance, so the success path reads the acceptance
        // container and sets tocAccepted.
        requestType = 1002;
        RDCAcceptRegistrationInfoObj registrationInfo = new RDCAcceptRegistrationInfoObj();
        registrationInfo.setRDCSessionId(SessionManager.getInstance().getWebSessionId());
        sendRequest(registrationInfo);
    }

    /**
     *  Populate the web view with the xhtml form
     */
    public final void showWebViewLayout()
    {
        if (registrationContainer == null)
        {
            return;
        }

        webViewLayout.setVisibility(View.VISIBLE);
        WebView webView = (WebView)findViewById(R.id.ifs_webview);

        webView.loadData(registrationContainer.getXHTML(), "text/html; charset=utf-8", "base64");
    }

    /**
     * Handle messages from other activities.
     */
    @Override
    public void onHandlerMessage(Message message)
    {

        // A message with arg1 2008 is handled as a failed request and closes any open dialog
        // before the base class sees it.
        if (message.arg1 == 2008)
        {
            onRequestFailed();
            dismissCurrentDialog();
        }
        super.onHandlerMessage(message);
    }

    /**
     * Handle the error from the app.
     */
    @Override
    public boolean onRequestFailed()
    {

        // errorResponseReceived is never cleared afterwards, and onActivityCreated forces the
        // error layout on recreation because of it.
        requestType = -1;
        errorResponseReceived = true;
        layoutState = LAYOUT_ERROR;
        updateLayoutForState();
        return true;

    }

    /**
     *  When there is an error, the valid data could not be found, we can use this layout
     *  in the view fragment that has the simple error verbage and network connection repair verbage
     */
    public final void showNoDataError()
    {

        if (errorResponseReceived && layoutState == LAYOUT_ERROR)
        {
            errorLayout.setVisibility(View.VISIBLE);
            TextView line1 = (TextView) findViewById(R.id.no_data_line_1);
            TextView line2 = (TextView) findViewById(R.id.no_data_line_2);

            line1.setText(Utils.getStringResource(R.string.no_data_try_again_title));
            line2.setText(Utils.getStringResource(R.string.no_data_network_error));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Attached before the views and state are set up, on the host activity rather than the
        // fragment.
        VertifyHardErrors.attach(getHostActivity());

        // Must run before anything calls updateLayoutForState, which dereferences the three layout
        // views found here.
        initViews();

        if (savedInstanceState == null)
        {
			Intent inValues = getActivityIntent();

            // This will indicate if the fragment has already decided that user has registered
            if( inValues.hasExtra("KEY_USER_REGISTERED") &&
                    inValues.getBooleanExtra("KEY_USER_REGISTERED", false) )
            {
                layoutState = LAYOUT_REGISTERED;
            }
            else
            {
                RDCRegistrationInfoObj registrationInfo = new RDCRegistrationInfoObj();
                requestType = 1001;
                sendRequest(registrationInfo);
            }
        }
        else
        {
            // The container itself is not in the Bundle, so it is fetched again from
            // SessionManager, choosing the type by whether the terms were accepted.
            restoreState(savedInstanceState);

            // fragment has already decided that user is registered
            if(userRegistered)
            {
                layoutState = LAYOUT_REGISTERED;
            }
            else
            {
                // Get the correct data container
                // If  tocAccepted is false then user has not accepted the terms and conditions
                if (!tocAccepted)
                {
                    registrationContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
                }
                else //tocAccepted is true then show the form
                {
                    registrationContainer = (RDCAcceptRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
                }
            }
        }

        // Do this regardless of the state the fragment has been arrived in
        if (errorResponseReceived)
        {
            layoutState = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(CaptureRules.isModernUi())
            rootView = inflater.inflate(R.layout.ensenta_modern_ui_rdc_getstarted_empty_layout, container, false);
        else
            rootView = inflater.inflate(R.layout.rdc_getstarted_empty_layout, container, false);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        // Code 5 is the one used in requestCallPermissionAndCall. Clearing the in-progress flag
        // lets a later tap request the permission again.
        if (requestCode == 5)
        {
            PermissionUtils.setRequestInProgress(false);

            // After pressing call in the dialog
            if (PermissionUtils.isGranted(grantResults))
            {

                callPhone();

            }
            else
            {
                PermissionUtils.showExplanationDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The keys must match those read in restoreState. The container is not saved and is looked
        // up again on restore.
        outState.putInt("CURRENT_LAYOUT", layoutState);
        outState.putInt("CURRENT_REQUEST_TYPE", requestType);

        outState.putBoolean("IS_USER_REGISTERED", userRegistered);
        outState.putBoolean("IS_ERROR_RESPONSE_RECEIVED", errorResponseReceived);
        outState.putBoolean("IS_USER_TOC_ACCEPTED", tocAccepted);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reapplies the layout on every start, after onActivityCreated has set layoutState. For
        // LAYOUT_REGISTERED this launches the deposit activity.
        updateLayoutForState();
    }

}
