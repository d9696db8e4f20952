package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point that injects MCWServiceActivity; the activity component implements it. */
@OriginatingElement(topLevelClass = MCWServiceActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MCWServiceActivity_GeneratedInjector {
  void injectMCWServiceActivity(MCWServiceActivity mCWServiceActivity);
}
