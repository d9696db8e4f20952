package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Where the gateway (quick balance) and the BFF services are reached, when not at the default. */
public class ApigeeConfig {
    private Boolean useDynamicUrl;
    private String url;
    private String context;
    private boolean useBffDynamicUrl;
    private String bffUrl;

    public Boolean useDynamicUrl() {
        return useDynamicUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }

    public boolean useBffDynamicUrl() {
        return useBffDynamicUrl;
    }

    public String getBffUrl() {
        return bffUrl;
    }
}
