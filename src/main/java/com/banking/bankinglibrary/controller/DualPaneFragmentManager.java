package com.banking.bankinglibrary.controller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Shows, finds and removes the fragments of a one- or two-pane screen by the tags its listener
 * gives them. The fragment that a container shows first stays; fragments shown over it go on the
 * back stack under their tag, so back (or removeFragment) takes them off again. Each change runs at
 * once, so a lookup right after it sees it. The fragments themselves are restored by the
 * FragmentManager; the saved state holds the tags that were on screen.
 */
public class DualPaneFragmentManager {

    private static final String KEY_TAGS = "DUAL_PANE_TAGS";

    public interface DualPaneListener {
        int getFragmentContainerId(Fragment fragment, String tag);

        String getFragmentTag(Fragment fragment);

        void updateAccessibilityImportance();
    }

    private final DualPaneListener listener;
    private final FragmentManager fragmentManager;
    private ArrayList<String> savedTags;

    public DualPaneFragmentManager(DualPaneListener listener, FragmentManager fragmentManager) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    public void restoreState(Bundle state) {
        savedTags = state != null ? state.getStringArrayList(KEY_TAGS) : null;
    }

    public Bundle saveState() {
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            String tag = listener.getFragmentTag(fragment);
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        Bundle state = new Bundle();
        state.putStringArrayList(KEY_TAGS, tags);
        return state;
    }

    public boolean hasSavedState() {
        return savedTags != null && !savedTags.isEmpty();
    }

    /** The restored fragments are back on screen; only their accessibility needs setting again. */
    public void restoreFragments() {
        savedTags = null;
        updateAccessibility();
    }

    public Fragment findFragment(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public void showFragment(Fragment fragment) {
        String tag = listener.getFragmentTag(fragment);
        int containerId = listener.getFragmentContainerId(fragment, tag);
        boolean overAnother = fragmentManager.findFragmentById(containerId) != null;
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(containerId, fragment, tag);
        if (overAnother) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
        updateAccessibility();
    }

    public void removeFragment(Fragment fragment) {
        String tag = listener.getFragmentTag(fragment);
        if (!fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
        updateAccessibility();
    }

    private void updateAccessibility() {
        if (!fragmentManager.getFragments().isEmpty()) {
            listener.updateAccessibilityImportance();
        }
    }
}
