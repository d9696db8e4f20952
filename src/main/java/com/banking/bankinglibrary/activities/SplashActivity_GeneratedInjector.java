/*
 * Declares the single call that hands a SplashActivity over for member injection.
 */
package com.banking.bankinglibrary.activities;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity activity);
}
