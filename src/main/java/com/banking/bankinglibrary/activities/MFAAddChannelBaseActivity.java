package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Injection is deferred to the context-available callback, since no Context exists during
 * construction.
 */
public abstract class MFAAddChannelBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MFAAddChannelBaseActivity()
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
        // Runs once per instance. The flag is set before injecting, so later calls skip it.
        if (!presenterInjected)
        {
            presenterInjected = true;
            ((InjectionTargetDelegate) ((zn.c_2) zn.e_2.a(this)).T0()).injectMFAAddChannelActivity((MFAAddChannelActivity) zn.e_2.a(this));
        }
    }

}
