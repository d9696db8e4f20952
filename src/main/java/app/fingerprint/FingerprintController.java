package app.fingerprint;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.PreferenceUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import security.DeviceInfo;

/**
 * Runs the system biometric prompt over a key of the Android keystore that only a strong biometric
 * unlocks and that a change of the device's biometrics invalidates. Enrolling encrypts the given
 * key under it; logging in decrypts the key stored at enrollment (preferences fp_en and fp_iv).
 * Each outcome reaches the listener as a FingerprintResult.
 */
public class FingerprintController {

    public interface FingerprintListener {
        void onResult(FingerprintResult result);
    }

    private interface Completion {
        FingerprintResult complete(Cipher unlocked) throws GeneralSecurityException;
    }

    private static final String KEY_NAME = "fingerprint_login_key";
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static FingerprintController instance;
    private BiometricPrompt prompt;

    public static synchronized FingerprintController getInstance() {
        if (instance == null) {
            instance = new FingerprintController();
        }
        return instance;
    }

    /** True when the device has strong biometric hardware, whether or not a biometric is enrolled. */
    public boolean isAvailable() {
        int status = canAuthenticate();
        return status == BiometricManager.BIOMETRIC_SUCCESS
                || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public boolean hasEnrolledFingerprints() {
        return canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void cancelAuthentication() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            prompt = null;
        }
    }

    /** Asks for a biometric, then hands back the key encrypted under a new biometric-bound key. */
    public void enroll(String key, FingerprintListener listener, Context context, Fragment fragment) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, createKey());
            authenticate(context, fragment, cipher, listener, unlocked -> new FingerprintResult(
                    encode(unlocked.doFinal(key.getBytes(StandardCharsets.UTF_8))), encode(unlocked.getIV()),
                    null, FingerPrintState.VERIFICATION_SUCCESS, null, 0));
        } catch (GeneralSecurityException e) {
            listener.onResult(systemError(e));
        }
    }

    /** Asks for a biometric, then hands back the key stored at enrollment, decrypted. */
    public void setup(FingerprintListener listener, Context context, Fragment fragment) {
        String encrypted = PreferenceUtils.getString("fp_en");
        String iv = PreferenceUtils.getString("fp_iv");
        try {
            if (encrypted == null || iv == null) {
                throw new GeneralSecurityException("No biometric key is enrolled");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, loadKey(), new GCMParameterSpec(128, decode(iv)));
            authenticate(context, fragment, cipher, listener, unlocked -> new FingerprintResult(encrypted, iv,
                    new String(unlocked.doFinal(decode(encrypted)), StandardCharsets.UTF_8),
                    FingerPrintState.VERIFICATION_SUCCESS, null, 0));
        } catch (KeyPermanentlyInvalidatedException e) {
            listener.onResult(new FingerprintResult(null, null, null,
                    FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, e.getMessage(), 0));
        } catch (GeneralSecurityException | IOException e) {
            listener.onResult(systemError(e));
        }
    }

    /** True when the enrolled key exists but a change of the device's biometrics has invalidated it. */
    public boolean isKeyInvalidated() {
        try {
            Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, loadKey());
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            return true;
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    private int canAuthenticate() {
        return BiometricManager.from(DeviceInfo.getAppContext())
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    private void authenticate(Context context, Fragment fragment, Cipher cipher, FingerprintListener listener,
                              Completion completion) {
        prompt = new BiometricPrompt(fragment, ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        prompt = null;
                        try {
                            listener.onResult(completion.complete(result.getCryptoObject().getCipher()));
                        } catch (GeneralSecurityException e) {
                            listener.onResult(systemError(e));
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        prompt = null;
                        listener.onResult(new FingerprintResult(null, null, null,
                                FingerPrintState.AUTHENTICATION_ERROR, String.valueOf(errString), errorCode));
                    }
                });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(context.getString(R.string.biometric_prompt_title))
                        .setNegativeButtonText(context.getString(R.string.ActionSheetButton_Cancel))
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                        .build(),
                new BiometricPrompt.CryptoObject(cipher));
    }

    private static SecretKey createKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        return generator.generateKey();
    }

    private static SecretKey loadKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(KEY_NAME, null);
    }

    private static FingerprintResult systemError(Exception e) {
        return new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1);
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
