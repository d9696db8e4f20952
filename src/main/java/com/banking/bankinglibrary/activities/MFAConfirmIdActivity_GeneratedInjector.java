package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point that injects MFAConfirmIdActivity; the activity component implements it. */
@OriginatingElement(topLevelClass = MFAConfirmIdActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MFAConfirmIdActivity_GeneratedInjector {
  void injectMFAConfirmIdActivity(MFAConfirmIdActivity mFAConfirmIdActivity);
}
