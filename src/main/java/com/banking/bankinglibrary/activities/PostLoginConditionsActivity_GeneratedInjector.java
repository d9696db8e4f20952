package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects PostLoginConditionsActivity (its launcher, through
 * PostLoginConditionsInjector); the activity component implements it.
 */
@OriginatingElement(topLevelClass = PostLoginConditionsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PostLoginConditionsActivity_GeneratedInjector {
  void injectPostLoginConditionsActivity(PostLoginConditionsActivity postLoginConditionsActivity);
}
