/*
 * Builds an OAuth-style Authorization header value for a request. The byte overload decodes the
 * key and secret as UTF-8 and hands over to the string overload. That overload stamps a timestamp
 * and nonce, signs the joined base string and quotes each field. encode percent-encodes the key,
 * device id, user id and signature for the header.
 */
package signature;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request URL for a device and user with the device's consumer key and secret, in the
 * form of an OAuth 1.0 Authorization value: the HMAC, under the consumer secret, of
 * "url&amp;consumerKey&amp;deviceId&amp;userId&amp;timestamp&amp;nonce", with every part
 * but the secret sent beside it. Method 0 signs with HMAC-SHA1, 1 with HMAC-SHA256.
 */
public final class SignatureGenerator {
    private SignatureGenerator() {
    }

    public static String generate(byte[] consumerKey, byte[] consumerSecret, String deviceId, String userId, String url, int method) {
        return generate(new String(consumerKey, StandardCharsets.UTF_8), new String(consumerSecret, StandardCharsets.UTF_8),
                deviceId, userId, url, method);
    }

    public static String generate(String consumerKey, String consumerSecret, String deviceId, String userId, String url, int method) {
        // Any method other than 1 (0, 2, negatives) falls back to HMAC-SHA1.
        String algorithm = method == 1 ? "HmacSHA256" : "HmacSHA1";
        // Whole seconds since the epoch, with milliseconds dropped by integer division.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // A random UUID makes each header's nonce unique, so two calls in the same second still
        // sign different base strings.
        String nonce = UUID.randomUUID().toString();
        // Parts are joined raw, unencoded; a null user id enters as "null".
        String base = url + "&" + consumerKey + "&" + deviceId + "&" + userId + "&" + timestamp + "&" + nonce;
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(consumerSecret.getBytes(StandardCharsets.UTF_8), algorithm));
            String signature = Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "OAuth oauth_consumer_key=\"" + encode(consumerKey)
                    + "\", oauth_device_id=\"" + encode(deviceId)
                    + "\", oauth_user_id=\"" + encode(userId)
                    + "\", oauth_signature_method=\"" + (method == 1 ? "HMAC-SHA256" : "HMAC-SHA1")
                    + "\", oauth_timestamp=\"" + timestamp
                    + "\", oauth_nonce=\"" + nonce
                    + "\", oauth_signature=\"" + encode(signature) + "\"";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null into "null" instead of failing; UTF-8 is always
            // supported, so the catch is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
