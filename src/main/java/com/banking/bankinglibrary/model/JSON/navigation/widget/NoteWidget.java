package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** A text shown at the foot of a page. */
public class NoteWidget extends Widget {
    private LocalizationLabel text;

    public LocalizationLabel getText() {
        return text;
    }
}
