package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

import tracking.AnalyticsTracker;
import app.callbacks.ConfirmListener;
import app.session.SessionManager;
import xm.Subscribe;

/**
 * Implements ConfirmListener so the notification-center fragment can call back into this activity.
 */
public class MessagesActivity extends IFSActivityController implements ConfirmListener{
    public boolean dialogOpen;
    public WeakReference<MessagesActivity> activityRef = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public StaticNavigationItem getDefaultNavigationItem() {
        // Multi-account sessions use a separate navigation entry, which also determines the title.
        return SessionManager.getInstance().isMultiAccountMode() ? StaticNavigationItem.BMA_MESSAGES : StaticNavigationItem.MESSAGES;

    }
    /**
     * Prefers the label of the matching navigation item. Falls back to the static resource label
     * when no item has that id, and returns "" when there is no default item.
     */
    @Override
    public String getTitleText(){
        StaticNavigationItem navigationItem = getDefaultNavigationItem();
        String title = "";
        if(navigationItem != null){
            Item currentNavigationItem = NavigationManager.INSTANCE.findItem(navigationItem.getId());
            if(currentNavigationItem!=null){
                title = currentNavigationItem.fetchLabel();
            }else{
                title = Utils.getStringResource(navigationItem.getLabelResourceId());
            }
        }
        return title;
    }
    
    @Override
    public void showConfirmationDialog(String title, String msg){
    	// Stops a second confirmation dialog from stacking on top of one already showing. Only
    	// onDialogConfirmationEvent clears the flag.
    	if(!dialogOpen){
    		dialogOpen = true;
    		ConfirmationDialogFragment.newInstance(title, msg, new DialogConfirmationEvent()).show(getSupportFragmentManager(), this.getClass().getName());
    	}
    }

    @Override
    public void onComplete() {
        performAction(2);
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the notification-center fragment gets this activity as its listener. Other
        // fragments are ignored here.
        if (R.id.fragment_notification_center == fragment.getId()) {
            final MessagesFragment messageFragment = (MessagesFragment) fragment;
            messageFragment.setListener(this);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // False when the extra is absent, i.e. the screen was not opened from the bottom
        // navigation.
        visible = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.e(!visible);
        this.setLogoutVisibility(View.VISIBLE);
        this.setupLayout(R.layout.messages_activity, new int[] {R.id.fragment_notification_center});
        // Created here and cleared in onDestroy. onDestroy therefore assumes onCreate ran.
        activityRef = new WeakReference<MessagesActivity>(this);
        
    	this.dialogOpen = false;
        
        // The fragment manager restores a showing dialog after recreation. Restoring the flag
        // keeps showConfirmationDialog from adding a duplicate.
        if(savedInstanceState!=null){
        	this.dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        activityRef.clear();
    }
    
    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent e){
    	// Re-enables showConfirmationDialog once the current dialog is confirmed.
    	this.dialogOpen = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.getConfigCache().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause.
        Utils.getConfigCache().register(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Key must match the one read back in onCreate.
        outState.putBoolean("LOCAL_DIALOG_OPEN", this.dialogOpen);
    }
}
