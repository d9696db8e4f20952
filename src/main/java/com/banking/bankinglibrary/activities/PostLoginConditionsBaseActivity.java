package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Registers injection in the constructor, but it runs only once a Context becomes available.
 */
public abstract class PostLoginConditionsBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public PostLoginConditionsBaseActivity()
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
            ((PostLoginConditionsComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectPostLoginConditionsActivity((PostLoginConditionsActivity) zn.e_2.a(this));
        }
    }

}
