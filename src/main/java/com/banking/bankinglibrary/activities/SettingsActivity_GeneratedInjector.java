/*
 * Declares the single call that hands a SettingsActivity over for member injection.
 */
package com.banking.bankinglibrary.activities;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity activity);
}
