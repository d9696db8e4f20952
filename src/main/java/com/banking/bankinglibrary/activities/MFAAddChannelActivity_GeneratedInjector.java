package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point that injects MFAAddChannelActivity; the activity component implements it. */
@OriginatingElement(topLevelClass = MFAAddChannelActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MFAAddChannelActivity_GeneratedInjector {
  void injectMFAAddChannelActivity(MFAAddChannelActivity mFAAddChannelActivity);
}
