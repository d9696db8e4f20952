/*
 * Runs under Robolectric to check two things about ActivityNavigator. First, clear finishes the
 * activities tracked since init, and a later clear leaves alone an activity set up after the first
 * one. Second, navigate starts LAUNCH_SCREEN: for one arg1 value the message travels along as an
 * extra, and for another the intent has no extras at all.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearFinishesTheScreensOfTheSession() {
        ActivityNavigator navigator = new ActivityNavigator();
        // The screen that starts the tracking, from its onCreate, is tracked once it resumes.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).create();
        // init comes after home's create but before its start. detail is set up afterwards, so
        // every one of its lifecycle steps happens while tracking is on.
        navigator.init(app);
        home.start().resume();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

        navigator.clear();

        assertTrue(home.get().isFinishing());
        assertTrue(detail.isFinishing());
        // This activity is set up after the first clear, and the next clear must not finish it.
        Activity afterLogout = Robolectric.buildActivity(Activity.class).setup().get();
        navigator.clear();
        assertFalse(afterLogout.isFinishing());
    }

    @Test
    public void launchScreenGetsTheConfigurationErrorButNotASuccess() {
        Message error = Message.obtain();
        error.arg1 = 2008;
        new ActivityNavigator().navigate(app, error);
        // getNextStartedActivity removes the intent it returns, so the later call sees the second
        // navigate's intent instead of this one again.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityNavigator.LAUNCH_SCREEN, started.getComponent().getClassName());
        assertEquals(2008, ((Message) started.getParcelableExtra("KEY_UNSECURE_CONFIG_ERROR")).arg1);

        Message success = Message.obtain();
        success.arg1 = 2002;
        new ActivityNavigator().navigate(app, success);
        assertNull(shadowOf(app).getNextStartedActivity().getExtras());
    }
}
