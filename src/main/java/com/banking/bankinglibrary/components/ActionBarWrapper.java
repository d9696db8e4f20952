package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.R;

import app.callbacks.ResultListener;

/**
 * Drives a screen's AppCompat action bar and its options menu: title, Up arrow, the menu
 * resource, and the logout item's visibility. Menu clicks go to the activity's
 * ResultListener.isItemEnabled, which returns whether it handled the item.
 * <p>
 * Settings made before the menu exists are kept and applied when createMenu inflates it.
 */
public class ActionBarWrapper {

    private Activity activity;
    private ActionBar actionBar;
    private Menu menu;
    private int menuResId;
    private int logoutItemId;
    private int logoutVisibility = View.VISIBLE;
    private boolean menuEnabled = true;

    public ActionBarWrapper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the activity's support action bar; setSupportActionBar must have run before.
     */
    public void attach(AppCompatActivity activity) {
        this.activity = activity;
        this.actionBar = activity.getSupportActionBar();
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    public void setMenuResource(int menuResId) {
        this.menuResId = menuResId;
    }

    public void setLogoutItemId(int logoutItemId) {
        this.logoutItemId = logoutItemId;
        applyLogoutVisibility();
    }

    /**
     * @param visibility View.VISIBLE shows the logout item; any other value hides it.
     */
    public void setLogoutVisibility(int visibility) {
        this.logoutVisibility = visibility;
        applyLogoutVisibility();
    }

    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setEnabled(enabled);
            }
        }
    }

    /**
     * Inflates the menu resource into the options menu (called from onCreateOptionsMenu).
     */
    public void createMenu(Menu menu) {
        this.menu = menu;
        if (menuResId != 0 && activity != null) {
            activity.getMenuInflater().inflate(menuResId, menu);
        }
        setMenuEnabled(menuEnabled);
        applyLogoutVisibility();
        applyItemStates();
    }

    /**
     * @return true when the activity handled the item.
     */
    public boolean handleMenuItem(MenuItem item) {
        return activity instanceof ResultListener
                && ((ResultListener) activity).isItemEnabled(item.getItemId());
    }

    /**
     * Drops the activity, action bar and menu (called from onDestroy).
     */
    public void release() {
        activity = null;
        actionBar = null;
        menu = null;
    }

    private void applyLogoutVisibility() {
        if (menu != null && logoutItemId != 0) {
            MenuItem logout = menu.findItem(logoutItemId);
            if (logout != null) {
                logout.setVisible(logoutVisibility == View.VISIBLE);
            }
        }
    }

    public int getMenuRes() {
        return menuResId;
    }

    /** Replaces the Up arrow with the given drawable. */
    public void setHomeAsUpIndicator(int drawableId) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawableId);
        }
    }

    /** The navigation (drawer) icon in place of the Up arrow, or the theme's Up arrow again. */
    public void showHamburgerIcon(boolean show) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(show ? R.drawable.drawer_no_back_icon : 0);
        }
    }

    /** Shows or hides the toolbar (full-screen camera screens hide it). */
    public void setToolbarVisible(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /** Tints the options menu's icons. */
    public void setMenuIconColor(int color) {
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().mutate().setTint(color);
            }
        }
    }

    /** Enables or disables the menu's items with this id (kept for a menu created later). */
    public void setItemEnabled(int itemId, boolean enabled) {
        itemStates.put(itemId, new boolean[] { enabled, itemVisible(itemId) });
        applyItemStates();
    }

    /** Shows or hides the menu's items with this id (kept for a menu created later). */
    public void setItemVisible(int itemId, boolean visible) {
        itemStates.put(itemId, new boolean[] { !itemStates.containsKey(itemId) || itemStates.get(itemId)[0], visible });
        applyItemStates();
    }

    private final java.util.Map<Integer, boolean[]> itemStates = new java.util.HashMap<>();

    private boolean itemVisible(int itemId) {
        return !itemStates.containsKey(itemId) || itemStates.get(itemId)[1];
    }

    private void applyItemStates() {
        for (int i = 0; menu != null && i < menu.size(); i++) {
            boolean[] state = itemStates.get(menu.getItem(i).getItemId());
            if (state != null) {
                menu.getItem(i).setEnabled(state[0]).setVisible(state[1]);
            }
        }
    }
}
