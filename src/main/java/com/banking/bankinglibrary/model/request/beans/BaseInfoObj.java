package com.banking.bankinglibrary.model.request.beans;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request of the legacy request path. The session keeps it under its request id while the
 * network service sends it; the request type says which request it is (and is arg2 of the answer's
 * Message). The subclass's fields make up the JSON body; these two are not part of it.
 */
public abstract class BaseInfoObj {
    private static final AtomicLong lastRequestId = new AtomicLong(System.currentTimeMillis());

    private final transient long requestId = lastRequestId.incrementAndGet();
    private final transient int requestType;

    protected BaseInfoObj(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getRequestId() {
        return requestId;
    }
}
