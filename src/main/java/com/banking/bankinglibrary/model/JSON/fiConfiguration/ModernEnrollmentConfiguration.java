package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** How users are enrolled in the modern services (e.g. AUTO_ENROLL). */
public class ModernEnrollmentConfiguration extends FIConfiguration {
    private String modernEnrollmentOption;

    public String getModernEnrollmentOption() {
        return modernEnrollmentOption;
    }
}
