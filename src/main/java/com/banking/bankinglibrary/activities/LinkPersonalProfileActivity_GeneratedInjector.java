package com.banking.bankinglibrary.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects LinkPersonalProfileActivity (its navigator, through
 * ProfileLinkingDisclosureInjector); the activity component implements it.
 */
@OriginatingElement(topLevelClass = LinkPersonalProfileActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LinkPersonalProfileActivity_GeneratedInjector {
  void injectLinkPersonalProfileActivity(LinkPersonalProfileActivity linkPersonalProfileActivity);
}
