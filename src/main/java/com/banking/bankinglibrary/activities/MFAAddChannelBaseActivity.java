/*
 * Injects an MFAAddChannelActivity once its context becomes available. The constructor's context
 * listener calls inject(), which marks presenterInjected and passes this object to the
 * MFAAddChannelActivity_GeneratedInjector from the Hilt component manager.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MFAAddChannelBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MFAAddChannelBaseActivity()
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
            // GeneratedComponentManager and be an MFAAddChannelActivity, or ClassCastException is
            // thrown.
            presenterInjected = true;
            ((MFAAddChannelActivity_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMFAAddChannelActivity(UnsafeCasts.<MFAAddChannelActivity>unsafeCast(this));
        }
    }

}
