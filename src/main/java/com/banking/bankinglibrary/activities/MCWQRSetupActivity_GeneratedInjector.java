package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point that injects MCWQRSetupActivity; the activity component implements it. */
@OriginatingElement(topLevelClass = MCWQRSetupActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MCWQRSetupActivity_GeneratedInjector {
  void injectMCWQRSetupActivity(MCWQRSetupActivity mCWQRSetupActivity);
}
