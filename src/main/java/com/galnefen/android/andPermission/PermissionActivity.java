/*
 * Started with an id, a permission list and a settings flag; it either shows the system permission
 * prompt or opens the app's settings page, reduces the outcome to one granted flag, hands it back
 * by id and closes without animation.
 */
package com.galnefen.android.andPermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Arrays;

/**
 * See-through screen that asks the user for PermissionManager's permissions, or opens the app's
 * system settings, then reports the outcome and closes.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_ID = "permission_id";
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_SETTINGS = "open_settings";
    private static final int REQUEST_CODE = 1;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the restore check so a recreated screen still has the list when the settings
        // result arrives.
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState != null) {
            // After recreation the earlier prompt or settings page is still pending and its result
            // comes back here, so asking again would duplicate it.
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_SETTINGS, false)) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), REQUEST_CODE);
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the prompt is interrupted, counts as denied; a single denied
        // entry, as in {GRANTED, DENIED}, makes it false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        done(granted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page's result code is not used; the permissions are checked afresh on
        // return.
        done(PermissionManager.checkPermission(this, Arrays.asList(permissions)));
    }

    private void done(boolean granted) {
        PermissionManager.onResult(getIntent().getIntExtra(EXTRA_ID, 0), granted);
        finish();
        overridePendingTransition(0, 0);
    }
}
