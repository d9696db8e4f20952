package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Injection happens when a Context becomes available, not in the constructor, where the activity
 * has no context yet.
 */
public abstract class PushNotificationLandingBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public PushNotificationLandingBaseActivity()
    {
        registerContextListener();
    }

    private void registerContextListener()
    {
        addOnContextAvailableListener(new f.b_2()
        {
            @Override
            public void a(Context context)
            {
                inject();
            }
        });
    }

    @Override
    public void inject()
    {
        // The flag stops a second injection if inject is called again.
        if (!presenterInjected)
        {
            presenterInjected = true;
            ((PushNotificationLandingComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectPushNotificationLandingActivity((PushNotificationLandingActivity) zn.e_2.a(this));
        }
    }

}
