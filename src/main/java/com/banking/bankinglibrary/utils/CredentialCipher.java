package com.banking.bankinglibrary.utils;

import android.util.Base64;

import com.di.mobilesdk.exceptions.SecurityException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import security.DeviceInfo;

/**
 * Encrypts credentials with the device key (DeviceInfo.getDeviceKey()): AES-256-GCM, a fresh
 * 12-byte IV ahead of each ciphertext, all in Base64. Saved values are kept encrypted in the
 * app's preferences (PreferenceUtils).
 */
public final class CredentialCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CredentialCipher() {
    }

    public static String encrypt(String value) throws SecurityException {
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, deviceKey(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_BYTES + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_BYTES);
            System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e.getMessage());
        }
    }

    /** Null when the text is no ciphertext of this device's key (or was altered). */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, deviceKey(), new GCMParameterSpec(128, in, 0, IV_BYTES));
            return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps the value encrypted in the app's preferences under the key. */
    public static void save(String key, String value) throws SecurityException {
        PreferenceUtils.putString(key, encrypt(value));
    }

    /** The value saved under the key, decrypted; null when none is saved or it can't be read. */
    public static String getOrNull(String key) {
        return decrypt(PreferenceUtils.getStringWithDefault(key, null));
    }

    private static SecretKeySpec deviceKey() {
        return new SecretKeySpec(Base64.decode(DeviceInfo.getDeviceKey(), Base64.NO_WRAP), "AES");
    }
}
