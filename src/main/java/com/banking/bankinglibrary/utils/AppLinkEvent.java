package com.banking.bankinglibrary.utils;

/** An app link that arrived while the user was signed out, and when. */
public class AppLinkEvent {

    private final String url;
    private final long time;

    public AppLinkEvent(String url, long time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
