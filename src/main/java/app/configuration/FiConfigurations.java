/*
 * Hands out typed sections of the configuration container kept in the session manager, loading it
 * on demand. getConfiguration reads the session copy. When none exists, it triggers a load, falls
 * back to an empty container if the session is still empty, and mirrors the Apigee quick balance
 * and BFF URL settings into preferences. It then picks the section that matches the requested
 * class. reset clears the session copy, so the next getConfiguration call loads again and rewrites
 * those preferences.
 */
package app.configuration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.ApigeeConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CallSignConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.utils.LogUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;

import app.session.SessionManager;

public class FiConfigurations {

    /**
     * Setting the session configuration to null is what sends the next getConfiguration call down
     * its load path.
     */
    public static void reset() {
        SessionManager.getInstance().setFiConfiguration(null);
    }

    /**
     * Returns the configuration section of the given type. When the session holds no configuration,
     * it is loaded first and the dynamic quick balance and BFF URL preferences are updated.
     */

    public static <T extends FIConfiguration> T getConfiguration(Class<T> configClass) {
        FIConfigurationDataContainer fiConfigurationDataContainer = SessionManager.getInstance().getFiConfiguration();
        // Only this path writes the URL preferences; calls that find a cached container leave them
        // untouched.
        if (fiConfigurationDataContainer == null) {
            LogUtils.loadConfiguration();
            // The outcome of the load is picked up by reading the session again rather than from
            // the call itself.
            fiConfigurationDataContainer = SessionManager.getInstance().getFiConfiguration();
            if (fiConfigurationDataContainer == null) {
                // The empty fallback is not stored in the session, so each later call finds null
                // again and retries the load.
                fiConfigurationDataContainer = new FIConfigurationDataContainer();
            }

            ApigeeConfig apigeeConfiguration = fiConfigurationDataContainer.getApigeeConfiguration();
            // Dynamic quick balance is on only when the Apigee section exists and sets its flag;
            // otherwise the flag is forced to false so a value written by an earlier load does not
            // remain.
            if (apigeeConfiguration != null && apigeeConfiguration.useDynamicUrl() != null) {
                PreferenceUtils.putBoolean("use_dynamic_quickbalance_url", apigeeConfiguration.useDynamicUrl());
                // The base URL joins URL, context and a trailing slash, so URL "a" with context
                // "b" stores "ab/".
                PreferenceUtils.putString("dynamic_quickbalance_base_url", apigeeConfiguration.getUrl() + apigeeConfiguration.getContext() + "/");
            } else {
                PreferenceUtils.putBoolean("use_dynamic_quickbalance_url", false);
            }

            // The BFF flag and URL are gated on the BFF URL being present, not on its flag; when
            // the URL is missing the flag is forced to false and the stored URL is left as it was.
            if (apigeeConfiguration != null && apigeeConfiguration.getBffUrl() != null) {
                PreferenceUtils.putBoolean("use_dynamic_bff_url", apigeeConfiguration.useBffDynamicUrl());
                PreferenceUtils.putString("dynamic_bff_base_url", apigeeConfiguration.getBffUrl());

            } else {
                PreferenceUtils.putBoolean("use_dynamic_bff_url", false);
            }
        }
        // Matching uses exact class equality, so a subclass of a listed type is rejected;
        // Class.cast passes a null section through, so callers get null when the container lacks
        // that section.
        if (configClass.equals(FISpecificConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getFi());
        } else if (configClass.equals(CredentialConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getCredential());
        } else if (configClass.equals(UnSecureLoginConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getLoginImage());
        } else if (configClass.equals(DemoConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getDemoConfiguration());
        } else if (configClass.equals(FirstTimeLoginMigrationConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getFirstTimeLoginMigrationConfiguration());
        } else if (configClass.equals(Navigation.class)) {
            return configClass.cast(fiConfigurationDataContainer.getNavigation());
        } else if (configClass.equals(LoginPageConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getLoginPageConfiguration());
        } else if (configClass.equals(TasConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getTas());
        } else if (configClass.equals(WebViewConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getWebViewConfiguration());
        } else if (configClass.equals(BioCatchConfiguration.class)) {
            return configClass.cast(fiConfigurationDataContainer.getBioCatchConfiguration());
        } else if (configClass.equals(EpoxyForBma.class)) {
            return configClass.cast(fiConfigurationDataContainer.getEpoxyForBma());
        } else if (configClass.equals(UnsecureRDCConfig.class)) {
            return configClass.cast(fiConfigurationDataContainer.getRdcConfig());
        } else if (configClass.equals(UnauthorizedInstallationDetectionConfig.class)){
            return configClass.cast(fiConfigurationDataContainer.getUnauthorizedInstallationDetectionConfig());
        } else if (configClass.equals(CallSignConfiguration.class)){
            return configClass.cast(fiConfigurationDataContainer.getCallSignConfiguration());
        } else if (configClass.equals(FirstTimeSplashPageConfiguration.class)){
            return configClass.cast(fiConfigurationDataContainer.getFirstTimeSplashPageConfiguration());
        } else if (configClass.equals(FDIC.class)){
            return configClass.cast(fiConfigurationDataContainer.getFdic());
        }
        // Any class not listed above fails here, after the load and preference writes have already
        // happened.
        throw new IllegalArgumentException("Class not valid");
    }
}
