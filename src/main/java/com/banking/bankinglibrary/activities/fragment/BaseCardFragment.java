package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseFragment;

/**
 * A card or button a screen's layout holds: each time the screen shows, the card updates its
 * content and visibility from the state it reads.
 */
public abstract class BaseCardFragment extends BaseFragment {

    public void updateCardContent() {
    }

    public void refreshVisibility() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCardContent();
        refreshVisibility();
    }
}
