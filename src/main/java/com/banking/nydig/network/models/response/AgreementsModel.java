package com.banking.nydig.network.models.response;

/** The NYDIG agreements the user accepts by registering. */
public class AgreementsModel {
    public String termsUrl;
}
