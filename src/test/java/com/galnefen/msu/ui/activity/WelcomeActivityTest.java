/*
 * Checks the launch screen's start-up gates. launch() builds WelcomeActivity from the package's
 * launcher intent. A new user passes the privacy dialog and storage permission and reaches login;
 * a logged-in user with both already settled skips the dialog and reaches the main frame. Refusing
 * either gate closes the screen.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galnefen.android.andPermission.PermissionActivity;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTestSupport {
    private WelcomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    @Test
    public void privacyAndPermissionThenLogin() throws Exception {
        WelcomeActivity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.baseui_dialog_ok).performClick();
        // grant() answers the permission request; only after that does login open.
        grant();
        next(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInUserWaitsForDataThenOpensMain() throws Exception {
        login(PHONE);
        // The stored privacy flag and the granted storage permissions are set before launch, so no
        // dialog may appear.
        SPUtil.put(app, "show_privacy_policy_flag", true);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        WelcomeActivity welcome = launch();
        assertNull(ShadowDialog.getLatestDialog());
        next(MainFragmentActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusingPrivacyOrStorageCloses() throws Exception {
        WelcomeActivity refused = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_cancel).performClick();
        assertTrue(refused.isFinishing());
        // A second launch starts again from the privacy dialog, which this time is accepted.
        WelcomeActivity denied = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_ok).performClick();
        PermissionActivity ask = next(PermissionActivity.class);
        // The permission names are read from the started intent so that the denial answers exactly
        // what was asked.
        String[] wanted = shadowOf(app).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Both entries are denied; the screen must show the failure toast and finish.
        ask.onRequestPermissionsResult(1, wanted, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.string_request_permission_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }
}
