/*
 * Carries a server error's code, type and message, which are read from XML through the Simple XML
 * annotations or set directly.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The error that the bank's server answered to a request (JSON, or XML for bill pay). */
@Root(strict = false)
public class ErrorDataContainer extends BaseDataContainer {
    /**
     * Not required, so when the XML lacks this element the field stays null instead of parsing
     * failing; strict = false on the class likewise lets unknown elements pass.
     */
    @Element(required = false)
    private String errorCode;
    @Element(required = false)
    private String errorType;
    @Element(required = false)
    private String errorMessage;
    /**
     * Has no XML annotation or setter here, so it keeps 0 unless something else fills it.
     */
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

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
