// Stand-in for the media picker's settings: build() opens the picker, whose result (request code 10607) carries the chosen files' paths as "data".
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;

import com.wq.photo.MediaPickActivity;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

public class PickConfig {
    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_TYPE_PIC = 1;
    public static final int PICK_TYPE_VIDEO = 2;

    /** Crop, colour and grid settings belong to the original picker's own screens and change nothing here. */
    public static class Builder {
        private final Activity mActivity;
        private int mMaxPickSize = 9;
        private int mPickMode = MODE_SINGLE_PICK;
        private int mPickType = PICK_TYPE_PIC;
        private boolean mMixChoose;
        private ArrayList<String> mPaths;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder isneedcrop(boolean needCrop) {
            return this;
        }

        public Builder actionBarcolor(int color) {
            return this;
        }

        public Builder statusBarcolor(int color) {
            return this;
        }

        public Builder isneedcamera(boolean needCamera) {
            return this;
        }

        public Builder isSqureCrop(boolean squareCrop) {
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            return this;
        }

        public Builder spanCount(int spanCount) {
            return this;
        }

        public Builder setDirectPreview(boolean directPreview) {
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            mMaxPickSize = maxPickSize;
            return this;
        }

        public Builder pickMode(int pickMode) {
            mPickMode = pickMode;
            return this;
        }

        public Builder pickType(int pickType) {
            mPickType = pickType;
            return this;
        }

        /** Pictures and videos together. */
        public Builder isMixChoose(boolean mixChoose) {
            mMixChoose = mixChoose;
            return this;
        }

        /** Files already chosen; they stay in the result unless new picks push them past the maximum. */
        public Builder setPaths(ArrayList<String> paths) {
            mPaths = paths;
            return this;
        }

        public void build() {
            Intent intent = new Intent(mActivity, MediaPickActivity.class)
                    .putExtra(MediaPickActivity.EXTRA_MAX, mPickMode == MODE_MULTIP_PICK ? Math.max(1, mMaxPickSize) : 1)
                    .putExtra(MediaPickActivity.EXTRA_MIME, mMixChoose ? "*/*" : mPickType == PICK_TYPE_VIDEO ? "video/*" : "image/*")
                    .putStringArrayListExtra(MediaPickActivity.EXTRA_PATHS, mPaths);
            mActivity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
