package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Injection waits for a Context, because the activity has none yet when the constructor runs.
 */
public abstract class MfaConfirmIdBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MfaConfirmIdBaseActivity()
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
        // The flag makes injection run at most once, even if inject is called again.
        if (!presenterInjected)
        {
            presenterInjected = true;
            ((InjectionComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectMFAConfirmIdActivity((MFAConfirmIdActivity) zn.e_2.a(this));
        }
    }
}
