/*
 * Shows one scheduled transfer's text and, only in DETAILS mode, an edit button that hands over to
 * the edit screen.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;

/**
 * One scheduled transfer (extra EDIT_SUBSCRIPTION_KEY); in DETAILS mode it can be edited, and the
 * edit screen's result goes to the list that opened this one.
 */
public class SRTViewActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.srt_view_activity, null);
        // Precondition: the intent must carry EDIT_SUBSCRIPTION_KEY.
        ScheduledTransferViewModel item = (ScheduledTransferViewModel) getIntent().getSerializableExtra("EDIT_SUBSCRIPTION_KEY");
        ((TextView) findViewById(R.id.srt_details)).setText(item.getText());
        View edit = findViewById(R.id.srt_edit);
        // Any other mode, or a missing extra, hides the edit button.
        boolean details = AppConstants.SRTScreenMode.DETAILS.toString().equals(getIntent().getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"));
        edit.setVisibility(details ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(v -> {
            // The edit screen gets a copy of this intent, so it receives the same
            // EDIT_SUBSCRIPTION_KEY item. FORWARD_RESULT together with finish makes its 103 or 104
            // result go to this screen's caller.
            startActivity(new Intent(getIntent()).setClass(this, SRTEditSubscriptionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        });
    }
}
