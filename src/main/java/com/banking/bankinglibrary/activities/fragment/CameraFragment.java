package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.CheckSideDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.DepositDialogFragment;
import com.banking.bankinglibrary.components.CameraPreview;
import com.banking.bankinglibrary.components.CameraViewOverlay;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.CaptureRules;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import properties.RdcProperties;

public class CameraFragment extends BankingFragmentBase implements CameraPreview.OnPreviewListener, CameraViewOverlay.TakePictureListener {

    public static byte[] imageData;
    public final SessionTimer timer = SessionTimer.getInstance();
    public View toolbar;
    public SwitchCompat cameraModeSwitch;
    public ImageButton flashButton;
    public ImageButton infoButton;
    public TextView checkSideHeader;
    public CameraPreview cameraPreview;
    public CameraViewOverlay overlay;
    public View checkBackHint;
    public TextView checkBackDepositText;
    public ImageView ghostImage;

    public static boolean isVertify;
    public int flashMode = 0;
    public boolean fromReview;
    public String endorsementMessage;
    public int checkSide;
    public boolean backEnabled = true;
    public boolean paused = false;

    /**
     * Returns the captured image data handed over for Alvetec processing.
     *
     * @return image data
     */
    public static byte[] getImageData() {
        return imageData;
    }

    /**
     * Stores the captured image data for Alvetec processing.
     *
     * @param data image data
     */
    public static void setImageData(byte[] data) {
        imageData = data;
    }

	/**
     * Handling on Back Key Pressed
     *
     * @param keyCode keyCode
     * @param event event
     * 
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The hardware camera key is consumed and does nothing here.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backEnabled) {
                finish();
            }
            // Back is always consumed. It finishes the screen only while backEnabled is true,
            // which onNewIntent and onResume set.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Re-enables back handling and reads the Alvetec flag from the new intent.
     *
     * @param intent new intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent turns back handling on again and reads KEY_IS_VERTIFY, default true, into
        // the static flag.
        backEnabled = true;
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
    }

    /**
     * Handling on back press on action bar
     *
     * 
     */
    @Override
    public boolean onHomePressed() {
        // The result code is set before finish. When opened from review, ReviewSnapActivity is
        // started again with KEY_RESULT_SESSIONTIMEOUT set.
        setActivityResult(10004);
        if (fromReview) {
            openReviewSnap(true);
        }

        finish();
        return true;
    }

