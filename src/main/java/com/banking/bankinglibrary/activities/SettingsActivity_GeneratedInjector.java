package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point that injects SettingsActivity; the activity component implements it. */
@OriginatingElement(topLevelClass = SettingsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
