package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/settings_toolbar_layout.xml, written by hand as the binding generator
 * would write it, with only the members the app uses.
 */
public final class SettingsToolbarLayoutBinding {
    @NonNull
    public final Toolbar settingsToolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView editButton;

    private SettingsToolbarLayoutBinding(@NonNull Toolbar settingsToolbar, @NonNull TextView toolbarTitle,
                                         @NonNull TextView editButton) {
        this.settingsToolbar = settingsToolbar;
        this.toolbarTitle = toolbarTitle;
        this.editButton = editButton;
    }

    @NonNull
    public static SettingsToolbarLayoutBinding bind(@NonNull View root) {
        return new SettingsToolbarLayoutBinding((Toolbar) root, root.findViewById(R.id.toolbar_title),
                root.findViewById(R.id.edit_button));
    }
}
