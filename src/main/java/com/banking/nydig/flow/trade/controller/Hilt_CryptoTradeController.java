/*
 * Injects the trade screen once its context is available. The constructor's listener calls
 * inject(), which sets the injected flag before asking the activity's component, cast to
 * CryptoTradeController_GeneratedInjector, to inject this CryptoTradeController.
 */
package com.banking.nydig.flow.trade.controller;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.nydig.controller.CryptoScreenController;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CryptoTradeController extends CryptoScreenController {
  public boolean injected = false;

  public Hilt_CryptoTradeController() {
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
    // A second call returns here, and because the flag is set before injecting, a re-entrant call
    // also stops.
    if (injected) {
      return;
    }
    injected = true;
    ((CryptoTradeController_GeneratedInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCryptoTradeController(UnsafeCasts.<CryptoTradeController>unsafeCast(this));
  }
}
