package cleanup;

import android.app.Application;

import java.io.File;

/**
 * Removes what the session left in the app's cache folder (downloaded images, statements,
 * temporary files), so none of it outlives the logout.
 */
public final class AppDataCleaner {

    private AppDataCleaner() {
    }

    public static void clear(Application application) {
        File[] files = application.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
