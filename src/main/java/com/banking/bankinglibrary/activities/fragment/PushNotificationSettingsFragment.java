package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

import app.callbacks.ConfirmListener;
import app.callbacks.SubscriptionLinkListener;
import presenters.NotificationPresenter;

/** The push-alert preferences: the user's alert subscriptions, each opened in the condition editor. */
public class PushNotificationSettingsFragment extends BaseFragment implements SubscriptionLinkListener {
    private NotificationPresenter presenter;
    private PushNotificationConditionEditorFragment editor;
    private ConfirmListener confirmListener;
    private boolean editMode;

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
    public void onUnlink(SubscriptionLink link) {
    }

    @Override
    public void onLink(SubscriptionLink link) {
    }

    @Override
    public void onDelete(SubscriptionLink link) {
    }

    @Override
    public void onSubscriptionChanged(SubscriptionLink link) {
    }
}
