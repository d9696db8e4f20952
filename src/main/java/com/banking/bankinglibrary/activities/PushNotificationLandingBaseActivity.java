/*
 * Injects a PushNotificationLandingActivity once its context becomes available. The constructor's
 * context listener calls inject(), which marks presenterInjected and passes this object to the
 * PushNotificationLandingActivity_GeneratedInjector taken from the Hilt component manager.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PushNotificationLandingBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public PushNotificationLandingBaseActivity()
    {
        registerContextListener();
    }

    private void registerContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context)
            {
                inject();
            }
        });
    }

    @Override
    public void inject()
    {
        if (!presenterInjected)
        {
            // Because the flag is set before injecting, repeated calls do nothing, even after a
            // throwing injection. The casts require the runtime object to implement
            // GeneratedComponentManager and be a PushNotificationLandingActivity, or
            // ClassCastException is thrown.
            presenterInjected = true;
            ((PushNotificationLandingActivity_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPushNotificationLandingActivity(UnsafeCasts.<PushNotificationLandingActivity>unsafeCast(this));
        }
    }

}
