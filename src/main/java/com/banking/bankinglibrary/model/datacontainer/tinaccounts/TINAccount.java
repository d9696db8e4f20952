package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.Collections;
import java.util.List;

/** One tax id (business or retail) of a multi-account user, with its accounts. */
public class TINAccount implements Parcelable {
    private String productUserGuid;
    private List<Account> accounts;
    private String name;
    private boolean retailTin;
    private Boolean active;

    public String getProductUserGuid() {
        return productUserGuid;
    }

    /** Its accounts; none until the account details of the TIN are loaded. */
    public List<Account> getAccounts() {
        return accounts != null ? accounts : Collections.emptyList();
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    /** The name the TIN is shown under (the business's or the person's). */
    public String getName() {
        return name;
    }

    public boolean isRetailTin() {
        return retailTin;
    }

    /** Active unless the server says otherwise. */
    public boolean isActive() {
        return !Boolean.FALSE.equals(active);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(productUserGuid);
        out.writeTypedList(accounts);
        out.writeString(name);
        out.writeInt(retailTin ? 1 : 0);
        out.writeValue(active);
    }

    public static final Creator<TINAccount> CREATOR = new Creator<TINAccount>() {
        @Override
        public TINAccount createFromParcel(Parcel in) {
            TINAccount tinAccount = new TINAccount();
            tinAccount.productUserGuid = in.readString();
            tinAccount.accounts = in.createTypedArrayList(Account.CREATOR);
            tinAccount.name = in.readString();
            tinAccount.retailTin = in.readInt() == 1;
            tinAccount.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
            return tinAccount;
        }

        @Override
        public TINAccount[] newArray(int size) {
            return new TINAccount[size];
        }
    };
}
