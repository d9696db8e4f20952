package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;

import java.util.HashMap;
import java.util.Map;

/** The headers a bank page opened in a web view is loaded with: the session's bearer token and the app's user agent. */
public final class HeaderProvider {
    private HeaderProvider() {
    }

    public static Map<String, String> getHeaders() throws GWSecurityException, AppPropertyException {
        String token = AccessTokenHandler.getToken();
        if (token == null) {
            throw new GWSecurityException("No access token");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("User-Agent", Utils.buildUserAgent(AppConstants.AppType.MOBILE));
        return headers;
    }
}
