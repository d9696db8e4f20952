package com.banking.bankinglibrary.utils;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;

import app.configuration.FiConfigurations;

/**
 * The bank's message of the day, from the login page configuration. A message counts as unread
 * until it has been marked read under its id.
 */
public final class MessageOfTheDayManager {
    static final String READ_KEY = "MESSAGE_OF_THE_DAY_READ";

    private MessageOfTheDayManager() {
    }

    private static LoginPageConfiguration.MessageOfTheDay message() {
        LoginPageConfiguration configuration = FiConfigurations.getConfiguration(LoginPageConfiguration.class);
        return configuration == null ? null : configuration.getMessageOfTheDay();
    }

    public static boolean isEnabled() {
        LoginPageConfiguration.MessageOfTheDay message = message();
        return message != null && message.getBody() != null && !message.getBody().isEmpty();
    }

    public static boolean hasUnread() {
        LoginPageConfiguration.MessageOfTheDay message = message();
        return message != null && !String.valueOf(message.getId()).equals(PreferenceUtils.getString(READ_KEY));
    }

    public static String getMessageOfTheDayTitle() {
        LoginPageConfiguration.MessageOfTheDay message = message();
        return message == null || message.getTitle() == null ? "" : message.getTitle();
    }

    public static String getBody() {
        LoginPageConfiguration.MessageOfTheDay message = message();
        return message == null || message.getBody() == null ? "" : message.getBody();
    }

    /** The message counts as read from now on, until the bank sends one under another id. */
    public static void markAsRead() {
        LoginPageConfiguration.MessageOfTheDay message = message();
        if (message != null) {
            PreferenceUtils.putString(READ_KEY, String.valueOf(message.getId()));
        }
    }

    /** Shows the message, its title and HTML body, over the fragment's screen. */
    public static void displayMessage(Context context, Fragment fragment) {
        new AlertDialog.Builder(context).setTitle(getMessageOfTheDayTitle())
                .setMessage(Utils.parseHtml(getBody())).setPositiveButton(R.string.okStatus, null).show();
    }
}
