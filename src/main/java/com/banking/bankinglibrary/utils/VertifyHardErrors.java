package com.banking.bankinglibrary.utils;

import android.app.Activity;

import java.io.Serializable;

/** The errors the image analysis found on a captured check, with the message for the user. */
public class VertifyHardErrors implements Serializable {
    public String mStrUserErrorMessage;

    public VertifyHardErrors(String userErrorMessage) {
        mStrUserErrorMessage = userErrorMessage;
    }

    /** The screen that the image analysis reports to; it keeps nothing of it. */
    public static void attach(Activity activity) {
    }
}
