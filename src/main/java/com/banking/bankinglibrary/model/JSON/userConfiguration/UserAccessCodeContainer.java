package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The access code issued to a managed user, and its age as the bank words it. */
public class UserAccessCodeContainer {
    private String otp;
    private String otpAge;

    public String getOtp() {
        return otp;
    }

    public String getOtpAge() {
        return otpAge;
    }
}
