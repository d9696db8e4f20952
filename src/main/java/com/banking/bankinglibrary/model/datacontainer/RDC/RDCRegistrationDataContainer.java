package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

/**
 * The enrolment status with what a deposit needs: the capture library (MANUAL or the vendor's),
 * the accounts that take deposits, the session id of the deposit and the image settings.
 */
public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {
    private String library;
    private String rdcSessionId;
    private AccountDetailsDataContainer accountDetailsDataContainer;
    private String compressionQuality;
    private int imageMaxPixelWidth;
    private String imageFormat;

    public String getLibrary() {
        return library;
    }

    public String getRdcSessionId() {
        return rdcSessionId;
    }

    public AccountDetailsDataContainer getAccountDetailsDataContainer() {
        return accountDetailsDataContainer;
    }

    public String getCompressionQuality() {
        return compressionQuality;
    }

    public int getImageMaxPixelWidth() {
        return imageMaxPixelWidth;
    }

    public String getImageFormat() {
        return imageFormat;
    }
}
