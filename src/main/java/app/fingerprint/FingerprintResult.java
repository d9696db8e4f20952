package app.fingerprint;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

/**
 * The outcome of a biometric prompt run by FingerprintController: the state it ended in and, by
 * state, the enrolled key encrypted under the biometric-bound key (with its IV), the key decrypted
 * again at login, or the prompt's error code and message.
 */
public class FingerprintResult {
    private final String encryptedKey;
    private final String iv;
    private final String decrypted;
    private FingerPrintState state;
    private String statusMessage;
    private final int errorCode;

    public FingerprintResult(String encryptedKey, String iv, String decrypted, FingerPrintState state,
                             String statusMessage, int errorCode) {
        this.encryptedKey = encryptedKey;
        this.iv = iv;
        this.decrypted = decrypted;
        this.state = state;
        this.statusMessage = statusMessage;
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
