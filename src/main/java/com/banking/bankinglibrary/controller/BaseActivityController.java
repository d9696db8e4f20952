package com.banking.bankinglibrary.controller;

import android.content.pm.ActivityInfo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.banking.AppComponent;

import app.session.SessionManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The base of every screen: an AppCompatActivity on which IFSActivityController builds the frame.
 * Screens with injected fields override inject().
 */
public abstract class BaseActivityController extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /** Every screen's base fields (navigator, response cache) are set before the screen builds itself. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof IFSActivityController) {
            ((AppComponent) generatedComponent()).injectScreen((IFSActivityController) this);
        }
        super.onCreate(savedInstanceState);
        if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(getScreenOrientation());
        }
    }

    /** The app's injection component, which the screens' inject() use. */
    @Override
    public Object generatedComponent() {
        return ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
    }

    /** True while a user is logged in. */
    public static boolean checkSessionValid() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /** Sets this screen's injected fields; screens without any keep this. */
    public void inject() {
    }

    /** The action-bar item with this id was chosen; true when it was handled. */
    public boolean onActionItemSelected(int itemId) {
        return false;
    }

    /** The screen's analytics id; 0 for none. */
    public int getScreenId() {
        return 0;
    }

    public void performAction(int action) {
    }

    public void selectIndex(int index) {
    }

    public void onToggle(boolean checked) {
    }

    /** True on the screens shown before login. */
    public boolean isPreLoginScreen() {
        return false;
    }

    /** The screen's orientation (ActivityInfo.SCREEN_ORIENTATION_*); unspecified leaves it to the device. */
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** The kind of up icon the screen's toolbar shows; 0 for the default. */
    public int getHomeUpIconType() {
        return 0;
    }
}
