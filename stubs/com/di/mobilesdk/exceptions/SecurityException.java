// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which no registry serves: thrown when
// a credential can't be encrypted.
package com.di.mobilesdk.exceptions;

public class SecurityException extends DIException {
    public SecurityException(String message) {
        super(message);
    }
}
