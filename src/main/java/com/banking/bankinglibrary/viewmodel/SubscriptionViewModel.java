package com.banking.bankinglibrary.viewmodel;

import java.io.Serializable;

/** A row of the scheduled transfers list: its id, type (TransferUtils.ScheduleTransferType) and whether it shows its remove action. */
public abstract class SubscriptionViewModel implements Serializable {
    private boolean showRemove;

    public abstract String getId();

    public abstract int getType();

    /** The row's text. */
    public abstract String getText();

    public boolean isShowingRemove() {
        return showRemove;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }
}
