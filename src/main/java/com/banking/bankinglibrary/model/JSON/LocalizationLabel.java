package com.banking.bankinglibrary.model.JSON;

import java.util.HashMap;
import java.util.Locale;

/**
 * A text of the bank's configuration in several languages, parsed from a JSON object that maps a
 * language tag ("en", "es", "en-US") to the text.
 */
public class LocalizationLabel extends HashMap<String, String> {

    /**
     * Returns the text for the device's locale: its full tag first, then its language, then
     * English. Null when none of them is present.
     */
    public String getString() {
        return getStringForLocale(Locale.getDefault());
    }

    /** The text for the given locale, looked up as getString does. */
    public String getStringForLocale(Locale locale) {
        String text = get(locale.toLanguageTag());
        if (text == null) {
            text = get(locale.getLanguage());
        }
        return text != null ? text : get("en");
    }
}
