/*
 * Shows a biometric prompt bound to an AES/GCM cipher and, once a fingerprint is recognised, runs
 * the sealing or opening step with that cipher. enroll makes a fresh key, seals the given key and
 * stores both keys; setup reads back the sealed key and iv from preferences plus the stored
 * sealing key, then decrypts. Both go through authenticate, which keeps the one open prompt and
 * turns each outcome into a FingerprintResult for the listener. isKeyInvalidated and the
 * availability checks read the same storage and BiometricManager without showing anything.
 */
package app.fingerprint;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.CredentialCipher;
import com.banking.bankinglibrary.utils.SharedPreferencesStore;
import com.di.mobilesdk.exceptions.SecurityException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import security.DeviceInfo;

/**
 * Fingerprint prompts over androidx.biometric. Enrollment seals the given key with a new
 * AES-256-GCM key through the prompt's CryptoObject and keeps the key where the signing store
 * reads it (ConfigKeys.consumerKeyName()); login opens the sealed key that FingerprintLoginManager
 * kept (preferences fp_en, fp_iv) the same way. There is no Android Keystore under Robolectric,
 * so the sealing key is kept with CredentialCipher; when it is gone or no longer opens the sealed
 * key, the enrollment counts as invalidated.
 */
public class FingerprintController {
    /**
     * Name under which CredentialCipher keeps the Base64 sealing key; enroll writes it, and setup
     * and isKeyInvalidated read it.
     */
    private static final String SEALING_KEY = "fingerprint_sealing_key";
    /**
     * GCM carries its own authentication tag, so opening with the wrong key fails instead of
     * yielding garbage.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static FingerprintController instance;
    /**
     * The prompt most recently shown; authenticate replaces it and cancelAuthentication clears it,
     * but a result arriving does not clear it.
     */
    private BiometricPrompt prompt;

    /**
     * Created lazily on first call; synchronized so two threads cannot each create a controller.
     */
    public static synchronized FingerprintController getInstance() {
        if (instance == null) {
            instance = new FingerprintController();
        }
        return instance;
    }

    /** True when the device has biometric hardware it can use, enrolled or not. */
    public boolean isAvailable() {
        // NONE_ENROLLED still counts here because the hardware exists and only the fingerprint is
        // missing; hasEnrolledFingerprints below needs BIOMETRIC_SUCCESS.
        int status = canAuthenticate();
        return status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public boolean hasEnrolledFingerprints() {
        return canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    private int canAuthenticate() {
        // Only strong biometrics are asked about, the class that can back a CryptoObject.
        return BiometricManager.from(DeviceInfo.getAppContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    public void cancelAuthentication() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            prompt = null;
        }
    }

    /**
     * On a recognised fingerprint the key comes back sealed (AUTHENTICATION_PARTIAL_SUCCESS:
     * the bank still has to take the enrollment).
     */
    public void enroll(final String key, FingerprintListener listener, Context context, Fragment fragment) {
        try {
            // A fresh key for each enrollment: 256 bits, that is 32 bytes, which encode stores as
            // 44 Base64 characters.
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            final SecretKey sealingKey = generator.generateKey();
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Initialising for encryption without parameters lets the provider pick a random IV,
            // read back with getIV after sealing. A failure up to here is reported at once as
            // SYSTEM_ERROR and no prompt is shown.
            cipher.init(Cipher.ENCRYPT_MODE, sealingKey);
            authenticate(cipher, () -> {
                // Runs only after a recognised fingerprint, and the keys are saved only here, so a
                // cancelled or failed prompt leaves the stored values as they were.
                byte[] sealed = cipher.doFinal(key.getBytes(StandardCharsets.UTF_8));
                CredentialCipher.save(SEALING_KEY, encode(sealingKey.getEncoded()));
                CredentialCipher.save(ConfigKeys.consumerKeyName(), key);
                // The sealed key and iv are returned rather than stored here; setup expects them
                // in preferences as fp_en and fp_iv.
                return new FingerprintResult(encode(sealed), encode(cipher.getIV()), null,
                        FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, null, 0);
            }, listener, context, fragment);
        } catch (GeneralSecurityException e) {
            listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1));
        }
    }

    /** True when a key was enrolled but its sealing key is gone, so it can no longer be opened. */
    public boolean isKeyInvalidated() {
        // With no sealed key in preferences this is false, since nothing was enrolled.
        return !TextUtils.isEmpty(SharedPreferencesStore.getString("fp_en"))
                && CredentialCipher.getOrNull(SEALING_KEY) == null;
    }

    /** On a recognised fingerprint the enrolled key comes back opened (VERIFICATION_SUCCESS). */
    public void setup(FingerprintListener listener, Context context, Fragment fragment) {
        String sealed = SharedPreferencesStore.getString("fp_en");
        String iv = SharedPreferencesStore.getString("fp_iv");
        String sealingKey = CredentialCipher.getOrNull(SEALING_KEY);
        // Missing sealed data is checked first, so a device that never enrolled gets SYSTEM_ERROR,
        // not AUTHENTICATION_KEY_INVALIDATED.
        if (TextUtils.isEmpty(sealed) || TextUtils.isEmpty(iv)) {
            listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
            return;
        }
        if (sealingKey == null) {
            listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
            return;
        }
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The 128-bit tag length must match what the encrypting cipher used. A malformed
            // Base64 value makes decode throw IllegalArgumentException, which is why that is
            // caught beside the crypto errors.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decode(sealingKey), "AES"), new GCMParameterSpec(128, decode(iv)));
            // Decryption waits for the fingerprint; the UTF-8 decode mirrors the UTF-8 encode in
            // enroll.
            authenticate(cipher, () -> new FingerprintResult(null, null,
                    new String(cipher.doFinal(decode(sealed)), StandardCharsets.UTF_8),
                    FingerPrintState.VERIFICATION_SUCCESS, null, 0), listener, context, fragment);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1));
        }
    }

    private void authenticate(final Cipher cipher, final Unlock unlock, final FingerprintListener listener, Context context, Fragment fragment) {
        // Any earlier prompt is cancelled before the field is replaced, so only one is tracked.
        cancelAuthentication();
        // Callbacks run on the context's main executor, so the listener is called on the main
        // thread.
        prompt = new BiometricPrompt(fragment, ContextCompat.getMainExecutor(context), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_ERROR, String.valueOf(errString), errorCode));
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                FingerprintResult unlocked;
                try {
                    unlocked = unlock.run();
                } catch (AEADBadTagException e) {
                    unlocked = new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, e.getMessage(), -1);
                } catch (GeneralSecurityException | SecurityException e) {
                    unlocked = new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1);
                }
                listener.onResult(unlocked);
            }

            @Override
            public void onAuthenticationFailed() {
                // A fingerprint was read but not recognised; the prompt stays open, so the
                // listener may get several of these before a final result.
                listener.onResult(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_FAILED, null, 0));
            }
        });
        // The negative button text is required because the prompt does not offer the device
        // credential, and build throws without it.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.fingerprint_prompt_title))
                .setNegativeButtonText(context.getString(R.string.fingerprint_prompt_cancel))
                .build(), new BiometricPrompt.CryptoObject(cipher));
    }

    /**
     * NO_WRAP keeps the Base64 on one line, matching decode below.
     */
    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** Uses the cipher the prompt unlocked. */
    private interface Unlock {
        /**
         * Runs on the main thread after a recognised fingerprint; authenticate turns its
         * exceptions into a result state.
         */
        FingerprintResult run() throws GeneralSecurityException, SecurityException;
    }

    public interface FingerprintListener {
        void onResult(FingerprintResult result);
    }
}
