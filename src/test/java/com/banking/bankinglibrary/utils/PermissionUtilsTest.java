/*
 * Checks PermissionUtils against Robolectric's permission state. isPermissionMissing follows what
 * the shadow application grants, and isGranted folds a permission result array into one answer.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void missingUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Robolectric starts with no runtime permissions granted, so CALL_PHONE reads as missing.
        assertTrue(PermissionUtils.isPermissionMissing(activity, Manifest.permission.CALL_PHONE));

        // Granting on the application's shadow is enough for the check made through the activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertFalse(PermissionUtils.isPermissionMissing(activity, Manifest.permission.CALL_PHONE));
    }

    @Test
    public void grantedOnlyWhenEveryResultIsGranted() {
        // An empty result array, which Android delivers when a permission request is interrupted,
        // counts as not granted.
        assertFalse(PermissionUtils.isGranted(new int[0]));
        // One denial among grants makes the whole result false.
        assertFalse(PermissionUtils.isGranted(new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED}));
        assertTrue(PermissionUtils.isGranted(new int[]{PackageManager.PERMISSION_GRANTED}));
    }
}
