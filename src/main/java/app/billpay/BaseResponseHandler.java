package app.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.network.ApiResponse;

/**
 * Reads one answer of the bank's XML bill pay calls: handleResponse returns the message code for the
 * screen (2002 success, 2008 error), an error kept in the session under the answer's status code.
 */
public abstract class BaseResponseHandler {

    /** The status code of the answer being handled. */
    protected int statusCode;

    /** The answer's data, parsed from its XML body. */
    public abstract BaseDataContainer readUserData(ApiResponse response) throws Exception;

    public abstract int handleResponse(ApiResponse response) throws Exception;

    public boolean isSuccess(ApiResponse response) {
        return response.getStatusCode() >= 200 && response.getStatusCode() < 300;
    }

    /** The error the answer's XML body states (errorCode, errorType, errorMessage); null without a body. */
    public ErrorDataContainer parseError(ApiResponse response) throws Exception {
        byte[] body = response.getBody();
        if (body == null || body.length == 0) {
            return null;
        }
        return XmlParser.serializer.read(ErrorDataContainer.class, new String(body), false);
    }
}
