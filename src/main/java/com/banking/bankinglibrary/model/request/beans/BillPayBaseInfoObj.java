package com.banking.bankinglibrary.model.request.beans;

/** Common type of the bill pay requests, which the session sends in groups. */
public abstract class BillPayBaseInfoObj extends BaseInfoObj {

    protected BillPayBaseInfoObj(int requestType) {
        super(requestType);
    }
}
