/*
 * Fragment whose only behaviour is inflating a fixed error-state layout and returning it as its
 * view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;

public class ErrorStateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // framework adds the view itself.
        mRootLayout = getThemedInflater(inflater).inflate(R.layout.error_state_fragment_layout, container, false);
        return mRootLayout;
    }
}
