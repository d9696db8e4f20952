package security;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.CredentialCipher;

import java.nio.charset.StandardCharsets;

import app.fingerprint.ConfigKeys;

/**
 * The device's signing secrets (its consumer key and secret, kept by CredentialCipher), read
 * for signing requests with signature.SignatureGenerator. A signer made with another key than
 * the device key reads nothing.
 */
public class RequestSigner {
    private final String deviceKey;

    public RequestSigner() {
        this(DeviceInfo.getDeviceKey());
    }

    public RequestSigner(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    /** True when the device holds its consumer secret, so requests can be signed. */
    public boolean isSupported() {
        return get(ConfigKeys.getSignatureSecretAlias()) != null;
    }

    /** The secret kept under the alias; null when there is none. */
    public String get(String alias) {
        if (!DeviceInfo.getDeviceKey().equals(deviceKey)) {
            return null;
        }
        return CredentialCipher.getOrNull(alias);
    }

    /** The secret kept under the alias, to sign with. */
    public String sign(String alias) throws GWSecurityException {
        String secret = get(alias);
        if (secret == null) {
            throw new GWSecurityException("No signing secret under " + alias);
        }
        return secret;
    }

    /** The secret kept under the alias, as bytes; null when there is none. */
    public byte[] decrypt(String alias) {
        String secret = get(alias);
        return secret == null ? null : secret.getBytes(StandardCharsets.UTF_8);
    }
}