    /**
     * Keeps the screen on in full screen and passes the Alvetec flag
     * from the intent to the camera preview.
     *
     * @param savedInstanceState savedInstanceState
     * 
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // KEY_IS_VERTIFY defaults to true. It is passed to CameraPreview before onCreateView
        // inflates the preview.
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
        CameraPreview.setIsVertify(isVertify);

         }

    /**
     * Read the intent values, start the session timer and set up the views
     *
     * @param savedInstanceState savedInstanceState
     * 
     */

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Intent intent = getIntent();
        fromReview = intent.getBooleanExtra("KEY_FROM_REVIEW", false);
        endorsementMessage = intent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        // A missing KEY_CHECK_SIDE defaults to 1001, which gets the front header and the front
        // dialog.
        checkSide =
                intent.getIntExtra("KEY_CHECK_SIDE",
                        1001);
        // Elapsed time carries over only when the launcher passes it. The start time is reset on
        // every creation.
        if (intent.hasExtra("KEY_TIMER_TIME_LAPSED")) {
            timer.setTimeLapsed(intent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0L));
        }

        BaseFragment.setCameraActive(true);
        timer.setStartTime(System.currentTimeMillis());

        flashMode = PreferenceUtils.getInt("RDC_flash_mode");

        setupViews();
    }

    /**
     *
     * 
     */
    @Override
    public void onResume() {
        super.onResume();

        // Register this fragment with the shared cache
        Utils.getConfigCache().register(this);

        backEnabled = true;
        // Only onPause sets paused, so the first resume leaves the start to CameraPreview and
        // later resumes restart it. The saved flash mode is applied again each time.
        if (paused) {
            cameraPreview.restartPreview(true);
        }
        applyFlashMode(flashMode);
    }

    /**
     *
     * 
     */

    @Override
    public void onPause() {
        super.onPause();

        // Unregister this fragment from the shared cache
        Utils.getConfigCache().unregister(this);

        // cameraPreview stays null when setupViews fails to obtain it.
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
        }

        paused = true;
    }

    /**
     * Save the values on rotate.
     *
     * @param outState Bundle in which to place your saved state.
     * 
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KeyIsPaused", paused);
    }

    /**
     *
     * Inflates the camera layout.
     *
     * @param inflater - view inflater
     * @param container - parent view
     * @param savedInstanceState - instance of the state that is pereserver from before 
     * @return the view that is created
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.camera_view, container, false);
        return rootView;
    }

    /**
     * Handling the touch screen interaction for camera focus
     *
     * @param event MotionEvent for touch zoom
     * 
     */

    @Override
    public void onTouchFocus(MotionEvent event) {
        int w = cameraPreview.getWidth(), h = cameraPreview.getHeight();
        Point focus;
        // A null event means an automatic focus request at 80 percent across and halfway down the
        // preview. Example: a 1000 by 600 preview gives (800, 300), which becomes the area (600,
        // 0, 800, 200).
        if(event != null) {
            focus = new Point((int) event.getX(), (int) event.getY());
        } else {
            // used for auto focus on 80 percent of camera view
            focus = new Point((int) (w * .8), (h / 2));
        }

        Rect focusAreaRect = calculateFocusArea(focus.x, focus.y, w, h);
        cameraPreview.focusOnArea(focusAreaRect);
    }

	/**
	 * 
	 * Binds the views, applies the saved camera mode and sets up the camera preview
     *
	 * 
     */

    public final void setupViews() {

        final FragmentActivity activity = getActivity();

        toolbar = findViewById(R.id.rdc_top_toolbar);

        flashButton = (ImageButton) findViewById(R.id.flash_button);
        infoButton = (ImageButton) findViewById(R.id.rdc_info_button);
        checkSideHeader = (TextView) findViewById(R.id.rdc_check_side_header);

        checkBackHint = findViewById(R.id.check_back_hint);
        checkBackDepositText = (TextView) findViewById(R.id.check_back_deposit_text);
        ghostImage = (ImageView) findViewById(R.id.camera_ghost_image);

        setCheckSideHeader(checkSideHeader, checkSide);

        cameraModeSwitch = (SwitchCompat) findViewById(R.id.rdc_camera_mode);

        int cameraMode = PreferenceUtils.getInt("rdc_camera_mode");

        // Only a stored mode of 0 checks the switch. The raw stored value goes to the ghost image
        // and hint updates.
        cameraModeSwitch.setChecked(cameraMode == 0);
        // Handle user overriding default camera mode by toggling the switch
        cameraModeSwitch.setOnCheckedChangeListener(cameraModeListener);
        updateGhostImage(checkSide, cameraMode);
        updateCheckBackHint(checkSide, cameraMode);

        // A failed lookup or cast shows an error alert and returns before any listener or
        // SetupTask is set up, leaving cameraPreview null.
        try {
            cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        }
        catch (Exception e) {
            onPreviewError(Utils.getStringResource(R.string.unabletoloadcam));
            return;
        }

        if (!cameraPreview.isFlashSupported()) {
            flashButton.setVisibility(View.INVISIBLE);
        }

        cameraPreview.setOnPreviewListener(this);

        flashButton.setOnClickListener(flashClickListener);
        infoButton.setOnClickListener(infoClickListener);
        new SetupTask(activity).execute();
    }

	/**
     *
	 * Waits for the RDC properties, then adds the overlay and shows the
	 * hint dialog when the capture rules ask for it.
     *
	 * 
     */

    
    public class SetupTask extends AsyncTask<Void, Void, Void> {

        public Context context;

        public SetupTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... voids) {
	    // wait until the RDC properties are available
            RdcProperties rdcProperties = (RdcProperties)PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            // Runs on the background thread and polls every 100 ms until the RDC settings are
            // non-null. Without settings it never returns, and the overlay is never added. An
            // interrupted sleep is only logged, and the wait goes on.
            while(rdcProperties.getRdcSettings() == null) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread because it adds views. A checked switch means camera mode 0 and an
         * unchecked one means mode 1. setupViews, cameraModeListener, infoClickListener and
         * onPreviewStarted use the same mapping, which must match the value stored under
         * rdc_camera_mode.
         */
        @Override
        public void onPostExecute(Void result) {
            // Finish setting up camera mode
            int cameraMode = 1;
            if (cameraModeSwitch.isChecked()) {
                cameraMode = 0;
            }

            // Create overlay and set onTakePictureListener

            if (overlay == null) {
                // An existing overlay is reused, so it keeps the action text setting from its
                // creation. Action text shows only for sides 1001 and 1002.
                overlay = new CameraViewOverlay(context);
                overlay.setLayoutParams(cameraPreview.getLayoutParams());
                overlay.setActionTextVisibility((checkSide == 1001
                        || checkSide == 1002) ? true
                        : false);
            }


            overlay.setOnTakePictureListener(CameraFragment.this);

            overlay.setCameraMode(cameraMode);
            ((RelativeLayout) rootView).addView(overlay);

            // Reorder view to bring top_buttons (back button) to the top
            toolbar.bringToFront();
            // The overlay is added last and would otherwise cover the toolbar and the info button.
            infoButton.bringToFront();

            boolean openDialog = (checkSide == 1001) ? CaptureRules.shouldShowFrontDialog(cameraMode)
                    : CaptureRules.shouldShowBackDialog(cameraMode);

            // Clicking the info button reuses its handler, so the automatic hint hides the ghost
            // image and restarts the preview on dismiss, just like a manual tap. Then false is
            // recorded in CaptureRules for this mode and side.
            if(openDialog) {
                // show the hint dialog automatically
                infoButton.performClick();
                CaptureRules.setDialogPending(cameraMode, checkSide, false);
            }
        }
    }


    /** setting the hits text per element type
     *
     * @param view TextView to write to
     * @param checkSide text entry according to the check side
     * 
     */
    public final void setCheckSideHeader(TextView view, int checkSide) {

        String headerName;
        // Only 1002 gets the back title. Every other value gets the front title, which also serves
        // as the content description.
        if (checkSide == 1002) {
            headerName = Utils.getStringResource(R.string.capture_title_back_check);
        } else {
            headerName = Utils.getStringResource(R.string.capture_title_front_check);
        }
        view.setText(headerName);
        view.setContentDescription(headerName);
    }

    /**
     * get returned image data and pass it on for processing or
     * review based on the flag passed in Intent
     *
     * @param imgData image data
     * 
     */
    @Override
    public void onPictureTaken(byte[] imgData) {
        onCheckSideCaptured(checkSide);
        // Depending on whether we are going to process the image or review it,
        // display the relevant activity
        Intent previousIntent = getIntent();
        Intent displayIntent = null;
        // The flag is read again from getIntent(), defaulting to true, and overwrites the static
        // field.
        isVertify = previousIntent.getBooleanExtra("KEY_IS_VERTIFY", true);

        if (isVertify) {
            // On this path the bytes are not put in the intent; the same array is left in the
            // static imageData field for the processing activity.
            setImageData(imgData);
            Utils.logMessage("Length"," Length" +  imgData.length);
            displayIntent = new Intent(context, AlvetecImageProcessingActivity.class);
            displayIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            displayIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", endorsementMessage);
            // Only side 1002 forwards KEY_RECT_CHECK from the launching intent.
            if(checkSide==1002){
                displayIntent.putExtra("KEY_RECT_CHECK", previousIntent.getIntArrayExtra("KEY_RECT_CHECK"));
            }
        } else {
            displayIntent = new Intent(context, ReviewSnapActivity.class);
            try {
                System.gc();

                Bitmap originalImage = BitmapFactory.decodeByteArray(imgData,
                        0, imgData.length);
                // Dropping the reference lets the captured bytes be collected while the decoded
                // bitmap is held. If OutOfMemoryError is thrown before this line, the original
                // bytes are still sent. If it is thrown after, KEY_IMAGE_DATA is null. Both cases
                // set KEY_IMAGE_PROCESS_ERROR to 100.
                imgData = null;
                if( checkSide == 1002 ) {
                    originalImage = Bitmap.createBitmap(originalImage,
                            0, 0,
                            originalImage.getWidth(), originalImage.getHeight(), null,
                            true);
                }
                // The extra holds a fraction as text, so "0.85" gives a quality of 85.
                int compressQuality = (int) (Float.parseFloat(previousIntent
                        .getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY")) * 100); // reading
                                                                                            // value
                                                                                            // from
                                                                                            // string
                                                                                            // and
                                                                                            // using
                                                                                            // as
                                                                                            // percentage
                String compressFormat = previousIntent
                        .getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
                ByteArrayOutputStream streamData = new ByteArrayOutputStream();
                // Any format other than "PNG", in any letter case, is written as JPEG. PNG is
                // lossless, so the quality only affects JPEG.
                if (compressFormat.equalsIgnoreCase("PNG")) {
                    originalImage.compress(Bitmap.CompressFormat.PNG, compressQuality,
                            streamData);
                } else {
                    originalImage.compress(Bitmap.CompressFormat.JPEG, compressQuality,
                            streamData); // Compresses the data
                }

                imgData = streamData.toByteArray();

                streamData.close();
                originalImage.recycle();
            } catch (OutOfMemoryError error) {
                Utils.logMessage("OutOfMemoryError", "OutOfMemoryError");
                displayIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            } catch (IOException e) {
                Utils.logMessage("IOException", "IOException");
            }
            displayIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            displayIntent.putExtra("KEY_IMAGE_PROCESSED", false);
            displayIntent.putExtra("KEY_IMAGE_DATA", imgData);
            displayIntent.setAction("KEY_PROCESS_IMAGE");
        }
        // The camera screen finishes right after the hand-off on both paths.
        startActivity(displayIntent);

        finish();
    }

    /**
     * Applies the saved flash mode
     *
     * @param flashMode flashMode
     * 
     */
    public final void applyFlashMode(int flashMode) {
        // Code 1 is auto, 2 is on, and any other value is off. The icon and the stored preference
        // change only when the preview accepts the mode.
        String flashModeName = "off";
        int flashIcon = R.drawable.icon_flash_off;
        switch (flashMode) {
            case 1:
                flashModeName = "auto";
                flashIcon = R.drawable.icon_flash_automatic;
                break;
            case 2:
                flashModeName = "on";
                flashIcon = R.drawable.icon_flash_on;
                break;
            default:
                break;
        }
        if (cameraPreview.setFlashMode(flashModeName)) {
            setFlashButton(flashModeName, flashIcon);
        }
    }
    /**
     * set the image for flash
     *
     * @param mode Selected flash mode
     * @param resId Image ressource id
     * 
     */
    public final void setFlashButton(String mode, int resId) {
        if (!TextUtils.isEmpty(mode)) {
            flashButton.setImageDrawable(ContextCompat.getDrawable(context,
                    resId));
            flashButton.setContentDescription(getFlashModeDescription(mode));
            // This is the inverse of the mapping in applyFlashMode: off is 0, auto is 1, and any
            // other non-empty name is 2. It is saved so the next onActivityCreated restores it.
            flashMode = mode.equals("off") ? 0 : (mode
                    .equals("auto") ? 1 : 2);
            PreferenceUtils.putInt("RDC_flash_mode", flashMode);
        }
    }

    /**
     *  Description of the given flash mode
     *
     * @return description for flash mode
     * 
     */
    public final String getFlashModeDescription(String flashMode) {
        // An unknown mode name yields an empty description.
        String description = "";
        if ("off".equals(flashMode)) {
            description = Utils.getStringResource(R.string.rdc_flash_mode_off);
        } else if ("on".equals(flashMode)) {
            description = Utils.getStringResource(R.string.rdc_flash_mode_on);
        } else if ("auto".equals(flashMode)) {
            description = Utils.getStringResource(R.string.rdc_flash_mode_auto);
        }

        return description;
    }

    /**
     * check whether the overlay reports itself busy
     *
     * @return true if the overlay exists and is busy.
     * 
     */

    @Override
    public boolean isOverlayBusy() {
        // Reports false until SetupTask has created the overlay.
        return overlay != null && overlay.isBusy();
    }

    /**
     * set the detected check corners on the overlay if they changed
     *
     * @param p1 first corner
     * @param p2 second corner
     * @param p3 third corner
     * @param p4 fourth corner
     */
    @Override
    public void onCornersDetected(Point p1, Point p2, Point p3, Point p4) {
        // Until SetupTask creates the overlay, overlay is null. The resulting exception is caught
        // and only logged, so those corners are dropped.
        try {

            // Identical corners return early, so the overlay is not redrawn when nothing moved.
            if((overlay.firstCorner.x == p1.x) &&  (overlay.firstCorner.y == p1.y) &&
                    (overlay.thirdCorner.x == p3.x) && (overlay.thirdCorner.y == p3.y) &&
                    (overlay.secondCorner.x == p2.x) &&  (overlay.secondCorner.y == p2.y) &&
                    (overlay.fourthCorner.x == p4.x) && (overlay.fourthCorner.y == p4.y)){
                return;
            }
            // Set the new corners on our overlay
            overlay.firstCorner.x = p1.x;
            overlay.firstCorner.y = p1.y;

            overlay.secondCorner.x = p2.x;
            overlay.secondCorner.y = p2.y;

            overlay.thirdCorner.x = p3.x;
            overlay.thirdCorner.y = p3.y;

            overlay.fourthCorner.x = p4.x;
            overlay.fourthCorner.y = p4.y;

            overlay.invalidate();
        } catch (Exception e) {
            Utils.logMessage("SetCorners","error setting corners ");
        }
	}

    /**
     * Calculates the camera focus area for a point on the view
     * @return focus area in the -1000..1000 camera coordinate space
     *
     */
    public final Rect calculateFocusArea(int x, int y, int viewWidth, int viewHeight) {
        // Maps a view point into the camera's -1000..1000 area space and returns a 200 by 200
        // square whose top left corner is that point. Example: x = 800 in a 1000 wide view gives
        // 800 / 1000 * 2000 - 1000 = 600, so left 600 and right 800.
        int focusAreaSize = 200;
        /**
         * Convert from View's width and height to +/-1000 screen
         */
        int tempX =
                Float.valueOf((((float) x / (float) viewWidth) * 2000) -
                        1000).intValue();
        int tempY =
                Float.valueOf((((float) y / (float) viewHeight) * 2000) -
                        1000).intValue();

        // auto-focus can't handle drawing outside of the area, so we ensure
        // our rect never does.
        int rectLeft = Math.min(Math.max(tempX, -1000), 1000
                - focusAreaSize);
        int rectTop = Math.min(Math.max(tempY, -1000), 1000
                - focusAreaSize);

        // Left and top are clamped to -1000..800, so the right and bottom edges never pass 1000. A
        // touch at x = 1000 maps to 1000, is clamped to 800, and gives a square from 800 to 1000.
        // A zero width or height makes the float division infinite or NaN; intValue turns those
        // into Integer.MAX_VALUE or 0, and the clamp still keeps the square in range.
        return new Rect(rectLeft, rectTop, rectLeft + focusAreaSize, rectTop
                + focusAreaSize);
    }

    /**
     * Shows the ghost check image for the check side in camera mode 1
     * @param mode camera mode
     * @param mDialogCheckSide check side
     */
    public final void updateGhostImage(int mDialogCheckSide, int mode) {
            // The ghost outline shows only in camera mode 1. Any side other than 1001 uses the
            // back image.
            if (mode == 1) {
                if(mDialogCheckSide == 1001) {
                    ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_front, null));
                } else {
                    ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_back, null));
                }
                ghostImage.setVisibility(View.VISIBLE);
            } else {
                ghostImage.setVisibility(View.GONE);
            }
    }

    /**
     * Hides the ghost check image in camera mode 1
     * @param checkSide check side
     * @param cameraMode camera mode
     */
    public final void hideGhostImage(int checkSide, int cameraMode) {
        // Hides the ghost while a hint dialog is open. The dismiss listeners show it again through
        // updateGhostImage.
        if (cameraMode == 1) {
            ghostImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the endorsement hint for the back of the check, hides it otherwise
     * @param checkSide check side
     * @param cameraMode camera mode
     */
    public final void updateCheckBackHint(int checkSide, int cameraMode) {
        // The endorsement hint shows only for side 1002.
        if (checkSide == 1002) {
            String depositText = getEndorsementMessage();
            checkBackHint.setVisibility(View.VISIBLE);
            checkBackDepositText.setText(depositText);
        } else {
            checkBackHint.setVisibility(View.GONE);
        }
    }

    /**
     * Register a camera mode switch listener and invoke
     * overlay.setCameraMode when user flips the camera mode
     * 
     */
    public final CompoundButton.OnCheckedChangeListener cameraModeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // The choice is stored at once. Until SetupTask finishes, overlay is null, and
            // onPostExecute then reads the switch itself.
            int cameraMode = isChecked ? 0 : 1;
            PreferenceUtils.putInt("rdc_camera_mode", cameraMode);
            if (overlay != null) {
                overlay.setCameraMode(cameraMode);
            }
        }
    };

    /**
     * OnClickListener for flash button
     * 
     */
    public final View.OnClickListener flashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cycleFlashMode();
        }
    };

    /**
     * Register a info button click listener and show tooltip fragment on info
     * button click.
     * 
     */
    public final View.OnClickListener infoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // cameraMode is captured when the dialog opens, and the dismiss listener uses that
            // captured value.
            final int cameraMode = cameraModeSwitch.isChecked() ? 0 : 1;

            hideGhostImage(checkSide, cameraMode);

            if (checkSide == 1001) {
                CheckSideDialogFragment.newInstance(cameraMode,
                        new CheckSideDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                updateGhostImage(checkSide, cameraMode);
                                cameraPreview.restartPreview(true);
                            }
                        }).showDialog(getActivity().getSupportFragmentManager());
            } else {
                DepositDialogFragment.newInstance(getEndorsementMessage(),
                        new DepositDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                updateGhostImage(checkSide, cameraMode);
                                cameraPreview.restartPreview(true);
                            }
                        }).showDialog(getActivity().getSupportFragmentManager());
            }
        }
    };

    /**
     * KEY_RESULT_SESSIONTIMEOUT is added only when dueToTimeout is true.
     */
    public final void openReviewSnap(boolean dueToTimeout){
        Intent reviewIntent = new Intent( getHostContext(),
                ReviewSnapActivity.class );

        reviewIntent.putExtra( "KEY_CHECK_SIDE", checkSide);
        reviewIntent.putExtra( "KEY_IMAGE_PROCESSED", false);
        reviewIntent.putExtra("KEY_FROM_REVIEW", true);

        if(dueToTimeout){
            reviewIntent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
        }

        startActivity(reviewIntent);
    }

    public final String getEndorsementMessage() {
        String endorsementMessage = this.endorsementMessage;

        // A null or empty message from the intent falls back to the mobile deposit text, formatted
        // with the IFF header string.
        if (TextUtils.isEmpty(endorsementMessage)) {
            String headerName = Utils.getStringResource(R.string.IFF_Header_Text);
            String depositText = Utils.getFormattedString(R.string.print_mobile_deposit_only, headerName);
            endorsementMessage = depositText;
        }

        return endorsementMessage;
    }

    /**
     * Steps through the cycle off, auto, on, off. Each case lists the next mode, then the one
     * after, then the current one, and the first mode the preview accepts is applied. Example:
     * from off (0) on a device that rejects auto, the flash goes to on. If no mode is accepted,
     * nothing changes.
     */
    public final void cycleFlashMode() {

        String[] modes = new String[3];
        int[] icons = new int[3];
        switch (flashMode) {
            case 0:

                modes[0] = "auto";
                modes[1] = "on";
                modes[2] = "off";

                icons[0] = R.drawable.icon_flash_automatic;
                icons[1] = R.drawable.icon_flash_on;
                icons[2] = R.drawable.icon_flash_off;
                break;

            case 1:

                modes[0] = "on";
                modes[1] = "off";
                modes[2] = "auto";

                icons[0] = R.drawable.icon_flash_on;
                icons[1] = R.drawable.icon_flash_off;
                icons[2] = R.drawable.icon_flash_automatic;
                break;

            case 2:

                modes[0] = "off";
                modes[1] = "auto";
                modes[2] = "on";

                icons[0] = R.drawable.icon_flash_off;
                icons[1] = R.drawable.icon_flash_automatic;
                icons[2] = R.drawable.icon_flash_on;
                break;

            // A flashMode outside 0..2 leaves the flash untouched.
            default:
                return;
        }

        for (int i = 0; i < modes.length; i++) {
            if (cameraPreview.setFlashMode(modes[i])) {
                setFlashButton(modes[i], icons[i]);
                return;
            }
        }
    }

    @Override
    public void onPreviewStarted() {
        // The Handler posts to the thread that calls onPreviewStarted. After 2000 ms, touch is
        // enabled and the mode is read again from the switch, so a change made during the delay is
        // used.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overlay == null) {
                    // The overlay is not made yet: try again.
                    if (isAdded()) mHandler.postDelayed(this, 100);
                    return;
                }
                overlay.setEnableTouch();
                overlay.setCameraMode(cameraModeSwitch.isChecked() ? 0 : 1);
            }
        }, 2000);
    }

    @Override
    public void onPreviewError(String message) {
        showAlert(message, R.string.AlertTitle_Error);

    }

}
