package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Injection is deferred to the context-available callback, since no Context exists during
 * construction.
 */
public abstract class MfaPollStatusBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MfaPollStatusBaseActivity()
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
            ((MfaPollStatusComponent) ((zn.c_2) zn.e_2.a(this)).T0()).injectMFAPollStatusActivity((MFAPollStatusActivity) zn.e_2.a(this));
        }
    }

}
