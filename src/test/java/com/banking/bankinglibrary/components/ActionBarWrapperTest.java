/*
 * Hosts ActionBarWrapper in a small AppCompatActivity. It checks that the wrapper inflates the
 * basic menu, sets the title, hides the logout item on request, and receives menu clicks.
 * HostActivity sets the wrapper up in onCreate, passes it the menu in onCreateOptionsMenu, and
 * lets it handle selected items before the default handling. Its ResultListener methods do nothing
 * except isItemEnabled. That method stores each id it is asked about in clicked and reports only
 * the logout item as enabled.
 */
package com.banking.bankinglibrary.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.callbacks.ResultListener;

@RunWith(RobolectricTestRunner.class)
public class ActionBarWrapperTest {

    public static class HostActivity extends AppCompatActivity implements ResultListener {
        ActionBarWrapper wrapper;
        Menu menu;
        int clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so AppCompat builds its decor with it.
            setTheme(R.style.applicationTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ifs_activity_layout);
            wrapper = new ActionBarWrapper(this);
            // The toolbar becomes the support action bar before attach, so the wrapper attaches to
            // an activity that already has one.
            setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
            wrapper.attach(this);
            wrapper.setMenuResource(R.menu.ab_basic_menu);
            wrapper.setLogoutItemId(R.id.app_header_logout);
            wrapper.setTitle("Accounts");
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            this.menu = menu;
            wrapper.createMenu(menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The wrapper sees each item first; only when it returns false does the default
            // handling run.
            return wrapper.handleMenuItem(item) || super.onOptionsItemSelected(item);
        }

        @Override
        public void onResult(String result) {
        }

        @Override
        public boolean accept(int index, Object o) {
            return false;
        }

        @Override
        public void selectIndex(int index) {
        }

        @Override
        public void onToggle(boolean checked) {
        }

        @Override
        public boolean isItemEnabled(int id) {
            // The click test reads clicked to see that the wrapper asked the activity about the
            // logout id.
            clicked = id;
            return id == R.id.app_header_logout;
        }
    }

    @Test
    public void inflatesTheMenuAndHidesTheLogoutItem() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Rebuilding the menu and idling makes onCreateOptionsMenu run, which stores the menu for
        // the assertions.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        MenuItem logout = activity.menu.findItem(R.id.app_header_logout);
        assertTrue(logout.isVisible());
        assertEquals("Accounts", activity.getSupportActionBar().getTitle());

        // The same MenuItem reference turns invisible, so the wrapper changes the live item
        // without inflating again.
        activity.wrapper.setLogoutVisibility(View.GONE);
        assertFalse(logout.isVisible());
    }

    @Test
    public void menuClicksReachTheActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.app_header_logout));
        assertEquals(R.id.app_header_logout, activity.clicked);
    }
}
