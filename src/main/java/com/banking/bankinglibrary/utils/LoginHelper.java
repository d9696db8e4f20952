package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.LoginInfoObj;

import app.session.SessionManager;
import security.DeviceInfo;

/**
 * Texts and settings of the login screens: labels the FI configuration may replace, the deposit
 * insurance notice and the login background image.
 */
public final class LoginHelper {

    /** The deposit insurance notice under the login box, with its spoken description. */
    public static final class InsuranceInfo {
        private final String text;
        private final String description;

        InsuranceInfo(String text, String description) {
            this.text = text;
            this.description = description;
        }

        public String getText() {
            return text;
        }

        public String getDescription() {
            return description;
        }

        public boolean isEmpty() {
            return TextUtils.isEmpty(text);
        }
    }

    private LoginHelper() {
    }

    public static InsuranceInfo getInsuranceInfo() {
        Context context = DeviceInfo.getAppContext();
        return new InsuranceInfo(context.getString(R.string.login_deposit_insurance_text),
                context.getString(R.string.login_deposit_insurance_description));
    }

    /** The configured label for the device's language; the string resource when none is configured. */
    public static String getLabel(int defaultLabelId, LocalizationLabel labels) {
        String label = labels == null ? null : labels.getString();
        return TextUtils.isEmpty(label) ? DeviceInfo.getAppContext().getString(defaultLabelId) : label;
    }

    /** The background image of the login screens, loaded from this URL the next time they show. */
    public static void saveLoginImageUrl(String url) {
        PreferenceStore.setPreferenceValue("KEY_LOGIN_IMAGE_CURRENT_URL", url);
    }

    /** The login of the user whose id the login screens keep encrypted, with the password (request type 1025). */
    public static LoginInfoObj createLoginRequest(Context context, Handler handler, String userId, String password) {
        return new LoginInfoObj(CredentialCipher.decrypt(userId), password);
    }

    /** Whether a login with these credentials goes straight to the login service: both are given. */
    public static boolean canLoginDirectly(String userId, String password) {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password);
    }

    /** Whether the bank's answer to that login is in the session: the MFA check, with its type, that the screens route on. */
    public static boolean handleLoginResponse(Handler handler, String userId, String password)
            throws com.di.mobilesdk.exceptions.SecurityException {
        MFADataContainer mfa = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        return mfa != null && mfa.getMFAType() != null;
    }
}
