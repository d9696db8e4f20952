/*
 * Shows check images for one account, choosing between two layouts by session state and reporting
 * a check image analytics state each time the screen resumes. Other screens should launch it
 * through createIntent so the extra keys match what this screen expects.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

public class CheckImageDisplayActivity extends IFSActivityController {

    /**
     * Puts the account id and the position into the intent under fixed keys; the position is an
     * int and is not range-checked here.
     */
    public static Intent createIntent(String accountId,
                                      int position,
                                      Context context) {
        final Intent intent = new Intent(context, CheckImageDisplayActivity.class);

        intent.putExtra("KEY_ACCOUNT_ID", accountId);
        intent.putExtra("KEY_POSITION", position);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setToolbarVisible(false);

        // A valid session selects the tab layout and any other state selects the plain one, and
        // both share the same fragment container id.
        if (IFSActivityController.checkSessionValid()) {
            setupLayout(R.layout.check_display_activity_tab, new int[]{R.id.fragment_checkimagedisplay});
        } else {
            setupLayout(R.layout.check_display_activity, new int[]{R.id.fragment_checkimagedisplay});
        }
    }

    @Override
    public int getScreenId() {
        return 13;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs in onResume, each return to the screen is tracked again, not only the
        // first display.
        AnalyticsTracker.trackState(IfsAppState.CHECK_IMAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
