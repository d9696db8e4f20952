package app.deeplink;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.PreferenceUtils;

/**
 * The user's marketing choices as the app holds them: consent to marketing messages, and the
 * marketing-notifications setting. The server's disclosures overwrite them.
 */
public final class MarketingSettings {
    static final String ACCEPTED_KEY = "PUSH_MKT_ACCEPTED";
    static final String SETTING_KEY = "PUSH_MKT_SETTING";

    private MarketingSettings() {
    }

    public static void setMarketingAccepted(boolean accepted) {
        PreferenceUtils.putBoolean(ACCEPTED_KEY, accepted);
    }

    public static void setMarketingSetting(boolean setting) {
        PreferenceUtils.putBoolean(SETTING_KEY, setting);
    }

    public static void updateMarketingAcceptedFromDisclosure(Disclosure disclosure) {
        setMarketingAccepted(disclosure.isAccepted());
    }

    public static void updateMarketingSettingFromDisclosure(Disclosure disclosure) {
        setMarketingSetting(disclosure.isAccepted());
    }
}
