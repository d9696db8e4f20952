/*
 * Checks the root checks in DeviceSecurity under Robolectric. A default device is not compromised,
 * while a build tagged with test-keys or an installed root-manager package is. Detection alone
 * does not block the app; shouldBlockApp turns true only after RootDetector.markRooted records the
 * result. The @After hook clears that mark so it can't leak into later tests.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RootDetector.markRooted(false);
    }

    @Test
    public void cleanDeviceIsNotCompromised() {
        assertFalse(DeviceSecurity.isCompromised(context));
    }

    @Test
    public void testKeysBuildIsCompromisedAndBlockedOnceMarked() {
        // The tag list only has to contain test-keys among other tags.
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(DeviceSecurity.isCompromised(context));
        // A compromised device is not blocked until the result is recorded with markRooted.
        assertFalse(DeviceSecurity.shouldBlockApp());

        // Under these tags, isRooted is expected to be true, so this records a rooted device.
        RootDetector.markRooted(RootDetector.isRooted());
        assertTrue(DeviceSecurity.shouldBlockApp());
    }

    @Test
    public void installedRootManagerMakesTheDeviceCompromised() {
        // Only the package name is set, and installing it through the shadow package manager is
        // enough for detection.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(context.getPackageManager()).installPackage(magisk);
        assertTrue(DeviceSecurity.isCompromised(context));
    }
}
