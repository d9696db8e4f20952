/*
 * Shows one entry field whose prompt, keyboard and check depend on the condition type in the
 * arguments. Continue trims the text and checks it. A valid entry is reported to the host
 * activity, which must implement PostLoginConditionListener. An invalid one leaves the condition
 * untouched and marks the field with an error.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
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
 * Asks the user for the contact data of the condition (argument POST_LOGIN_CONDITION_TYPE): an
 * email address (EMAIL), the mobile number to be called or texted at (TCPA) or a login ID
 * (LOGINID). Continue with a well-formed entry reports the condition handled.
 */
public class VerificationFragment extends IfsFragmentController {

    /**
     * Set in onCreateView and read later by isValid when Continue is tapped.
     */
    private PostLoginConditionType type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be present: requireArguments() throws without arguments, and the cast
        // expects a PostLoginConditionType.
        type = (PostLoginConditionType) requireArguments().getSerializable("POST_LOGIN_CONDITION_TYPE");
        View view = inflater.inflate(R.layout.post_login_entry_layout, container, false);
        EditText entry = view.findViewById(R.id.post_login_entry);
        int prompt;
        if (type == PostLoginConditionType.EMAIL) {
            prompt = R.string.verification_email_prompt;
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (type == PostLoginConditionType.TCPA) {
            prompt = R.string.verification_phone_prompt;
            entry.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            prompt = R.string.verification_login_id_prompt;
        }
        ((TextView) view.findViewById(R.id.post_login_entry_prompt)).setText(prompt);
        view.findViewById(R.id.post_login_entry_continue).setOnClickListener(v -> {
            if (isValid(entry.getText().toString().trim())) {
                ((PostLoginConditionListener) requireActivity()).setConditionStatus(type, PostLoginConditionStatus.HANDLED);
            } else {
                // The error shows on the field itself; no status is sent.
                entry.setError(getString(R.string.verification_invalid_entry));
            }
        });
        return view;
    }

    /**
     * EMAIL and TCPA use Android's Patterns matchers on the whole string. Any other type accepts
     * every non-empty entry.
     */
    private boolean isValid(String entry) {
        if (type == PostLoginConditionType.EMAIL) {
            return Patterns.EMAIL_ADDRESS.matcher(entry).matches();
        } else if (type == PostLoginConditionType.TCPA) {
            return Patterns.PHONE.matcher(entry).matches();
        }
        return !entry.isEmpty();
    }
}
