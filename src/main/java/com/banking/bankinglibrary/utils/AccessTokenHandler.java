package com.banking.bankinglibrary.utils;

/** Holds the access token that BankApi requests carry (ApiServiceDefinition); cleared at logout. */
public final class AccessTokenHandler {
    private static volatile String token;

    private AccessTokenHandler() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String accessToken) {
        token = accessToken;
    }

    public static void clear() {
        token = null;
    }
}
