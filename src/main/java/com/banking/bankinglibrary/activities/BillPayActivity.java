package com.banking.bankinglibrary.activities;

/**
 * Bill pay. Holds the callback type that app.callbacks.BillPayListener passes.
 */
public class BillPayActivity {
    public interface InitiateOtpCallback {
    }
}
