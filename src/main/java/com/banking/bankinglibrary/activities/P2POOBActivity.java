/*
 * Runs the out-of-band check for a P2P payment and returns its outcome to the caller. On a first
 * creation the polling fragment receives the intent extras. While resumed, the activity is
 * registered with the config cache for its @Subscribe events. Completion, timeout and request
 * error each end in finishWith, which sets the result extras and closes the screen.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The out-of-band check of a P2P payment (P2PActivity.startOobActivity): the payment's header
 * (p2p_* extras), the number checked and OOBPollingFragment polling for the answer (oob_* extras).
 * Its result for P2PActivity: oob_success_key, and oob_error_type_key when the check did not pass.
 */
public class P2POOBActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.p2p_oob_activity, new int[] {R.id.fragment_p2p_oob_header, R.id.fragment_p2p_oob_polling_header, R.id.fragment_p2p_oob_polling});
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On a recreate the extras are not handed to the fragment again.
        if (savedInstanceState == null) {
            ((OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_p2p_oob_polling))
                    .setPollingInfo(getIntent().getExtras());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.getConfigCache().register(this);
    }

    @Override
    public void onPause() {
        // Unregistered here so that no event finishes the activity while it is out of the
        // foreground.
        Utils.getConfigCache().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onComplete(OOBCompleteEvent event) {
        finishWith(event.isAccepted(), P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
    }

    @Subscribe
    public void onTimeout(OOBTimeoutResponseEvent event) {
        // A timeout counts as not passed but reports no service error, so the caller sees success
        // false with OOB_ERROR_NONE.
        finishWith(false, P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
    }

    @Subscribe
    public void onRequestError(OOBRequestErrorEvent event) {
        finishWith(false, P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
    }

    private void finishWith(boolean success, P2POOBErrorNotificationEnum error) {
        // The result code is RESULT_OK in every case; success or failure is carried only by the
        // extras.
        setResult(RESULT_OK, new Intent().putExtra("oob_success_key", success).putExtra("oob_error_type_key", error));
        finish();
    }
}
