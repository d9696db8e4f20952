package com.alvetec.rdcframework.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.Slider;

/**
 * Stand-in for the Alvetec remote-deposit framework's camera screen (the vendor's, in no file and
 * served by no registry): only what CameraSliderListener calls. It keeps the capture slider's value
 * as the camera's zoom. Nothing starts it.
 */
public class CameraActivity extends AppCompatActivity {
    public float zoom;

    public static void handleSliderChange(CameraActivity activity, Slider slider, float value, boolean fromUser) {
        activity.zoom = value;
    }
}
