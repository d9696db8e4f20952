/*
 * Shows the screen for users not yet enrolled in P2P. It tints a head illustration and a dollar
 * sign with the primary brand colour and places the sign by a column count worked out from the
 * screen width. onCreateView has to set enrollButton before onActivityCreated calls setupHeader,
 * because applyTypefaces uses it. onResume plays staggered fade animations over animatedViews.
 * Tapping enroll tracks the event and replaces this screen with the registration activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.TextFontHelper;
import tracking.AnalyticsTracker;

public class P2PUnregisteredFragment extends com.banking.bankinglibrary.controller.BaseFragment {
    public Button enrollButton;
    /**
     * In onResume each non-null entry is animated, and its index is its column.
     */
    public ImageView[] animatedViews;
    /**
     * Fixed at 5 in landscape and worked out from the screen width in portrait; it sets the sign's
     * left margin and lastColumnIndex.
     */
    public int columnCount;
    public int lastColumnIndex;

    /**
     * Converts dp measurement to px
     *
     * @param dps
     * @return Integer - no. of pixels
     */
    public final int dpToPx(int dps) {
        // Example: at density 3.0, 12 dp gives 36 px and 4 dp gives 12 px; Math.round is used
        // rather than truncation.
        float scale = getHostContext().getResources().getDisplayMetrics().density;
        return Math.round(dps * scale);
    }

    /**
     * Sets up the head and its animated dollar symbol according to
     * the shape of the illustration.
     */
    public void setupHeader() {


        // Must run after onCreateView, because applyTypefaces dereferences enrollButton.
        setInProgress(false);
        applyTypefaces();
        boolean isLandscape = Utils.isLandscape();
        int primaryColor = BrandingColors.getPrimaryColor();
        // Theme - color the head
        Drawable drawable = Utils.getDrawableResource(R.drawable.p2p_not_enrolled_head);
        // SRC_IN keeps the drawable's alpha shape and replaces all of its colour with the primary
        // colour.
        drawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        int headWidth = drawable.getIntrinsicWidth();
        ImageView headView = (ImageView) findView(R.id.p2p_head);
        headView.setImageDrawable(drawable);

        // Shift the padding based on the head's shape
        int padding = headView.getPaddingLeft();
        if (!isLandscape) {
            // In portrait only, the left padding grows by 20% of the head's intrinsic width,
            // truncated; for example a 200 px head adds 40 px. This padding also feeds the column
            // count below.
            padding += (int) (headWidth * .20);
            headView.setPadding(padding, headView.getPaddingTop(), headView.getPaddingRight(), headView.getPaddingBottom());
        }

        // Used to calculate the column and row offsets
        int columnOffset = dpToPx(12);
        int rowOffset = dpToPx(4);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);
        int dollarWidth = bitmap.getWidth();

        if (isLandscape) {
            columnCount = 5;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int marginWidth = (metrics.widthPixels - headWidth) / 2;
            // Integer division. Example: width 1080 px and head 400 px give a margin of 340; with
            // padding 80 and a 60 px sign, 80 + 340 - 30 = 390, and 390 / 36 gives 10 columns.
            columnCount = (padding + marginWidth - dollarWidth / 2) / columnOffset;
        }

        // onResume uses this index to pick the one view that gets a show-on-start listener instead
        // of a fade-out.
        lastColumnIndex = columnCount - 1;

        addAnimatedDollarSign(bitmap, primaryColor, columnOffset, rowOffset);
    }

    public final void applyTypefaces() {
        // Load fonts
        Typeface robotoLight = TextFontHelper.loadFontByIndex(context, 13);
        Typeface robotoRegular = TextFontHelper.loadFontByIndex(context, 9);

        // Apply fonts
        TextView tv = (TextView) findView(R.id.text_title);
        tv.setTypeface(robotoLight);
        tv = (TextView) findView(R.id.text_top);
        tv.setTypeface(robotoRegular);
        enrollButton.setTypeface(robotoRegular);
    }

    /**
     * Adds the tinted dollar sign to the animation holder, placed by the
     * column count and the row offset.
     *
     * @param bitmap       {@link Bitmap}
     * @param color        tint color
     * @param columnOffset horizontal offset per column in px
     * @param rowOffset    top margin in px
     */
    public final void addAnimatedDollarSign(Bitmap bitmap, int color, int columnOffset, int rowOffset) {
        FrameLayout holder = (FrameLayout) findView(R.id.p2p_anim_holder);
        // The drawable wraps a mutable copy, so the tint and the view do not share pixels with the
        // decoded bitmap.
        BitmapDrawable drawable = new BitmapDrawable(bitmap.copy(bitmap.getConfig(), true));

        ImageView imageView = new ImageView(getActivity());
        imageView.setVisibility(View.VISIBLE);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), Gravity.LEFT);
        // Puts the sign at the last column; for example 10 columns at 36 px give a left margin of
        // 324 px.
        params.leftMargin = columnOffset * (columnCount - 1);
        // The row offset becomes the top margin, for example 12 px at density 3.0.
        params.topMargin = rowOffset;
        holder.addView(imageView, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHeader();
    }

    @Override
    public void onClick(View target) {
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION);
        Intent intent = new Intent(getHostContext(), com.banking.bankinglibrary.activities.P2PRegistrationActivity.class);
        if(getActivity().getIntent() != null ) {
            intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",false));
        }
        startActivity(intent);
        finishActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceBundle) {
        rootView = getThemedInflater(inflator).inflate(R.layout.p2p_unregistered_layout, null);
        // Assigned here so it already exists when setupHeader runs from onActivityCreated.
        enrollButton = (Button)findView(R.id.Btn_P2PEnroll);
        enrollButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays null until views are supplied; in that case no animation runs.
        if (animatedViews != null) {


            for (int columnIndex = 0; columnIndex < animatedViews.length; ++columnIndex) {
                ImageView view = animatedViews[columnIndex];
                if (view != null) {
                    // Passing false lets each child animation keep its own interpolator.
                    AnimationSet animationSet = new AnimationSet(false);
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_in);
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_out);
                    animationSet.addAnimation(fadeInAnimation);
                    // Every column but the last fades in and then out; the last one only fades in
                    // and is made visible when it starts, so it stays on screen.
                    if (columnIndex != lastColumnIndex) {
                        animationSet.addAnimation(fadeOutAnimation);

                    } else {
                        // Make last dollar visible when its animation starts
                        animationSet.setAnimationListener(new ShowOnStartListener(view));
                    }
                    // Offset animation per column so they go in order
                    animationSet.setStartOffset(columnIndex * 100 + 200);
                    // Example: column 0 starts after 200 ms and column 3 after 500 ms.
                    view.startAnimation(animationSet);
                }
            }

        }
    }

    /**
     * Listener to make the passed in view visible on start
     */
    public class ShowOnStartListener implements Animation.AnimationListener {
        public ImageView imageView;


        /**
         * Keeps the view so onAnimationStart can make it visible; a null view is ignored.
         */
        public ShowOnStartListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
