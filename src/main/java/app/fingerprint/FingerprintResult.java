/*
 * Carries one outcome from FingerprintController to its listener. Which fields are filled depends
 * on the state: enroll fills encryptedKey and iv, setup fills decrypted, and errors fill message
 * and errorCode.
 */
package app.fingerprint;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

/**
 * What a fingerprint prompt gave: the state, the key sealed at enrollment with its iv, the key
 * opened at login, and the system's error code and message.
 */
public class FingerprintResult {
    private final String encryptedKey;
    private final String iv;
    private final String decrypted;
    /**
     * Not final, so setStatus can replace the state after creation.
     */
    private FingerPrintState state;
    private final String message;
    /**
     * As the controller fills it: 0 for success or an unrecognised finger, -1 for local errors,
     * the system's code for prompt errors.
     */
    private final int errorCode;
    /**
     * Null until setStatusMessage is called; the constructor never sets it.
     */
    private String statusMessage;

    public FingerprintResult(String encryptedKey, String iv, String decrypted, FingerPrintState state, String message, int errorCode) {
        this.encryptedKey = encryptedKey;
        this.iv = iv;
        this.decrypted = decrypted;
        this.state = state;
        this.message = message;
        this.errorCode = errorCode;
    }

    public FingerPrintState getState() {
        return state;
    }

    public void setStatus(FingerPrintState state) {
        this.state = state;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getIv() {
        return iv;
    }

    public String getDecrypted() {
        return decrypted;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
