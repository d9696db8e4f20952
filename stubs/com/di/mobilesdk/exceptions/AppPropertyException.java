// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which no registry serves: thrown when
// an app property (such as the version name) can't be read.
package com.di.mobilesdk.exceptions;

public class AppPropertyException extends DIException {
    public AppPropertyException(String message) {
        super(message);
    }
}
