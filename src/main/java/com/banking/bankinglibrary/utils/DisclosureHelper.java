package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus.ProfileStatusType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.configuration.ConfigRegistry;
import security.DeviceInfo;

/**
 * What the signed-in user must see to after login, read from the user's configuration: the FI's
 * secondary disclosure, the profile statuses to clear (E-Sign, TCPA consent), the notification
 * permission primer and the two-step verification prompt, in that order.
 */
public final class DisclosureHelper {

    private DisclosureHelper() {
    }

    public static List<PostLoginCondition> getRequiredConditions() {
        List<PostLoginCondition> conditions = new ArrayList<>();
        UserConfigurationDataContainer config = ConfigRegistry.get(UserConfigurationDataContainer.class);
        if (config != null && config.getSecondaryDisclosureUrl() != null) {
            conditions.add(new PostLoginCondition(PostLoginConditionType.SECONDARY_DISCLOSURE));
        }
        if (getStatus(ProfileStatusType.ESIGN) != null) {
            conditions.add(new PostLoginCondition(PostLoginConditionType.E_SIGN));
        }
        // The TCPA status is a consent to read and accept (TCPA_NEW); TCPA itself asks for the number.
        if (getStatus(ProfileStatusType.TCPA) != null) {
            conditions.add(new PostLoginCondition(PostLoginConditionType.TCPA_NEW));
        }
        // The screens decide at their turn whether the primer is needed.
        conditions.add(new PostLoginCondition(PostLoginConditionType.PERMISSION_PRIMING));
        if (config != null && config.getTotpPromptUrl() != null) {
            conditions.add(new PostLoginCondition(PostLoginConditionType.TOTP_PROMPT));
        }
        return conditions;
    }

    public static boolean shouldShowPostLoginConditions() {
        return !getRequiredConditions().isEmpty();
    }

    /** The title of the screen that shows the condition; "" for a type without one. */
    public static String getScreenTitle(PostLoginConditionType type) {
        int title;
        if (type == PostLoginConditionType.SECONDARY_DISCLOSURE) {
            title = R.string.post_login_terms_title;
        } else if (type == PostLoginConditionType.E_SIGN || type == PostLoginConditionType.E_SIGN_NEW) {
            title = R.string.post_login_esign_title;
        } else if (type == PostLoginConditionType.TCPA || type == PostLoginConditionType.TCPA_NEW) {
            title = R.string.post_login_tcpa_title;
        } else if (type == PostLoginConditionType.TOTP_PROMPT) {
            title = R.string.post_login_totp_title;
        } else {
            return "";
        }
        return DeviceInfo.getAppContext().getString(title);
    }

    public static URL getSecondaryDisclosureUrl() {
        UserConfigurationDataContainer config = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return config != null ? config.getSecondaryDisclosureUrl() : null;
    }

    /** The URL of the status's remedy of the given type, or null when the user has none. */
    public static URL getRemedyUrl(ProfileStatusType type, ProfileStatus.Remedy.RemedyType remedyType) {
        ProfileStatus status = getStatus(type);
        if (status != null && status.getRemedies() != null) {
            for (ProfileStatus.Remedy remedy : status.getRemedies()) {
                if (remedy.getType() == remedyType) {
                    return remedy.getUrl();
                }
            }
        }
        return null;
    }

    /** The disclosure the status of the given type is about, or null when the user has none. */
    public static Disclosure getDisclosure(ProfileStatusType type) {
        ProfileStatus status = getStatus(type);
        return status != null ? status.getDisclosure() : null;
    }

    private static ProfileStatus getStatus(ProfileStatusType type) {
        UserConfigurationDataContainer config = ConfigRegistry.get(UserConfigurationDataContainer.class);
        if (config != null && config.getProfileStatus() != null) {
            for (ProfileStatus status : config.getProfileStatus()) {
                if (status.getType() == type) {
                    return status;
                }
            }
        }
        return null;
    }
}
