package com.galnefen.android.base;

import android.content.Intent;

/**
 * Receives the results that a GalnefenActivity gets, see GalnefenActivity.setActivityResuleCallBack.
 */
public interface OnActivityResultCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
