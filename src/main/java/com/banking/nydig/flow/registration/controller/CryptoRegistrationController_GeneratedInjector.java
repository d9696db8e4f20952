/*
 * Component entry point that the registration screen's inject() casts to before injecting itself.
 */
package com.banking.nydig.flow.registration.controller;

public interface CryptoRegistrationController_GeneratedInjector {
  void injectCryptoRegistrationController(CryptoRegistrationController activity);
}
