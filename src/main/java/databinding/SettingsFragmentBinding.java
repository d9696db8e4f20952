/*
 * Inflates the settings screen and keeps typed references to its rows, labels, icons, dividers, a
 * visibility group and a switch, all looked up by id once in the constructor from a ScrollView
 * root. No text, listener or visibility is set here; the binding only resolves views, so each
 * field stays the same object for the binding's life. Adding a view to the layout needs a field, a
 * lookup line in the constructor and a matching type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.banking.bankinglibrary.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding of res/layout/settings_fragment.xml, written by hand as the binding generator would
 * write it, with only the members the app uses.
 */
public final class SettingsFragmentBinding {
    /**
     * A ScrollView may hold only one direct child, so all of these views sit inside a single
     * container within it.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView accountPreferencesRow;
    @NonNull
    public final LinearLayout accountProfileRow;
    @NonNull
    public final LinearLayout accountSettingsSection;
    @NonNull
    public final ImageView accountsProfileIconImageview;
    @NonNull
    public final TextView accountsTypeTextview;
    @NonNull
    public final TextView accountsUsernameTextview;
    @NonNull
    public final TextView appVersionValue;
    @NonNull
    public final TextView biometricSettingsRow;
    @NonNull
    public final TextView biometricState;
    /**
     * A ConstraintLayout Group: changing its visibility changes the visibility of each view it
     * references, so those views are shown or hidden together.
     */
    @NonNull
    public final Group biometricUnlockGroup;
    @NonNull
    public final LinearLayout linkPersonalProfileRow;
    @NonNull
    public final TextView linkPersonalProfileText;
    @NonNull
    public final TextView linkedProfileHeader;
    @NonNull
    public final ImageView linkedProfileIcon;
    @NonNull
    public final TextView linkedProfileName;
    @NonNull
    public final LinearLayout linkedProfileRow;
    @NonNull
    public final TextView mySettingsRow;
    @NonNull
    public final TextView pushNotificationsRow;
    @NonNull
    public final LinearLayout pushQuickBalanceSection;
    /**
     * Typed as plain View, since the base class is enough to show, hide or lay it out.
     */
    @NonNull
    public final View quickBalanceDivider;
    @NonNull
    public final TextView quickBalanceRow;
    @NonNull
    public final TextView rememberDeviceRow;
    /**
     * A SwitchMaterial, so its checked state can be read and set and a change listener can be
     * attached.
     */
    @NonNull
    public final SwitchMaterial rememberDeviceSwitch;
    @NonNull
    public final LinearLayout settingsAccountsLastLoginRow;
    @NonNull
    public final LinearLayout settingsLinearLayout;
    @NonNull
    public final TextView settingsLogoutRow;
    @NonNull
    public final LinearLayout settingsSwitchProfileCard;
    @NonNull
    public final TextView switchProfilesText;
    @NonNull
    public final View unlinkProfileDivider;
    @NonNull
    public final TextView unlinkProfileRow;
    @NonNull
    public final TextView userAccountsLastLoginValue;

    /**
     * All 31 lookups run once here. Each searches the whole tree under the ScrollView, and a field
     * whose type does not match the view with that id throws ClassCastException on assignment.
     */
    private SettingsFragmentBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        accountPreferencesRow = rootView.findViewById(R.id.account_preferences_row);
        accountProfileRow = rootView.findViewById(R.id.account_profile_row);
        accountSettingsSection = rootView.findViewById(R.id.account_settings_section);
        accountsProfileIconImageview = rootView.findViewById(R.id.accounts_profile_icon_imageview);
        accountsTypeTextview = rootView.findViewById(R.id.accounts_type_textview);
        accountsUsernameTextview = rootView.findViewById(R.id.accounts_username_textview);
        appVersionValue = rootView.findViewById(R.id.app_version_value);
        biometricSettingsRow = rootView.findViewById(R.id.biometric_settings_row);
        biometricState = rootView.findViewById(R.id.biometric_state);
        biometricUnlockGroup = rootView.findViewById(R.id.biometric_unlock_group);
        linkPersonalProfileRow = rootView.findViewById(R.id.link_personal_profile_row);
        linkPersonalProfileText = rootView.findViewById(R.id.link_personal_profile_text);
        linkedProfileHeader = rootView.findViewById(R.id.linked_profile_header);
        linkedProfileIcon = rootView.findViewById(R.id.linked_profile_icon);
        linkedProfileName = rootView.findViewById(R.id.linked_profile_name);
        linkedProfileRow = rootView.findViewById(R.id.linked_profile_row);
        mySettingsRow = rootView.findViewById(R.id.my_settings_row);
        pushNotificationsRow = rootView.findViewById(R.id.push_notifications_row);
        pushQuickBalanceSection = rootView.findViewById(R.id.push_quick_balance_section);
        quickBalanceDivider = rootView.findViewById(R.id.quick_balance_divider);
        quickBalanceRow = rootView.findViewById(R.id.quick_balance_row);
        rememberDeviceRow = rootView.findViewById(R.id.remember_device_row);
        rememberDeviceSwitch = rootView.findViewById(R.id.remember_device_switch);
        settingsAccountsLastLoginRow = rootView.findViewById(R.id.settings_accounts_last_login_row);
        settingsLinearLayout = rootView.findViewById(R.id.settings_linear_layout);
        settingsLogoutRow = rootView.findViewById(R.id.settings_logout_row);
        settingsSwitchProfileCard = rootView.findViewById(R.id.settings_switch_profile_card);
        switchProfilesText = rootView.findViewById(R.id.switch_profiles_text);
        unlinkProfileDivider = rootView.findViewById(R.id.unlink_profile_divider);
        unlinkProfileRow = rootView.findViewById(R.id.unlink_profile_row);
        userAccountsLastLoginValue = rootView.findViewById(R.id.user_accounts_last_login_value);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // When a parent is given, it supplies layout params for the root, but the inflater never
        // attaches it.
        View root = inflater.inflate(R.layout.settings_fragment, parent, false);
        if (attachToParent) {
            // Attaching is done by hand so that the same inflated root is returned either way;
            // this path requires a non-null parent.
            parent.addView(root);
        }
        // The root element of settings_fragment must be a ScrollView for this cast.
        return new SettingsFragmentBinding((ScrollView) root);
    }
}
