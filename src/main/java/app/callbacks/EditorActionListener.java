/*
 * Editor callbacks for an action key, keyboard hiding and text clearing, plus a query on whether
 * search is currently enabled.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

public interface EditorActionListener {
    /** editor id action handler */
    boolean onEditorAction(TextView view, int actionId, KeyEvent event);

    void onKeyboardHide();
    void onTextCleared();
    boolean isSearchEnabled();
}
