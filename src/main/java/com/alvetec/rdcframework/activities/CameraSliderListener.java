/*
 * Relays every value change from a Material slider to a static handler on the camera activity,
 * passing the slider, its new value and whether the user made the change.
 */
package com.alvetec.rdcframework.activities;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

public final class CameraSliderListener implements BaseOnChangeListener<Slider> {

    /**
     * Activity handed to the static handler on every change; set once in the constructor.
     */
    public final CameraActivity cameraActivity;

    public CameraSliderListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        forwardSliderChange(slider, value, fromUser);
    }

    public final void forwardSliderChange(Slider slider, float value, boolean fromUser){
        // Hands the slider change to the activity's handler
        CameraActivity.handleSliderChange(cameraActivity, slider, value, fromUser);
    }
}
