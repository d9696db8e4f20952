/*
 * A text field that offers every key to a listener before the input method handles it, so a screen
 * can react to Back while the soft keyboard is showing.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** A text field that tells its listener of the keys pressed while the keyboard is up (Back). */
public class EditTextWithEventListener extends EditText {

    public interface BackKeyListener {
        boolean onBackKey(EditText editor, int keyCode, KeyEvent event);
    }

    private BackKeyListener eventListener;

    public EditTextWithEventListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(BackKeyListener listener) {
        eventListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A true answer consumes the key; with no listener or a false answer, normal handling
        // runs, which lets Back close the keyboard.
        if (eventListener != null && eventListener.onBackKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
