package com.galnefen.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base screen of the app. Unless isImmersionBarEnabled is false or the screen's fragments set the
 * bar themselves (isFragmentAchieveBar), a screen whose title reaches under the status bar
 * (isTitleAchieveBar) gets a see-through bar, and setImmersionTitle moves its title below it.
 */
public class GalnefenActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private OnActivityResultCallBack activityResultCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled() && !isFragmentAchieveBar() && isTitleAchieveBar()) {
            initImmersionBarDefault();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isTitleAchieveBar() {
        return false;
    }

    public boolean isFragmentAchieveBar() {
        return false;
    }

    /** The page's name in the behaviour records; pages that have one return it. */
    public String getSceneStr() {
        return "";
    }

    protected void initImmersionBarDefault() {
        GalnefenApplication app = GalnefenApplication.getApp();
        ImmersionBar.with(this).statusBarDarkFont(app == null || app.getStatusBarIsDark()).init();
    }

    public void setImmersionTitle(View title) {
        if (isImmersionBarEnabled() && isTitleAchieveBar()) {
            ImmersionBar.setTitleBar(this, title);
        }
    }

    /** Results that reach this screen also go to callBack; null stops that. */
    public void setActivityResuleCallBack(OnActivityResultCallBack callBack) {
        activityResultCallBack = callBack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultCallBack != null) {
            activityResultCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }
}
