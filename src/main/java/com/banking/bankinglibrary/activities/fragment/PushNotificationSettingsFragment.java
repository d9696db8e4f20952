/*
 * Builds its list in code, as a vertical LinearLayout inside a ScrollView. On the first resume it
 * asks the bank for the alert subscriptions. The answer arrives in handleMessage and is drawn as a
 * switch row and a threshold row for each alert. Switch changes, deletions and threshold edits all
 * go through save, which sends an AlertSubscriptionsInfoObj with the event type, account id,
 * active flag and threshold. Rows take editMode only when they are drawn, so it must be set before
 * the answer arrives.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.AlertSubscriptions;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold;
import com.banking.bankinglibrary.model.request.beans.AlertSubscriptionsInfoObj;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.HashMap;
import java.util.Map;

import app.callbacks.ConfirmListener;
import app.callbacks.SubscriptionLinkListener;
import preferences.AccountPreferencesListener;
import presenters.NotificationPresenter;

/**
 * The push-alert preferences: the user's alert subscriptions as the bank keeps them (legacy request
 * 1130), each with a switch that turns it on or off and its threshold, which opens the condition
 * editor; each change is saved on the bank, and a refused one is shown and the list loaded again.
 */
public class PushNotificationSettingsFragment extends BaseFragment implements SubscriptionLinkListener {
    private NotificationPresenter presenter;
    private PushNotificationConditionEditorFragment editor;
    private ConfirmListener confirmListener;
    private boolean editMode;
    private LinearLayout list;
    /**
     * Set by the first list answer. It stops onResume from asking again, and it tells a failure
     * before that first list apart from one afterwards.
     */
    private boolean loaded;
    /**
     * Lets onUnlink find the switch drawn for a link. As a HashMap key, SubscriptionLink lookups
     * depend on its equals and hashCode.
     */
    private final Map<SubscriptionLink, MaterialSwitch> toggles = new HashMap<>();

    public void setNotificationPresenter(NotificationPresenter presenter) {
        this.presenter = presenter;
    }

    public void setConditionEditorFragment(PushNotificationConditionEditorFragment editor) {
        this.editor = editor;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        mParentView = scroll;
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // Only until a list has loaded; coming back to the screen afterwards keeps what is
            // already drawn.
            sendRequest(new AlertSubscriptionsInfoObj(), true);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Any message with arg1 2002 and an AlertSubscriptions obj redraws the list, whether
        // onResume or onRollbackRequested asked for it.
        if (message.arg1 == 2002 && message.obj instanceof AlertSubscriptions) {
            dismissLoadingDialog();
            loaded = true;
            showAlerts((AlertSubscriptions) message.obj);
        } else if (!loaded && confirmListener != null) {
            // The preferences could not be loaded: the screen says the service is unavailable.
            dismissLoadingDialog();
            // Reached only before any list has loaded and only with a listener set. Once loaded,
            // or with no listener, failures go to the base class.
            confirmListener.onConfirm(null, null);
        } else {
            super.handleMessage(message);
        }
    }

    /** A refused change: the list is loaded again as the bank keeps it. */
    @Override
    public boolean onRollbackRequested() {
        sendRequest(new AlertSubscriptionsInfoObj());
        return true;
    }

    private void showAlerts(AlertSubscriptions answer) {
        // Both the views and the map start empty on each redraw, so no switch is kept for an alert
        // the bank no longer returns.
        list.removeAllViews();
        toggles.clear();
        for (AlertSubscriptions.Alert alert : answer.alerts) {
            // valueOf throws IllegalArgumentException for an eventType string that matches no
            // EventTypeEnum constant.
            final SubscriptionLink link = new SubscriptionLink(EventTypeEnum.valueOf(alert.eventType), alert.accountId,
                    new SubscriptionThreshold(alert.threshold, true));
            MaterialSwitch toggle = new MaterialSwitch(requireContext());
            toggle.setText(getString(R.string.push_alert_row,
                    AccountPreferencesListener.getEventTypeName(link.getEventType(), requireContext()), alert.accountId));
            // The checked state is set before the listener is attached, so drawing the bank's
            // state sends no save.
            toggle.setChecked(alert.active);
            // The switch keeps the editMode value from the time it is drawn; changing editMode
            // later does not update rows already shown.
            toggle.setEnabled(editMode);
            toggle.setOnCheckedChangeListener((view, on) -> {
                if (on) {
                    onLink(link);
                } else {
                    onUnlink(link);
                }
            });
            TextView threshold = new TextView(requireContext());
            threshold.setText(getString(R.string.push_alert_threshold,
                    AccountPreferencesListener.getConditionLabel(link.getEventType(), requireContext()), alert.threshold));
            threshold.setEnabled(editMode);
            // editor is used without a check, so the host must set it before any threshold row can
            // be tapped.
            threshold.setOnClickListener(view -> editor.onSubscriptionLink(link));
            toggles.put(link, toggle);
            list.addView(toggle);
            list.addView(threshold);
        }
    }

    private void save(SubscriptionLink link, boolean active) {
        // The threshold sent is the condition's editor value. On/off changes and threshold edits
        // therefore send the same kind of request, differing only in the active flag.
        sendRequest(new AlertSubscriptionsInfoObj(link.getEventType().name(), link.getAccountId(), active,
                link.getSubscriptionCondition().getEditorValue()), true);
    }

    /** Turned off (or an edit left unchanged, which keeps the alert as its switch shows it). */
    @Override
    public void onUnlink(SubscriptionLink link) {
        MaterialSwitch toggle = toggles.get(link);
        // A link that is not in the current list has no switch in the map and is ignored.
        if (toggle != null && !toggle.isChecked()) {
            save(link, false);
        }
    }

    @Override
    public void onLink(SubscriptionLink link) {
        save(link, true);
    }

    @Override
    public void onDelete(SubscriptionLink link) {
        // Deleting sends the same request as turning the alert off. The switch is not changed
        // here.
        save(link, false);
    }

    /** A new threshold: saved, and the alert turned on with it. */
    @Override
    public void onSubscriptionChanged(SubscriptionLink link) {
        save(link, true);
    }
}
