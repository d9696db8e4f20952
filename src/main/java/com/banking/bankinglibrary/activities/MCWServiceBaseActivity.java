/*
 * Injects an MCWServiceActivity once its context becomes available. The constructor's context
 * listener calls inject(), which marks presenterInjected and passes this object to the
 * MCWServiceActivity_GeneratedInjector taken from the Hilt component manager.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MCWServiceBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MCWServiceBaseActivity()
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
            // Because the flag is set first, repeated calls do nothing, even after a throwing
            // injection. The casts require the runtime object to implement
            // GeneratedComponentManager and be an MCWServiceActivity, or ClassCastException is
            // thrown.
            presenterInjected = true;
            ((MCWServiceActivity_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMCWServiceActivity(UnsafeCasts.<MCWServiceActivity>unsafeCast(this));
        }
    }

}
