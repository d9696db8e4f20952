package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * A fragment hosted by IFSActivityController. The host offers it, in order, keys, new intents,
 * dialogs, session timeout, logout, refresh and the return from background; each hook here
 * leaves the event to the host.
 */
public abstract class IfsFragmentController extends Fragment {

    /** What a hosted fragment may ask of its host activity. */
    public interface DialogHost {
        void showFragmentDialog(int id, Bundle bundle);

        void setLogoutVisibility(int visibility);

        void onSelectionChanged(int index);

        void setMenuEnabled(boolean enabled);
    }

    /** The dialog with this id, shown for this fragment by the host; null when it has none. */
    public Dialog createDialog(int id) {
        return null;
    }

    public void prepareDialog(int id, Dialog dialog) {
    }

    public void refresh() {
    }

    public void onNavigationChanged() {
    }

    public void onReturnFromBackground() {
    }

    public void handleNewIntent(Intent intent) {
    }

    /** True when the fragment handled the logout itself. */
    public boolean handleLogout() {
        return false;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** True when the fragment handled the session timeout of this kind itself. */
    public boolean handleSessionTimeout(int type) {
        return false;
    }
}
