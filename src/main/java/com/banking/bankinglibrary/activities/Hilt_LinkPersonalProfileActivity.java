/*
 * Supplies the profile-linking activity's dependencies through Dagger Hilt once a context is
 * available. The constructor registers a context listener, the listener calls inject, and a flag
 * makes later calls return without injecting again.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LinkPersonalProfileActivity extends IFSActivityController {
  /**
   * Set just before injection, so a second inject call on the same instance does nothing.
   */
  public boolean injected = false;

  public Hilt_LinkPersonalProfileActivity() {
    super();
    // Registering in the constructor ensures injection runs when the activity first gets its
    // context, before the subclass uses its fields.
    _registerContextListener();
  }

  private void _registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (injected) {
      return;
    }
    // The component comes from casting this object, which assumes the running instance is a
    // LinkPersonalProfileActivity that provides a component with this injector.
    injected = true;
    ((LinkPersonalProfileActivity_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLinkPersonalProfileActivity(UnsafeCasts.<LinkPersonalProfileActivity>unsafeCast(this));
  }
}
