package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.MessageOfTheDayManager;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import tracking.AnalyticsTracker;

/**
 * Message Of The Day FAB: a floating action button that opens the message of the day,
 * with a badge button that is shown while the message has not been viewed yet.
 * The drawable epoxy_motd_horn_icon and the branding tint are set in onResume().
 */

public class MessageOfTheDayFABFragment extends com.banking.bankinglibrary.activities.fragment.BaseCardFragment {

    public FloatingActionButton motdFab;
    public ImageButton motdBadgeButton;

    @Override
    public void refreshVisibility() {
        // Uses the views assigned in onCreateView, so this must not run before the view exists.
        if (MessageOfTheDayManager.isEnabled()) {
            motdFab.setVisibility(View.VISIBLE);
            if (MessageOfTheDayManager.hasUnread()) {
                motdBadgeButton.setVisibility(View.VISIBLE);
            }
            else {
                motdBadgeButton.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout.
            motdFab.setVisibility(View.INVISIBLE);
            motdBadgeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tracks the click on the button, depending on whether the message is still unseen.
     */
    public void trackMessageOfTheDayLogin() {
        if (MessageOfTheDayManager.hasUnread()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN);
        }
    }
    @Override
    public void onClick(View view) {
        // Tracking runs before markAsRead() because it reads hasUnread(). In the other
        // order, every click would log TRACK_MESSAGE_OF_THE_DAY_LOGIN and never the _FIRST event.
        trackMessageOfTheDayLogin();
        MessageOfTheDayManager.markAsRead();

        MessageOfTheDayManager.displayMessage(DeviceUtils.getThemedContext(getActivity()), this);
        // Hides the badge right away, since the message is now marked viewed.
        motdBadgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater cloneInflater = getThemedInflater(inflater);
        rootView = cloneInflater.inflate(R.layout.message_of_the_day_fab_layout, container, false);
        motdFab = (FloatingActionButton) findViewById(R.id.Btn_FAB_MOTD);
        motdBadgeButton = (ImageButton)  findViewById(R.id.Btn_FAB_MOTD_Badge);
        motdFab.setOnClickListener(this);
        // The badge shares the FAB's handler, so tapping either one tracks and shows the message.
        motdBadgeButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tint and icon are applied on every resume, not once at creation.
        motdFab.setBackgroundTintList(ColorConfig.toColorStateList(BrandingColors.getPrimaryColor()));
        motdFab.setImageResource(R.drawable.epoxy_motd_horn_icon);
    }
}
