package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;

import java.util.List;

/** The app settings that the bank's server sends (Reg DD notice, deposit slips). */
public class AppSettingsDataContainer extends BaseDataContainer {
    private static AppSettingsDataContainer instance;

    private String displayRegDD;
    private String regDDText;
    private FiSettings fiSettings;

    /** Settings are created only when the server's answer is parsed; the latest ones are current. */
    public AppSettingsDataContainer() {
        instance = this;
    }

    /** The current settings, or null before any were received. */
    public static AppSettingsDataContainer getInstance() {
        return instance;
    }

    public String getDisplayRegDD() {
        return displayRegDD;
    }

    public String getRegDDText() {
        return regDDText;
    }

    public FiSettings getFiSettings() {
        return fiSettings;
    }

    public static class FiSettings {
        private List<DepositSlipImageInfo> depositSlipImageInfo;

        public List<DepositSlipImageInfo> getDepositSlipImageInfo() {
            return depositSlipImageInfo;
        }
    }
}
