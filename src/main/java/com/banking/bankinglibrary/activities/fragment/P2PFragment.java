package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseP2PFragment;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;
import data.P2PFragmentData;
import navigation.ActivityNavigator;

/**
 * The P2P hub in P2PActivity: once the bank's P2P data (P2PDataManager) is in, an unenrolled user
 * gets the enrolment page (P2PUnregisteredFragment), an enrolled one the list of pending payments,
 * each opening its page (PendingP2PFragment); a refused load or a failed out-of-band check opens
 * the error page (P2PErrorFragment). Pages open over the list, in the container p2p_page.
 */
public class P2PFragment extends P2PFragmentHiltBase {
    public ActivityNavigator activityNavigator;
    private boolean ready;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((P2PActivity) requireActivity()).enableDataManager();
    }

    /** Back (from the host, to its registered fragments) is the page's when one shows (BaseP2PFragment.handleBackPressed). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.p2p_page);
        if (keyCode == KeyEvent.KEYCODE_BACK && page instanceof BaseP2PFragment) {
            ((BaseP2PFragment) page).handleBackPressed();
            return true;
        }
        return false;
    }

    public void onStatusChanged(P2PDataManager.P2PDataStatus status) {
        if (status == P2PDataManager.P2PDataStatus.LOADING) {
            showLoadingDialog();
            return;
        }
        dismissLoadingDialog();
        SessionManager session = SessionManager.getInstance();
        if (status == P2PDataManager.P2PDataStatus.ERROR) {
            showError(session.getErrorContainer(P2PDataManager.P2P_DATA));
            return;
        }
        ready = true;
        P2PUserDataContainer user = (P2PUserDataContainer) session.getDataContainer(P2PUserDataContainer.class.getName());
        if (user == null || !user.isRegistered()) {
            navigateTo("unregistered", P2PUnregisteredFragment.class, null, false);
            reset();
        } else {
            refresh();
        }
    }

    public void onDataChanged(int dataId, Bundle data) {
        refresh();
    }

    /** A change was sent to the bank (P2PActivity.updateFragmentBundles): its answer is awaited. */
    public void onDataUpdated(int[] dataIds, boolean clear) {
        showLoadingDialog();
    }

    /** The bank answered a change: the page showing gets the result. */
    public void onResultReady(int dataId, Bundle data, int status) {
        dismissLoadingDialog();
        Fragment page = getChildFragmentManager().findFragmentById(R.id.p2p_page);
        if (page instanceof BaseP2PFragment) {
            ((BaseP2PFragment) page).onFragmentResult(dataId, data, status != 2002);
        }
    }

    /** The items are asked for again: the hub is not ready until they are in. */
    public void updateItems(int[] itemIds) {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Lists the pending payments the bank answered. */
    @Override
    public void refresh() {
        LinearLayout list = (LinearLayout) findView(R.id.p2p_payments);
        list.removeAllViews();
        P2PPaymentsDataContainer payments = (P2PPaymentsDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PPaymentsDataContainer.class.getName());
        if (payments == null || payments.getPayments().isEmpty()) {
            TextView none = new TextView(requireContext());
            none.setText(R.string.p2p_no_pending_payments);
            list.addView(none);
            return;
        }
        for (P2PPaymentsDataContainer.Payment payment : payments.getPayments()) {
            TextView row = new TextView(requireContext());
            row.setPadding(0, 24, 0, 24);
            row.setText(payment.firstName + " " + payment.lastName + "  " + Utils.formatCurrency(payment.amount));
            row.setOnClickListener(view -> openPayment(payment));
            list.addView(row);
        }
    }

    private void openPayment(P2PPaymentsDataContainer.Payment payment) {
        Bundle args = new Bundle();
        args.putString("P2P_TO_FIRSTNAME", payment.firstName);
        args.putString("P2P_TO_LASTNAME", payment.lastName);
        args.putSerializable("P2P_PAYMENT_STATUS", payment.status);
        args.putString("P2P_FROM_ACCOUNT", payment.fromAccount);
        args.putString("P2P_DELIVERY_SPEED", payment.deliverySpeed);
        args.putString("P2P_DISPLAY_ACCOUNT_NUMBER", payment.displayAccountNumber);
        args.putString("P2P_SENDMONEY_AMOUNT", payment.amount);
        args.putString("P2P_SENT_TO_TOKEN", payment.token);
        args.putString("P2P_PAYMENT_ID", payment.paymentId);
        args.putBoolean("P2P_PAYMENT_TIMEOUT_ERROR", payment.timeoutError);
        navigateTo("pending", PendingP2PFragment.class, args, true);
    }

    /** Opens a page over the list; with addToHistory, Back closes it again. */
    public void navigateTo(String tag, Class<?> fragmentType, Bundle data, boolean addToHistory) {
        FragmentManager pages = getChildFragmentManager();
        Fragment page = pages.getFragmentFactory().instantiate(requireContext().getClassLoader(), fragmentType.getName());
        page.setArguments(data);
        FragmentTransaction transaction = pages.beginTransaction().replace(R.id.p2p_page, page, tag);
        if (addToHistory) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** A page covers the hub: its list is hidden. */
    public void reset() {
        findView(R.id.p2p_hub).setVisibility(View.GONE);
    }

    /** The hub starts over: its pages close, its list shows and the bank's data is asked for again. */
    public void reload() {
        FragmentManager pages = getChildFragmentManager();
        pages.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment page = pages.findFragmentById(R.id.p2p_page);
        if (page != null) {
            pages.beginTransaction().remove(page).commitNowAllowingStateLoss();
        }
        findView(R.id.p2p_hub).setVisibility(View.VISIBLE);
        P2PActivity host = (P2PActivity) requireActivity();
        host.dataManager.refreshItems(new int[] {P2PDataManager.P2P_DATA});
        host.resumeDataManager();
    }

    public P2PFragmentData getFragmentData() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.p2p_page);
        return new P2PFragmentData(page != null ? page.getTag() : null);
    }

    /** The bank refused the P2P data: the error page. */
    public void showError(ErrorDataContainer errorData) {
        showErrorPage(P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
    }

    public void showMessage(String message) {
        ((TextView) findView(R.id.p2p_message)).setText(message);
    }

    /** A payment's out-of-band check passed (the list is shown anew) or failed (the payment is held). */
    public boolean handleOobNotification(P2POOBNotificationEnum notification, Intent data) {
        if (notification == P2POOBNotificationEnum.CONTINUE_PAYMENT) {
            reload();
        } else {
            showErrorPage(P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
        }
        return true;
    }

    public boolean handleOobError(P2POOBErrorNotificationEnum error, Intent data) {
        showErrorPage(error);
        return true;
    }

    private void showErrorPage(P2POOBErrorNotificationEnum type) {
        Bundle args = new Bundle();
        args.putSerializable("p2p_error_type_key", type);
        navigateTo("error", P2PErrorFragment.class, args, false);
    }
}
