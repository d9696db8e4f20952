/*
 * Checks how ViewListenerHelper detects the keyboard by faking the visible window frame of a 1000
 * px view. Global layouts are dispatched by hand, and the listener appends each callback to a
 * string. The helper should report a keyboard only when the hidden part is large enough, report it
 * once while it stays up, and report once when it goes.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewListenerHelperTest {

    /** A 1000 px high screen whose visible part ends at visibleBottom. */
    static class Screen extends FrameLayout {
        /**
         * The helper sees 1000 minus this value as the hidden height.
         */
        int visibleBottom = 1000;

        Screen(Context context) {
            super(context);
            // Laying out directly gives the view its 1000 px height without attaching it to a
            // window.
            layout(0, 0, 500, 1000);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            // Overridden so the test, not a real window, sets the visible frame.
            outRect.set(0, 0, 500, visibleBottom);
        }
    }

    @Test
    public void reportsTheKeyboardOnceWhenItComesUpAndWhenItGoes() {
        Screen screen = new Screen(RuntimeEnvironment.getApplication());
        final StringBuilder events = new StringBuilder();
        new ViewListenerHelper(screen).setStepUpListener(new ViewListenerHelper.StepUpListener() {
            @Override
            public void onShown(int keypadHeight) {
                events.append("shown ").append(keypadHeight).append(';');
            }

            @Override
            public void onHidden() {
                events.append("hidden;");
            }
        });

        screen.visibleBottom = 950; // a 50 px bar is no keyboard
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        // 1000 - 600 leaves 400 px hidden, which is expected to be reported as shown with height
        // 400.
        screen.visibleBottom = 600;
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        // A second layout with the same frame must not report again.
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        screen.visibleBottom = 1000;
        // Full height again, so onHidden fires once.
        screen.getViewTreeObserver().dispatchOnGlobalLayout();

        // The 50 px layout produced nothing, so the helper's threshold lies somewhere between 50
        // and 400 px.
        assertEquals("shown 400;hidden;", events.toString());
    }
}
