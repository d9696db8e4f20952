// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which no registry serves: the base of
// its checked exceptions, as the app catches them.
package com.di.mobilesdk.exceptions;

public class DIException extends Exception {
    public DIException(String message) {
        super(message);
    }
}
