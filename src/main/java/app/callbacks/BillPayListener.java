/*
 * Notifies that a bill was added or removed, passing along a BillPayActivity.InitiateOtpCallback
 * each time.
 */
package app.callbacks;

import com.banking.bankinglibrary.activities.BillPayActivity;

public interface BillPayListener {
    void onBillAdded(BillPayActivity.InitiateOtpCallback initiateOTPCallback);

    void onBillRemoved(BillPayActivity.InitiateOtpCallback initiateOTPCallback);
}
