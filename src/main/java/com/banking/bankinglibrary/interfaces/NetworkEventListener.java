package com.banking.bankinglibrary.interfaces;

import android.os.Message;

/**
 * Receives the answer to a request sent to the bank's server: arg1 is the status
 * (2002 success, 2008 error, 2005/2017 session end), arg2 the request type.
 */
public interface NetworkEventListener {
    void sendNotification(Message message);
}
