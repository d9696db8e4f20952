/*
 * Inflates the screen frame layout through a context that carries the app theme. It then checks
 * that two of the frame's views come out as library widget classes: the toolbar as an appcompat
 * Toolbar and the bottom navigation include as a Material BottomNavigationView.
 */
package com.banking.bankinglibrary;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources, linked by aapt with the libraries' resources, load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourceChainTest {
    @Test
    public void screenFrameInflatesWithTheAppTheme() {
        // Material widgets check for a compatible theme when they are inflated, so the application
        // context is wrapped with the app's theme.
        ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.applicationTheme);
        // With a null parent the root's layout params are not applied; only the view tree and its
        // classes matter here.
        View frame = LayoutInflater.from(context).inflate(R.layout.ifs_activity_layout, null);
        assertTrue(frame.findViewById(R.id.common_toolbar) instanceof Toolbar);
        assertTrue(frame.findViewById(R.id.bottom_nav_include) instanceof BottomNavigationView);
    }
}
