/*
 * Root of the FI configuration: one field per top-level JSON key, each holding that section's own
 * holder class, and getters that hand back the stored object itself. Nothing here fills defaults,
 * so a caller must test a section for null before reading into it; for example, getFi().getPhone()
 * fails when the JSON has no "fi" key. Gson matches JSON keys to these field names, not to the
 * class names or getters, so renaming a field changes which key it reads. There are no setters, so
 * the sections are set only while the JSON is parsed.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;

/**
 * The FI configuration that the bank's server sends, parsed with Gson. Each JSON key is a field
 * name below; a section missing from the JSON stays null.
 */
public class FIConfigurationDataContainer {
    private FISpecificConfiguration fi;
    private CredentialConfiguration credential;
    /**
     * Filled from the JSON key "loginImage" even though it holds the pre-login menu labels; the
     * field name is what ties it to that key.
     */
    private UnSecureLoginConfiguration loginImage;
    private DemoConfiguration demoConfiguration;
    private FirstTimeLoginMigrationConfiguration firstTimeLoginMigrationConfiguration;
    private Navigation navigation;
    private LoginPageConfiguration loginPageConfiguration;
    private TasConfiguration tas;
    private WebViewConfiguration webViewConfiguration;
    private BioCatchConfiguration bioCatchConfiguration;
    private EpoxyForBma epoxyForBma;
    private UnsecureRDCConfig rdcConfig;
    private UnauthorizedInstallationDetectionConfig unauthorizedInstallationDetectionConfig;
    private CallSignConfiguration callSignConfiguration;
    private FirstTimeSplashPageConfiguration firstTimeSplashPageConfiguration;
    private FDIC fdic;
    private ModernEnrollmentConfiguration modernEnrollmentConfiguration;
    /**
     * apigeeConfiguration and bffApigeeConfig are two keys parsed into the same ApigeeConfig
     * class; unlike the other sections, ApigeeConfig does not extend FIConfiguration.
     */
    private ApigeeConfig apigeeConfiguration;
    private ApigeeConfig bffApigeeConfig;

    public FISpecificConfiguration getFi() {
        return fi;
    }

    public CredentialConfiguration getCredential() {
        return credential;
    }

    public UnSecureLoginConfiguration getLoginImage() {
        return loginImage;
    }

    public DemoConfiguration getDemoConfiguration() {
        return demoConfiguration;
    }

    public FirstTimeLoginMigrationConfiguration getFirstTimeLoginMigrationConfiguration() {
        return firstTimeLoginMigrationConfiguration;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public LoginPageConfiguration getLoginPageConfiguration() {
        return loginPageConfiguration;
    }

    public TasConfiguration getTas() {
        return tas;
    }

    public WebViewConfiguration getWebViewConfiguration() {
        return webViewConfiguration;
    }

    public BioCatchConfiguration getBioCatchConfiguration() {
        return bioCatchConfiguration;
    }

    public EpoxyForBma getEpoxyForBma() {
        return epoxyForBma;
    }

    public UnsecureRDCConfig getRdcConfig() {
        return rdcConfig;
    }

    public UnauthorizedInstallationDetectionConfig getUnauthorizedInstallationDetectionConfig() {
        return unauthorizedInstallationDetectionConfig;
    }

    public CallSignConfiguration getCallSignConfiguration() {
        return callSignConfiguration;
    }

    public FirstTimeSplashPageConfiguration getFirstTimeSplashPageConfiguration() {
        return firstTimeSplashPageConfiguration;
    }

    public FDIC getFdic() {
        return fdic;
    }

    public ApigeeConfig getApigeeConfiguration() {
        return apigeeConfiguration;
    }

    public ApigeeConfig getBffApigeeConfig() {
        return bffApigeeConfig;
    }
}
