package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Injection is deferred until a Context is available, since there is none during construction.
 */
public abstract class AppLinkBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public AppLinkBaseActivity()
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
        // Runs once per instance. Later calls see the flag and skip injection.
        if (!presenterInjected)
        {
            presenterInjected = true;
            ((AppLinkComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectAppLinkActivity((AppLinkActivity) zn.e_2.a(this));
        }
    }

}
