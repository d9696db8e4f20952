package network;

/**
 * Who a gateway request comes from: the device's address and the transaction and session ids
 * sent with it.
 */
public class ConnectionContext {

    private final String ipAddress;
    private final String transactionId;
    private final String sessionId;

    public ConnectionContext(String ipAddress, String transactionId, String sessionId) {
        this.ipAddress = ipAddress;
        this.transactionId = transactionId;
        this.sessionId = sessionId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
