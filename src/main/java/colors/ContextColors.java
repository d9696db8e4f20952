package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads colour resources through a context, so the context's theme applies.
 */
public final class ContextColors {

    private ContextColors() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
