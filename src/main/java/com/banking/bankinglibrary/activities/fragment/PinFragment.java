/*
 * Reuses the post-login entry layout for a PIN: it sets the PIN prompt, makes both fields numeric
 * password input and shows the repeat field. On Continue, the first field must be exactly four
 * digits and the second must equal it. Only then is the host activity told that the PIN condition
 * is HANDLED. The host is cast to PostLoginConditionListener without a check, so it must implement
 * that interface.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

import app.callbacks.PostLoginConditionListener;

/**
 * Asks the user to choose a four-digit PIN and enter it again; Continue with two equal PINs
 * reports the PIN condition handled.
 */
public class PinFragment extends IfsFragmentController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_login_entry_layout, container, false);
        ((TextView) view.findViewById(R.id.post_login_entry_prompt)).setText(R.string.pin_prompt);
        EditText pin = view.findViewById(R.id.post_login_entry);
        EditText repeated = view.findViewById(R.id.post_login_entry_repeated);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        repeated.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        repeated.setVisibility(View.VISIBLE);
        view.findViewById(R.id.post_login_entry_continue).setOnClickListener(v -> {
            String chosen = pin.getText().toString();
            // matches tests the whole string: 1234 passes, while 123, 12345 or 12a4 get
            // pin_invalid, and the repeat is not compared in that case.
            if (!chosen.matches("\\d{4}")) {
                pin.setError(getString(R.string.pin_invalid));
            } else if (!chosen.equals(repeated.getText().toString())) {
                // Nothing is reported while the two differ. Each press of Continue runs both
                // checks again from the current text.
                repeated.setError(getString(R.string.pin_mismatch));
            } else {
                ((PostLoginConditionListener) requireActivity()).setConditionStatus(PostLoginConditionType.PIN,
                        PostLoginConditionStatus.HANDLED);
            }
        });
        return view;
    }
}
