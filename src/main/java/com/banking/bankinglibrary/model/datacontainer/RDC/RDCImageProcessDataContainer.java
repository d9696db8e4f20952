package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/**
 * The bank's answer to a check image or a deposit: the front's status, the deposit's status and
 * confirmation number, and the warnings (codes with their messages) about the images.
 */
public class RDCImageProcessDataContainer extends BaseDataContainer {
    private boolean showBackImage;
    private String registerStatus;
    private String depositStatus;
    private String confirmationNumber;
    private List<String> warningMessage;
    private List<String> warningCodes;

    public boolean shouldShowBackImage() {
        return showBackImage;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public List<String> getWarningMessage() {
        return warningMessage;
    }

    public List<String> getWarningCodes() {
        return warningCodes;
    }
}
