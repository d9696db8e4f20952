package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.core.models.response.AccountType;

import java.net.URL;
import java.util.List;

/**
 * The configuration of the signed-in user that the bank's server sends after login, parsed with
 * Gson. Its sections are handed out by ConfigRegistry once the container is registered there.
 */
public class UserConfigurationDataContainer extends BaseDataContainer {
    private String fiBaseUrl;
    private Accounts accounts;
    private boolean mobileAccessEnabled;
    private boolean touchIdAuthenticationEnabled;
    private boolean userSupportOptionsEnabled;
    private ApigeeConfiguration apigee;
    private BillPayConfiguration billPay;
    private CrossSellConfiguration crossSell;
    private EpoxyCBSConfiguration epoxyCBS;
    private MobileCashConfiguration mobileCash;
    private P2PConfiguration p2p;
    private SegmintConfiguration segmint;
    private SettingsConfiguration settings;
    private UserProfileConfiguration userProfile;
    private AccountPreferencesConfiguration accountPreferences;
    private ModernEnrollmentConfiguration modernEnrollment;
    private boolean editRecurringTransferEnabled;
    private boolean scheduledTransferEnabled;

    private RDCConfiguration rdc;

    public String getFiBaseUrl() {
        return fiBaseUrl;
    }

    public Accounts getAccounts() {
        return accounts;
    }

    public boolean isMobileAccessEnabled() {
        return mobileAccessEnabled;
    }

    public boolean isTouchIdAuthenticationEnabled() {
        return touchIdAuthenticationEnabled;
    }

    public BillPayConfiguration getBillPay() {
        return billPay;
    }

    public boolean isEditRecurringTransferEnabled() {
        return editRecurringTransferEnabled;
    }

    public boolean isScheduledTransferEnabled() {
        return scheduledTransferEnabled;
    }

    public boolean isUserSupportOptionsEnabled() {
        return userSupportOptionsEnabled;
    }

    public static class Accounts {
        private List<AccountType> checkImagesAllowedAccountType;
        private boolean transactionPrefixEnabled;

        public List<AccountType> getCheckImagesAllowedAccountType() {
            return checkImagesAllowedAccountType;
        }

        public boolean isTransactionPrefixEnabled() {
            return transactionPrefixEnabled;
        }
    }

    // What the user must see to after login: profile statuses to clear, the FI's secondary
    // disclosure, and the two-step verification prompt with the authenticator apps it offers.
    private List<ProfileStatus> profileStatus;
    private URL secondaryDisclosureUrl;
    private String totpPromptUrl;
    private String googleAuthenticatorUrl;
    private String microsoftAuthenticatorUrl;

    public List<ProfileStatus> getProfileStatus() {
        return profileStatus;
    }

    public URL getSecondaryDisclosureUrl() {
        return secondaryDisclosureUrl;
    }

    public String getTotpPromptUrl() {
        return totpPromptUrl;
    }

    public String getGoogleAuthenticatorUrl() {
        return googleAuthenticatorUrl;
    }

    public String getMicrosoftAuthenticatorUrl() {
        return microsoftAuthenticatorUrl;
    }

    /** The bank's page that adds a recipient at the bank (AddIntraFIRecipientFragment). */
    private String intraFiAddRecipientUrl;

    public String getIntraFiAddRecipientUrl() {
        return intraFiAddRecipientUrl;
    }

    /** The business transfer form's settings: its memo, and whether a transfer may go between two TINs. */
    private TransferConfiguration transfer;
    private boolean crossTinTransferEnabled;

    public boolean isCrossTinTransferEnabled() {
        return crossTinTransferEnabled;
    }
}
