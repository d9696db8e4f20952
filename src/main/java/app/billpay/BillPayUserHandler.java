/*
 * Turns a bill-pay user response into session state. handleResponse records the status code and,
 * on success, parses the XML body through readUserData, which stores the login id and email in the
 * SessionManager singleton. It then checks the stored login name. Failures are stored as error
 * containers keyed by status code.
 */
package app.billpay;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import app.network.ApiResponse;
import app.session.SessionManager;

public class BillPayUserHandler extends BaseResponseHandler {

    @Override
    public BaseDataContainer readUserData(ApiResponse response)
            throws Exception {
        // The body bytes are decoded with the platform default charset before XML parsing; a parse
        // failure propagates as an exception out of handleResponse.
        BillPayUserDataContainer dataContainer = XmlParser.serializer.read(BillPayUserDataContainer.class, new String(response.getBody()));
        SessionManager.getInstance().setLoginName(dataContainer.getLoginId());
        SessionManager.getInstance().setEmailAddress(dataContainer.getEmailAddress());
        // Results are kept only in the session, so callers get null rather than the parsed
        // container.
        return null;
    }

    @Override
    public int handleResponse(ApiResponse response)
            throws Exception {
        statusCode = response.getStatusCode();
        if (isSuccess(response)) {
            // A successful response with no body falls through to 0x7d8 without recording any
            // error.
            if (response.getBody() != null) {
                // Must run before hasLoginId, which checks the login name this call fills from the
                // login id.
                readUserData(response);
                if (hasLoginId())
                    return 0x7d2;
                else {
                    ErrorDataContainer errorContainer = new ErrorDataContainer();
                    errorContainer.setErrorType("USER_ERROR");
                    errorContainer.setErrorMessage(Utils.getStringResource(R.string.bill_noCustomerID));
                    errorContainer.setErrorCode("bill_noCustomerID");
                    // The error is filed under the successful status code, because the server
                    // reported no error here.
                    SessionManager.getInstance().putErrorContainer(statusCode, errorContainer);
                }
            }
        } else {
            ErrorDataContainer errorData = parseError(response);
            // When parseError yields null, nothing is stored and only the 0x7d8 return signals
            // failure.
            if (errorData != null)
                SessionManager.getInstance().putErrorContainer(statusCode, errorData);
        }
        return 0x7d8;
    }

    public boolean hasLoginId() {
        // A null login name and an empty one both count as missing, per TextUtils.isEmpty.
        return !TextUtils.isEmpty(SessionManager.getInstance().getLoginName());
    }
}
