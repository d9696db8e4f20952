package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's plain button, as the layouts name it. */
public class IFSButton extends AppCompatButton {
    public IFSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
