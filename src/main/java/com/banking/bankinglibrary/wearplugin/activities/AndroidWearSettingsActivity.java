/*
 * Builds the screen for the watch's quick balance settings. It sets the layout with its one
 * fragment container, then the action bar's title and up arrow.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/** Hosts AndroidWearSettingsFragment: quick balance on the watch, opened from the quick access hub. */
public class AndroidWearSettingsActivity extends IFSActivityController {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.android_wear_settings_activity, new int[] { R.id.fragment_android_wear_settings });
        // The title is read from resources through Utils, and the home-as-up setting shows the up
        // arrow beside it.
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.qb_android_wear));
        actionBarWrapper.setHomeAsUpEnabled(true);
    }
}
