package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the settings of the app's web views. */
public class WebViewConfiguration extends FIConfiguration {
}
