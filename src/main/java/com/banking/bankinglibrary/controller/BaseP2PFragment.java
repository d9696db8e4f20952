package com.banking.bankinglibrary.controller;

import android.graphics.Color;
import android.os.Bundle;

import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;

/** The base of the pages the P2P hub (P2PFragment) shows over its list: the bank's P2P data, Back and request results. */
public abstract class BaseP2PFragment extends BaseFragment {

    public P2PFIDataContainer getFiDataContainer() {
        return (P2PFIDataContainer) SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
    }

    public P2PPaymentsDataContainer getPaymentsContainer() {
        return (P2PPaymentsDataContainer) SessionManager.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
    }

    /** 0: the page is opaque over the hub's list; else it lets the list show through. */
    public void setBackgroundMode(int mode) {
        mRootLayout.setBackgroundColor(mode == 0 ? Color.WHITE : Color.TRANSPARENT);
    }

    /** Back on this page: it closes, back to the hub's list. True when it was handled. */
    public boolean handleBackPressed() {
        return isAdded() && getParentFragmentManager().popBackStackImmediate();
    }

    /** The bank answered a request this page sent (an id of P2PDataManager). */
    public void onFragmentResult(int fragmentId, Bundle bundle, boolean isFailure) {
    }
}
