package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import java.util.List;

/** The alternate (biometric) credentials enrolled for the user. */
public class AlternateCredentialsDataContainer extends BaseDataContainer {
    private List<AlternateCredential> list;

    public List<AlternateCredential> getList() {
        return list;
    }
}
