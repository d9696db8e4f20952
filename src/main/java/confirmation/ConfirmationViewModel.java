/*
 * Carries the five strings of a deposit confirmation and round-trips them through a Bundle.
 * toBundle writes them under fixed keys and the Bundle constructor reads the same keys back, so
 * the two lists of keys must stay in step.
 */
package confirmation;

import android.os.Bundle;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

/** What the deposit confirmation shows: the bank's status and confirmation number, the account and the amount. */
public class ConfirmationViewModel {
    public final String depositStatus;
    public final String confirmationNumber;
    public final String accountName;
    public final String accountNumber;
    public final String amount;

    public ConfirmationViewModel(RDCImageProcessDataContainer container, String accountName, String accountNumber, String amount) {
        // Status and confirmation number come from the processing result; account and amount come
        // from the caller.
        this(container.getDepositStatus(), container.getConfirmationNumber(), accountName, accountNumber, amount);
    }

    public ConfirmationViewModel(Bundle bundle) {
        // A key missing from the bundle leaves its field null, since Bundle.getString returns null
        // for it.
        this(bundle.getString("depositStatus"), bundle.getString("confirmationNumber"), bundle.getString("accountName"),
                bundle.getString("accountNumber"), bundle.getString("amount"));
    }

    private ConfirmationViewModel(String depositStatus, String confirmationNumber, String accountName, String accountNumber, String amount) {
        this.depositStatus = depositStatus;
        this.confirmationNumber = confirmationNumber;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    public Bundle toBundle() {
        // A fresh Bundle on each call.
        Bundle bundle = new Bundle();
        bundle.putString("depositStatus", depositStatus);
        bundle.putString("confirmationNumber", confirmationNumber);
        bundle.putString("accountName", accountName);
        bundle.putString("accountNumber", accountNumber);
        bundle.putString("amount", amount);
        return bundle;
    }
}
