package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user gets Segmint offers, and the zone the accounts page shows them from. */
public class SegmintConfiguration {
    private boolean enabled;
    private SegmintZoneConfig accountsPageMap;

    public boolean getEnabled() {
        return enabled;
    }

    /** The offers zone of the accounts page; null when the page shows none. */
    public SegmintZoneConfig getAccountsPageMap() {
        return accountsPageMap;
    }

    /** A Segmint zone and how many of its offers to show (no limit when null). */
    public static class SegmintZoneConfig {
        private String zoneId;
        private Integer maxCount;

        public String getZoneId() {
            return zoneId;
        }

        public Integer getMaxCount() {
            return maxCount;
        }
    }
}
