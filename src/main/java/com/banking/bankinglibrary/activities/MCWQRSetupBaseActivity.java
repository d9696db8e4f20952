package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Registers injection in the constructor, but it runs only once a Context becomes available.
 */
public abstract class MCWQRSetupBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MCWQRSetupBaseActivity()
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
        // Guarded by the flag, so repeated calls never inject a second time.
        if (!presenterInjected)
        {
            presenterInjected = true;
            ((MCWQRSetupComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectMCWQRSetupActivity((MCWQRSetupActivity) zn.e_2.a(this));
        }
    }

}
