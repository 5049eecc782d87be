/*
 * Checks the two paths of PermissionManager.requestPermission. When the permission is already
 * granted, the callback answers at once. When it is not, the manager starts PermissionActivity and
 * the answer comes from that screen's result handling. The callback appends "+" or "-" to answers,
 * so each test checks both which answer came and that only one came.
 */
package com.galnefen.android.andPermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {
    private final StringBuilder answers = new StringBuilder();
    private final PermissionManager.PermissionCallBack callBack = new PermissionManager.PermissionCallBack() {
        public void onPositive() {
            answers.append("+");
        }

        public void onNegative() {
            answers.append("-");
        }
    };

    @Test
    public void grantedPermissionAnswersPositiveAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting through the shadow application makes the check pass without any screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.requestPermission(app, callBack, Manifest.permission.CAMERA);
        // The positive answer arrives synchronously, inside requestPermission.
        assertEquals("+", answers.toString());
    }

    @Test
    public void deniedPermissionIsAskedForAndAnswersNegative() {
        // An activity context is used here so the manager can start a screen from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.requestPermission(activity, callBack, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // No answer yet: the request waits on the permission screen.
        assertEquals("", answers.toString());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // The screen must ask for both permissions in one request.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        // One grant and one denial out of two give a negative answer overall.
        screen.onRequestPermissionsResult(1, asked.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("-", answers.toString());
    }
}
