package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An amount field: decimal input, read back as the plain amount. */
public class MoneyControl extends AppCompatEditText {

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setAmount(String amount) {
        setText(amount);
    }

    public void resetAmount() {
        setText("");
    }

    public String getAmountString() {
        return getText() == null ? "" : getText().toString();
    }
}
