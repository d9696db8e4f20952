/*
 * Holds one account's data for the app and moves it between Android components as a Parcel. A
 * Parcel has no field names, so writeToParcel and CREATOR must handle the fields in the same order
 * and with matching write and read kinds. Adding a field means adding it at the same spot in both.
 * Display helpers turn the stored strings and nullable flags into the shown number, the visibility
 * and the type.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

/** One account of the user, as the account summary lists it. */
public class Account implements Parcelable {
    private String id;
    private String name;
    private String accountNumber;
    private String accountType;
    private int displayOrder;
    private String balance;
    private boolean isHeader;
    /**
     * Boxed Booleans so that "not sent" (null) can differ from false; the getters treat null as
     * true.
     */
    private Boolean displayInAccountSummary;
    private Boolean historyEnabled;
    private String hostValueHash;
    private String overdraftAccountHash;
    private String displayOverdraftAccount;
    private String brokerUrl;

    /**
     * Leaves every field null, 0 or false.
     */
    public Account() {
    }

    /**
     * Sets only the four identifying fields; createFromParcel uses it and then fills the rest
     * directly.
     */
    public Account(String id, String name, String accountNumber, String accountType) {
        this.id = id;
        this.name = name;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getAcctIdentifier() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountType() {
        return accountType;
    }

    /** The account number as shown: its last four digits after a mask, e.g. "x1234". */
    public String getDisplayAccNumber() {
        // A null number gives an empty string rather than a mask.
        if (accountNumber == null) {
            return "";
        }
        // Math.max keeps short numbers whole: "123456789" gives "x6789", while "12" starts at
        // index max(0, -2) = 0 and gives "x12".
        return "x" + accountNumber.substring(Math.max(0, accountNumber.length() - 4));
    }

    public String getBalance() {
        return balance;
    }

    /** A header row groups the accounts below it; it is not an account itself. */
    public boolean getIsHeader() {
        return isHeader;
    }

    /** Shown unless the server says otherwise. */
    public boolean shouldDisplayInAccountSummary() {
        // Boolean.FALSE.equals is null-safe: null and TRUE both give true, and only FALSE hides
        // the account.
        return !Boolean.FALSE.equals(displayInAccountSummary);
    }

    /** History can be viewed unless the server says otherwise. */
    public boolean isHistoryEnabled() {
        return !Boolean.FALSE.equals(historyEnabled);
    }

    public boolean hasHostValueHash() {
        return hostValueHash != null;
    }

    public String getHostValueHash() {
        return hostValueHash;
    }

    /** Whether another account covers this one's overdrafts (named by its host value hash). */
    public boolean hasOverdraftAccountHash() {
        return overdraftAccountHash != null;
    }

    public String getOverdraftAccountHash() {
        return overdraftAccountHash;
    }

    /** The display number of the account that covers this one's overdrafts. */
    public void setDisplayOverdraftAccount(String displayOverdraftAccount) {
        this.displayOverdraftAccount = displayOverdraftAccount;
    }

    public String getDisplayOverdraftAccount() {
        return displayOverdraftAccount;
    }

    /** The broker's site, for an external broker account. */
    public String getBrokerUrl() {
        return brokerUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(accountNumber);
        out.writeString(accountType);
        out.writeInt(displayOrder);
        out.writeString(balance);
        // A boolean goes as an int, 1 or 0, and is read back as == 1.
        out.writeInt(isHeader ? 1 : 0);
        // writeValue keeps null, unlike a primitive write, so the three-state flags survive the
        // round trip.
        out.writeValue(displayInAccountSummary);
        out.writeValue(historyEnabled);
        out.writeString(hostValueHash);
        out.writeString(overdraftAccountHash);
        out.writeString(displayOverdraftAccount);
        out.writeString(brokerUrl);
        out.writeString(category);
        out.writeString(description);
        out.writeString(availableBalance);
        out.writeString(nextPayment);
        out.writeString(lastStatementBalance);
        out.writeString(dueDate);
        out.writeString(ownershipType);
        out.writeString(primaryHolderName);
        out.writeString(displayPrimaryMemberNumber);
        out.writeString(rdcAccountValue);
        // The enum travels by its name, with null for none. createFromParcel turns it back with
        // valueOf, which throws for a name that PaymentRule lacks.
        out.writeString(paymentRule == null ? null : paymentRule.name());
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these four reads take id, name,
            // accountNumber and accountType in the order they were written.
            Account account = new Account(in.readString(), in.readString(), in.readString(), in.readString());
            account.displayOrder = in.readInt();
            account.balance = in.readString();
            account.isHeader = in.readInt() == 1;
            // Read with the Boolean class loader to match writeValue; the cast takes null back as
            // null.
            account.displayInAccountSummary = (Boolean) in.readValue(Boolean.class.getClassLoader());
            account.historyEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
            account.hostValueHash = in.readString();
            account.overdraftAccountHash = in.readString();
            account.displayOverdraftAccount = in.readString();
            account.brokerUrl = in.readString();
            account.category = in.readString();
            account.description = in.readString();
            account.availableBalance = in.readString();
            account.nextPayment = in.readString();
            account.lastStatementBalance = in.readString();
            account.dueDate = in.readString();
            account.ownershipType = in.readString();
            account.primaryHolderName = in.readString();
            account.displayPrimaryMemberNumber = in.readString();
            account.rdcAccountValue = in.readString();
            String rule = in.readString();
            account.paymentRule = rule == null ? null : PaymentRule.valueOf(rule);
            return account;
        }

        @Override
        public Account[] newArray(int size) {
            // Part of Parcelable.Creator: returns an array of the size asked for, with all entries
            // null.
            return new Account[size];
        }
    };

    /** What the check-deposit form shows of the account: its kind, balances, due dates and owners. */
    public enum AccountOwnershipEnum { INDIVIDUAL, JOINT }

    /**
     * The names match accountType strings ignoring case; see getAccountTypeEnum.
     */
    public enum AccountTypeEnum { CHECKING, SAVINGS, LOAN, CREDIT_CARD_LOAN }

    /**
     * Declared after CREATOR but still instance fields, so CREATOR's methods can set them
     * directly. Both parcel methods write and read them after brokerUrl.
     */
    private String category;
    private String description;
    private String availableBalance;
    private String nextPayment;
    private String lastStatementBalance;
    private String dueDate;
    private String ownershipType;
    private String primaryHolderName;
    private String displayPrimaryMemberNumber;
    private String rdcAccountValue;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getNextPayment() {
        return nextPayment;
    }

    public String getLastStateMentBal() {
        return lastStatementBalance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getPrimaryHolderName() {
        return primaryHolderName;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
    }

    /** The account as the check-deposit service names it. */
    public String getRDCAccountValue() {
        return rdcAccountValue;
    }

    /**
     * Searches the constants for a case-insensitive name match: "checking" gives CHECKING and
     * "Credit_Card_Loan" gives CREDIT_CARD_LOAN. No match, or a null accountType, gives null, so
     * callers must handle null.
     */
    public AccountTypeEnum getAccountTypeEnum() {
        for (AccountTypeEnum type : AccountTypeEnum.values()) {
            if (type.name().equalsIgnoreCase(accountType)) {
                return type;
            }
        }
        return null;
    }

    /** How the bank applies a payment to this (loan) account; UNKNOWN_TO_CLIENT: the bank works the amount out, e.g. a pay-off. */
    public enum PaymentRule { UNKNOWN_TO_CLIENT }

    /**
     * Null when the account has no rule; it is parcelled last, after every other field.
     */
    private PaymentRule paymentRule;

    public PaymentRule getPaymentRule() {
        return paymentRule;
    }
}
