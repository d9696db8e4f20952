package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;

/** An amount field: decimal input, at most two decimals, within the range it is given. */
public class MoneyControl extends AppCompatEditText {

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /** The amount as typed. */
    public String getAmountString() {
        return getText() == null ? "" : getText().toString();
    }

    public void setAmount(String amount) {
        setText(amount);
    }

    public void resetAmount() {
        setText("");
    }

    /** Refuses an edit that would leave a number outside min..max or with more than two decimals. */
    public void setMinMaxFilter(String min, String max) {
        BigDecimal low = new BigDecimal(min);
        BigDecimal high = new BigDecimal(max);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            if (result.isEmpty() || result.equals(".")) {
                return null;
            }
            try {
                BigDecimal value = new BigDecimal(result);
                return value.scale() <= 2 && value.compareTo(low) >= 0 && value.compareTo(high) <= 0 ? null : "";
            } catch (NumberFormatException e) {
                return "";
            }
        }});
    }
}
