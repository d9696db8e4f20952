/*
 * Injects the registration screen once its context is available. The constructor registers a
 * context-available listener whose callback calls inject(). inject() sets the injected flag first,
 * then casts this activity to its component manager and the component to
 * CryptoRegistrationController_GeneratedInjector to inject itself.
 */
package com.banking.nydig.flow.registration.controller;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.nydig.controller.CryptoActivityController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CryptoRegistrationController extends CryptoActivityController {
  public boolean injected = false;

  public Hilt_CryptoRegistrationController() {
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
    // Later calls stop here, so injection runs at most once per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((CryptoRegistrationController_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCryptoRegistrationController(UnsafeCasts.<CryptoRegistrationController>unsafeCast(this));
  }
}
