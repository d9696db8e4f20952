package com.banking.bankinglibrary.model.datacontainer;

/** The error that the bank's server answered to a request. */
public class ErrorDataContainer extends BaseDataContainer {
    private String errorCode;
    private String errorType;
    private String errorMessage;
    private int httpStatusCode;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
