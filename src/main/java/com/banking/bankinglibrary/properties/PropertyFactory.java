/*
 * Hands out one shared RdcProperties, created when the class loads.
 */
package com.banking.bankinglibrary.properties;

import properties.RdcProperties;

/** The app's settings objects by kind. */
public final class PropertyFactory {
    public enum PropertyType { RDC }

    private static final RdcProperties rdcProperties = new RdcProperties();

    private PropertyFactory() {
    }

    /**
     * The argument is not read: every type, null too, gets that instance.
     */
    public static Object getProperty(PropertyType type) {
        return rdcProperties;
    }
}
