/*
 * Robolectric tests of FingerprintController's enroll and setup flows on a FragmentActivity that
 * hosts one fragment; ShadowBiometricPrompt completes the prompt. Enrolling seals a key and puts
 * the plain key in the secure store. The test then keeps the sealed key and its IV in shared
 * preferences, as the login manager would. A later setup call is expected to return the original
 * key. A second enrollment after the kept one invalidates the kept key.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.SharedPreferencesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import security.DeviceInfo;
import security.SecureStoreFactory;

/** The key sealed at enrollment opens at login behind the fingerprint prompt. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintControllerTest {
    /**
     * Every callback result is appended here, and touch reads the newest one.
     */
    private final List<FingerprintResult> results = new ArrayList<>();
    private FragmentActivity activity;
    private Fragment fragment;

    @Before
    public void showScreen() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Initialises the secure store with this activity before any enrollment or any read from
        // the store.
        SecureStoreFactory.init(activity);
        fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "login").commitNow();
    }

    private FingerprintResult touch(boolean enroll, String key) {
        if (enroll) {
            FingerprintController.getInstance().enroll(key, results::add, activity, fragment);
        } else {
            FingerprintController.getInstance().setup(results::add, activity, fragment);
        }
        // The first idle lets the prompt appear before it is answered successfully, and the second
        // idle delivers the callback, so results already holds the outcome when it is read.
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        return results.get(results.size() - 1);
    }

    /** As FingerprintLoginManager keeps the sealed key once the bank took the enrollment. */
    private static void keep(FingerprintResult enrolled) {
        SharedPreferencesStore.putString("fp_en", enrolled.getEncryptedKey());
        SharedPreferencesStore.putString("fp_iv", enrolled.getIv());
    }

    @Test
    public void theEnrolledKeyComesBackOnLogin() {
        FingerprintResult enrolled = touch(true, "consumer-key-1");
        assertEquals(FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, enrolled.getState());
        assertNotNull(enrolled.getEncryptedKey());
        assertEquals("consumer-key-1", SecureStoreFactory.create(DeviceInfo.getSecureStoreClass()).get(ConfigKeys.consumerKeyName()));
        keep(enrolled);

        FingerprintResult login = touch(false, null);

        assertEquals(FingerPrintState.VERIFICATION_SUCCESS, login.getState());
        assertEquals("consumer-key-1", login.getDecrypted());
    }

    @Test
    public void aKeySealedBeforeANewEnrollmentIsInvalidated() {
        keep(touch(true, "consumer-key-1"));
        // The second enrollment is not kept, so the login still reads the first sealed key, which
        // this enrollment has invalidated.
        touch(true, "consumer-key-2");

        FingerprintResult login = touch(false, null);

        assertEquals(FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, login.getState());
    }
}
