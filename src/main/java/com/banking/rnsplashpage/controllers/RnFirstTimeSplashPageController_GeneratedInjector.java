/*
 * Component entry point that the splash screen's inject() casts to when injecting.
 */
package com.banking.rnsplashpage.controllers;

public interface RnFirstTimeSplashPageController_GeneratedInjector {
  void injectRnFirstTimeSplashPageController(RnFirstTimeSplashPageController activity);
}
