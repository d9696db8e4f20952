/*
 * Checks request signing end to end. Secrets saved with CredentialCipher are read back through
 * signers made by SecureStoreFactory and passed to SignatureGenerator. The header it builds is
 * then parsed, and its signature is recomputed here with javax.crypto. Signers keyed by
 * DeviceInfo.getDeviceKey() and by DeviceInfo.getInstance() must reach the same secret. A device
 * with nothing saved cannot sign, and a signer made with another key reads nothing.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.CredentialCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.fingerprint.ConfigKeys;
import signature.SignatureGenerator;

/** Requests are signed with the device's consumer key and secret, as Utils and QuickBalanceHelper do. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    private static final String URL = "https://bank.test/v1/fis/1234/sso/5678";

    @Before
    public void init() {
        SecureStoreFactory.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSignatureVerifiesWithTheDeviceSecretForItsUrlOnly() throws Exception {
        CredentialCipher.save(ConfigKeys.consumerKeyName(), "device-consumer-key");
        CredentialCipher.save(ConfigKeys.getSignatureSecretAlias(), "device-consumer-secret");
        RequestSigner signer = SecureStoreFactory.create(DeviceInfo.getDeviceKey());
        assertTrue(signer.isSupported());

        // The first argument yields the value saved under consumerKeyName(), as the next assertion
        // shows, and the second yields the secret. The final 1 gives a signature matching
        // HMAC-SHA256, while the 0 in the later call gives HMAC-SHA1.
        Map<String, String> header = parse(SignatureGenerator.generate(signer.sign(ConfigKeys.getSignatureAlias()),
                signer.sign(ConfigKeys.getSignatureSecretAlias()), "device-1", "user-1", URL, 1));
        assertEquals("device-consumer-key", header.get("oauth_consumer_key"));
        assertEquals(hmac("HmacSHA256", "device-consumer-secret", URL, header), header.get("oauth_signature"));
        assertNotEquals(hmac("HmacSHA256", "device-consumer-secret", URL + "9", header), header.get("oauth_signature"));

        // This signer, built from DeviceInfo.getInstance(), must decrypt the same secret saved
        // above, because the recomputed HMAC is keyed with it.
        RequestSigner quickBalanceSigner = SecureStoreFactory.create(DeviceInfo.getInstance());
        header = parse(SignatureGenerator.generate(quickBalanceSigner.decrypt(ConfigKeys.getKeyAlias()),
                quickBalanceSigner.decrypt(ConfigKeys.getMasterKey()), "device-1", "token", URL, 0));
        assertEquals(hmac("HmacSHA1", "device-consumer-secret", URL, header), header.get("oauth_signature"));
    }

    @Test
    public void aDeviceWithoutItsSecretsCannotSign() {
        RequestSigner signer = SecureStoreFactory.create(DeviceInfo.getDeviceKey());

        // With nothing saved, isSupported is false and sign throws GWSecurityException instead of
        // returning a value.
        assertFalse(signer.isSupported());
        assertThrows(GWSecurityException.class, () -> signer.sign(ConfigKeys.getSignatureSecretAlias()));
    }

    @Test
    public void aSignerWithAnotherKeyReadsNoSecret() throws Exception {
        CredentialCipher.save(ConfigKeys.getSignatureSecretAlias(), "device-consumer-secret");

        // A secret saved for the device reads as null through a signer created with any other key
        // string.
        assertNull(SecureStoreFactory.create("another device key").get(ConfigKeys.getSignatureSecretAlias()));
    }

    /**
     * Pulls every name="value" pair out of the header and URL-decodes its value. A value sent as
     * ab%2B%3D therefore comes back as ab+=, the raw Base64 form that hmac returns.
     */
    private static Map<String, String> parse(String authorization) throws Exception {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
        while (matcher.find()) {
            fields.put(matcher.group(1), URLDecoder.decode(matcher.group(2), "UTF-8"));
        }
        return fields;
    }

    /**
     * Joins the URL, consumer key, device id, user id, timestamp and nonce with &, then signs that
     * string keyed by the secret's UTF-8 bytes. A field missing from the header joins as the text
     * null. NO_WRAP keeps line breaks out of the Base64.
     */
    private static String hmac(String algorithm, String secret, String url, Map<String, String> header) throws Exception {
        String base = url + "&" + header.get("oauth_consumer_key") + "&" + header.get("oauth_device_id") + "&"
                + header.get("oauth_user_id") + "&" + header.get("oauth_timestamp") + "&" + header.get("oauth_nonce");
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), algorithm));
        return Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
