/*
 * Loads one check side's image from the intent or from BankingFragmentBase's store, decodes it
 * into the review view, and shows server errors in preference to soft errors. The Use button
 * stores the image and brings the deposit screen back to the top with KEY_IMAGE_PROCESSED set.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.CaptureRules;

/**
 * Shows a captured check side (KEY_IMAGE_DATA, or the one kept for KEY_CHECK_SIDE) with the
 * errors found on it. Use keeps the image for the deposit and hands the side back to the deposit
 * screen; Retake closes this screen.
 */
public class ReviewSnapActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.rdc_review_snap_activity, null);
        Intent intent = getIntent();
        // When the extra is absent, 1001 is used, and that same side is used both for the lookup
        // and for storing.
        int checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        byte[] image = intent.getByteArrayExtra("KEY_IMAGE_DATA");
        if (image == null) {
            image = BankingFragmentBase.getCheckImageBytes(checkSide);
        }
        // With no image from either source the view stays empty, and Use then stores null for that
        // side.
        if (image != null) {
            ((ImageView) findViewById(R.id.rdc_review_image)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        // Server errors take precedence; soft errors show only when KEY_SERVER_ERRORS is missing.
        String errors = intent.getStringExtra("KEY_SERVER_ERRORS");
        ((TextView) findViewById(R.id.rdc_review_errors)).setText(errors != null ? errors : intent.getStringExtra("KEY_SOFT_ERRORS"));
        final byte[] captured = image;
        findViewById(R.id.rdc_review_use).setOnClickListener(v -> {
            BankingFragmentBase.setCheckImage(checkSide, captured, null);
            // CLEAR_TOP together with SINGLE_TOP returns to a deposit screen already in the task,
            // which then gets the side and the processed flag through onNewIntent instead of a new
            // instance being created.
            startActivity(new Intent(this, CaptureRules.isModernUi() ? EnsentaModernUIDepositCheckActivity.class : DepositCheckActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("KEY_CHECK_SIDE", checkSide).putExtra("KEY_IMAGE_PROCESSED", true));
            finish();
        });
        findViewById(R.id.rdc_review_retake).setOnClickListener(v -> finish());
    }
}
