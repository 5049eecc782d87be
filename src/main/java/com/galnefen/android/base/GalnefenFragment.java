package com.galnefen.android.base;

import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base fragment. In a screen whose fragments set the status bar (GalnefenActivity
 * isFragmentAchieveBar), the shown fragment's initImmersionBar sets it.
 */
public class GalnefenFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    public void initImmersionBar() {
        GalnefenApplication app = GalnefenApplication.getApp();
        ImmersionBar.with(this).statusBarDarkFont(app == null || app.getStatusBarIsDark()).init();
    }
}
