/*
 * Injects an AppLinkActivity once its context exists. The constructor's context listener calls
 * inject(), which sets presenterInjected and then passes this object to the AppLinkComponent taken
 * from the Hilt component manager.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AppLinkBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public AppLinkBaseActivity()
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
            // Setting the flag first means a second call, even after a failed injection, does
            // nothing. The casts require the runtime object to implement GeneratedComponentManager
            // and be an AppLinkActivity, or they throw ClassCastException.
            presenterInjected = true;
            ((AppLinkComponent) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAppLinkActivity(UnsafeCasts.<AppLinkActivity>unsafeCast(this));
        }
    }

}
