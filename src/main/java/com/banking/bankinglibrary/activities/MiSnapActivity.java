/*
 * Hosts the MiSnap camera overlay fragment in a full-screen landscape activity. It replaces the
 * base theming with a no-op, fixes the orientation to sensor landscape and hides the toolbar
 * before laying out the overlay container.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class MiSnapActivity extends IFSActivityController {

    /**
     * Replaces the base applyTheme with a no-op for this camera screen.
     */
    @Override
    public void applyTheme() {
        // Intentionally left empty.
    }

    @Override
    public int getScreenOrientation() {
        // Either landscape direction is allowed, following the sensor; portrait never is.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is hidden before setupLayout, so the overlay gets the whole screen.
        actionBarWrapper.setToolbarVisible(false);
        this.setupLayout(R.layout.misnap_camera_activity, new int[] {
            R.id.misnapOverlayFragment
        });
    }

}
