/*
 * Entry point through which Hilt_LoginActivity injects a LoginActivity.
 */
package com.banking.bankinglibrary.activities;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity activity);
}
