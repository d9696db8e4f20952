package com.banking.bankinglibrary.model.datacontainer.account;

/**
 * A credential that signs the user in instead of the password (e.g. a fingerprint on this device).
 * The server gives it an id and a value once it is enrolled.
 */
public class AlternateCredential {
    private String id;
    private String type;
    private String channel;
    private String model;
    private String consumerKey;
    private String value;

    private AlternateCredential() {
    }

    public AlternateCredential(String type, String channel, String model) {
        this.type = type;
        this.channel = channel;
        this.model = model;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }
}
