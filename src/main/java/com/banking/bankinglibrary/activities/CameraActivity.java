/*
 * Asks for the camera permission on creation and shows the check capture layout either at once or
 * from the permission callback. Request code 4 links the request to its result.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Window;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.PermissionUtils;

/**
 * Hosts the RDC camera fragment once the camera permission is granted.
 */
public class CameraActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setupLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // When this returns true the preview is shown immediately; otherwise the layout waits for
        // onRequestPermissionsResult with code 4.
        if (PermissionUtils.requestPermissionIfNeeded(this, "android.permission.CAMERA", 4)) {
            showCameraPreview();
        }
    }

    public final void showCameraPreview() {
        // The toolbar is hidden so the capture layout fills the window.
        actionBarWrapper.setToolbarVisible(false);
        setupLayout(R.layout.rdc_camera_activity, new int[]{R.id.fragment_rdccamera});
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public int getScreenId() {
        return 6;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 4) {
            if (PermissionUtils.isGranted(grantResults)) {
                showCameraPreview();
            } else {
                // On a denial, the screen shows an explanation dialog instead of the capture
                // layout.
                PermissionUtils.showExplanationDialog(this, R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied);
            }
        } else {
            // Results for other request codes go to the inherited handler.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
