/*
 * Checks under Robolectric that AppDataCleaner.clear empties the application's cache directory: it
 * fills the cache with a subdirectory holding a file and with a loose file at the top level, runs
 * the clear, and expects no entries left.
 */
package cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppDataCleanerTest {

    @Test
    public void logoutLeavesNothingInTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File images = new File(app.getCacheDir(), "check_images");
        assertTrue(images.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(images, "front.jpg"))) {
            out.write(1);
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "statement.pdf"))) {
            out.write(1);
        }

        AppDataCleaner.clear(app);

        // Counting the cache directory's own entries requires the subdirectory itself to be gone
        // as well as both files.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }
}
