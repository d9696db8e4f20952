package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;

/**
 * Drawn over the check camera's picture: the check's corners as found, and the prompt to tap.
 * Once touch is enabled (the picture is running), a tap takes the photo through the camera view
 * beside it and hands its bytes to the listener; the overlay stays busy from then on.
 */
public class CameraViewOverlay extends View {

    public final Point firstCorner = new Point();
    public final Point secondCorner = new Point();
    public final Point thirdCorner = new Point();
    public final Point fourthCorner = new Point();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TakePictureListener listener;
    private boolean actionTextVisible;
    private boolean touchEnabled;
    private boolean busy;
    private int cameraMode;

    public interface TakePictureListener {
        void onPictureTaken(byte[] imageData);
    }

    public CameraViewOverlay(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setTextSize(40);
        setContentDescription(context.getString(R.string.rdc_tap_to_capture));
    }

    public boolean isBusy() {
        return busy;
    }

    public void setActionTextVisibility(boolean visible) {
        actionTextVisible = visible;
        invalidate();
    }

    public void setOnTakePictureListener(TakePictureListener listener) {
        this.listener = listener;
    }

    /** 0: the check's corners are drawn as found; 1: the ghost check beside this overlay guides instead. */
    public void setCameraMode(int mode) {
        cameraMode = mode;
        invalidate();
    }

    public void setEnableTouch() {
        touchEnabled = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraMode == 0 && !firstCorner.equals(thirdCorner)) {
            Point[] corners = {firstCorner, secondCorner, thirdCorner, fourthCorner};
            for (int i = 0; i < 4; i++) {
                Point a = corners[i], b = corners[(i + 1) % 4];
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        if (actionTextVisible && touchEnabled) {
            canvas.drawText(getContext().getString(R.string.rdc_tap_to_capture), 40, getHeight() - 60, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !touchEnabled || busy || listener == null) {
            return touchEnabled;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CameraPreview) {
                busy = true;
                ((CameraPreview) parent.getChildAt(i)).takePicture((data, camera) -> listener.onPictureTaken(data));
            }
        }
        return true;
    }
}
