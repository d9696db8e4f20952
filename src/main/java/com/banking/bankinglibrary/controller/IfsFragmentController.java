package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.worker.LogoutWorker;

/**
 * A fragment hosted by IFSActivityController. The host offers it, in order, keys, new intents,
 * dialogs, session timeout, logout, refresh and the return from background. The session's end
 * (logout, session timeout) is handled here: the logout request goes to the bank and the host
 * logs out; the other hooks leave the event to the host.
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

    /** Sends the logout request (LogoutWorker) and logs the host out; true when it did. */
    public boolean handleLogout() {
        if (!(getActivity() instanceof IFSActivityController)) {
            return false;
        }
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("ifs-activity-logout-worker",
                ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(LogoutWorker.class).build());
        ((IFSActivityController) getActivity()).performLogout();
        return true;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Logs out as handleLogout does, the host telling the login screen that the session timed out. */
    public boolean handleSessionTimeout(int type) {
        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).sessionTimedOut = true;
            ((IFSActivityController) getActivity()).sessionTimeoutType = type;
        }
        return handleLogout();
    }

    // What a fragment hosted directly on this base (the alert editor) uses of it.
    /** The view the fragment inflated. */
    public android.view.View rootView;

    public android.view.View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /** The intent that started the host activity. */
    public Intent getActivityIntent() {
        return requireActivity().getIntent();
    }

    /** The dialog with this id, for fragments that make theirs here: the host asks createDialog. */
    public Dialog onCreateDialog(int id) {
        return null;
    }

    /** False for a fragment that only shows (a header), taking no input. */
    public boolean isInteractive() {
        return true;
    }

    public Object getSystemService(String name) {
        return requireActivity().getSystemService(name);
    }

    /** Ends an edit in progress, as when the user leaves the field. */
    public void finishEditing() {
    }

    /** True when the host may close the fragment without asking it first. */
    public boolean isDismissible() {
        return true;
    }
}
