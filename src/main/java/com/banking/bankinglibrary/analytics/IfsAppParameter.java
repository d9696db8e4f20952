package com.banking.bankinglibrary.analytics;

/**
 * Keys and value patterns for the parameters sent with tracked states. A pattern takes its
 * arguments through {@link #format(Object...)}.
 */
public enum IfsAppParameter {
    DESTINATION("destination"),
    DESTINATION_BASE_NOT_AVAILABLE("%s (not available)"),
    DESTINATION_SSO_VALUE("sso:%s:%s"),
    DESTINATION_SSO_NOT_AVAILABLE("sso:%s (not available)");

    private final String value;

    IfsAppParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String format(Object... args) {
        return String.format(value, args);
    }
}
