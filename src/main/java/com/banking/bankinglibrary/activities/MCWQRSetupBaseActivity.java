/*
 * Injects an MCWQRSetupActivity once its context becomes available. The constructor's context
 * listener calls inject(), which marks presenterInjected and passes this object to the
 * MCWQRSetupActivity_GeneratedInjector obtained from the Hilt component manager.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MCWQRSetupBaseActivity extends IFSActivityController
{
    public boolean presenterInjected = false;

    public MCWQRSetupBaseActivity()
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
            // The flag is set before injecting, so later calls are no-ops even if this one throws.
            // The casts require the runtime object to implement GeneratedComponentManager and be
            // an MCWQRSetupActivity, or ClassCastException is thrown.
            presenterInjected = true;
            ((MCWQRSetupActivity_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMCWQRSetupActivity(UnsafeCasts.<MCWQRSetupActivity>unsafeCast(this));
        }
    }

}
