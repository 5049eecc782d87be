package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestSupport {
    @Test
    public void privacyAndPermissionThenLogin() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.baseui_dialog_ok).performClick();
        grant();
        next(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInUserWaitsForDataThenOpensMain() throws Exception {
        login(PHONE);
        SPUtil.put(app, "show_privacy_policy_flag", true);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        next(MainFragmentActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
