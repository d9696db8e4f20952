package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.List;

/**
 * The check camera's live picture: the back camera opens when the view's surface is ready and
 * closes with it (or stopPreview). It focuses where the user taps, sets the flash and takes the
 * photo (JPEG) that the overlay asks for.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** Set by the camera screen before the view is made: the app's own image analysis follows the capture. */
    private static boolean isVertify;

    private Camera camera;
    private OnPreviewListener listener;

    public interface OnPreviewListener {
        void onTouchFocus(MotionEvent event);

        boolean isOverlayBusy();

        void onCornersDetected(android.graphics.Point p1, android.graphics.Point p2, android.graphics.Point p3, android.graphics.Point p4);

        void onPreviewStarted();

        void onPreviewError(String message);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setIsVertify(boolean vertify) {
        isVertify = vertify;
    }

    public void setOnPreviewListener(OnPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        restartPreview(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }

    /** Opens the camera if needed and starts the picture; focusing asks the listener where (null: automatic). */
    public void restartPreview(boolean focus) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            stopPreview();
            if (listener != null) {
                listener.onPreviewError(e.getMessage());
            }
            return;
        }
        if (listener != null) {
            listener.onPreviewStarted();
            if (focus) {
                listener.onTouchFocus(null);
            }
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isFlashSupported() {
        List<String> modes = flashModes();
        return modes.contains(Camera.Parameters.FLASH_MODE_ON) || modes.contains(Camera.Parameters.FLASH_MODE_AUTO);
    }

    /** True when the camera takes this flash mode (off, auto, on). */
    public boolean setFlashMode(String mode) {
        if (camera == null || !flashModes().contains(mode)) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    private List<String> flashModes() {
        List<String> modes = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        return modes == null ? Collections.<String>emptyList() : modes;
    }

    /** Focuses on this area of the -1000..1000 camera space. */
    public void focusOnArea(Rect area) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !listener.isOverlayBusy()) {
            listener.onTouchFocus(event);
        }
        return true;
    }

    /** Takes the photo; the callback gets its JPEG bytes. */
    void takePicture(Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(null, null, jpeg);
        }
    }
}
