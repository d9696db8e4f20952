/*
 * Injects the first-time splash screen once its context is available. The constructor registers a
 * listener whose callback calls inject(). inject() marks the instance injected, then casts this
 * activity to GeneratedComponentManager and its component to
 * RnFirstTimeSplashPageController_GeneratedInjector, which injects it.
 */
package com.banking.rnsplashpage.controllers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.bankinglibrary.controller.IFSActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RnFirstTimeSplashPageController extends IFSActivityController {
  public boolean injected = false;

  public Hilt_RnFirstTimeSplashPageController() {
    super();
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
    // Repeat calls return here, keeping injection to one per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((RnFirstTimeSplashPageController_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRnFirstTimeSplashPageController(UnsafeCasts.<RnFirstTimeSplashPageController>unsafeCast(this));
  }
}
