package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.MessageOfTheDayManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import tracking.AnalyticsTracker;

/**
 * Message of the day card fragment
 */
public class MessageOfTheDayCardFragment extends BaseCardFragment {
    public ImageButton badgeButton;
    public TextView messageTextView;
    public FloatingActionButton motdFloatingButton;

    @Override
    public void updateCardContent() {
        // The whole card is hidden when there is no message.
        if (MessageOfTheDayManager.isEnabled()) {
            rootView.setVisibility(View.VISIBLE);
            // The message is stored as HTML and rendered as styled text.
            messageTextView.setText(Html.fromHtml(MessageOfTheDayManager.getBody()));
            if (MessageOfTheDayManager.hasUnread()) {
                // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
                // shift.
                badgeButton.setVisibility(View.VISIBLE);
            } else {
                badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Views of the first message are tracked under their own event.
     */
    public void trackCardClick () {
        if (MessageOfTheDayManager.hasUnread()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER);
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before markAsRead, so it sees the state from before the message is marked
        // as read.
        trackCardClick();
        MessageOfTheDayManager.markAsRead();
        MessageOfTheDayManager.displayMessage(DeviceUtils.getThemedContext(getActivity()), this);
        badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
        LayoutInflater wrappedInflater = getThemedInflater(inflater);
        // Inflated against the container without attaching to it; the fragment attaches the
        // returned view itself.
        rootView = wrappedInflater.inflate(R.layout.message_of_the_day_card_layout, container, false);
        badgeButton = (ImageButton) findView(R.id.Btn_Card_MOTD_Badge);
        messageTextView = (TextView) findView(R.id.Text_Card_MOTD);
        motdFloatingButton = (FloatingActionButton) findView(R.id.Btn_Card_MOTD);
        motdFloatingButton.setBackgroundTintList(ColorConfig.toColorStateList(BrandingColors.getPrimaryColor()));
        motdFloatingButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
        // The whole card is the click target, not just the floating button.
        rootView.setOnClickListener(this);
        return rootView;
    }
}
