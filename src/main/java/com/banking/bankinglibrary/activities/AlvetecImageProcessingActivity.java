/*
 * Hosts the image-processing fragment in a full-screen layout with the toolbar hidden, and leaves
 * the theme unchanged.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity for RDC to show processing of images
 */
public class AlvetecImageProcessingActivity extends IFSActivityController
{

    /**
     * Intentionally empty, so the base theming is not applied to this screen.
     */
    @Override
    public void applyTheme()
    {
        //do nothing
    }

    @Override
    public int getHomeUpIconType()
    {
        return 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The toolbar is hidden before setupLayout places the fragment_rdcVertifyImageProcessing
        // container.
        actionBarWrapper.setToolbarVisible(false);
        setupLayout(R.layout.vertify_processing_activity, new int[]{R.id.fragment_rdcVertifyImageProcessing});
    }

}
