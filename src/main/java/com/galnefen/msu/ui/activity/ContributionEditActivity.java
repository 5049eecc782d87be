/*
 * Reads the channel, media type and media from the intent, shows them, and on submit hands the
 * media to the shared upload manager with the user's id, nickname and the current database-format
 * time. The screen closes immediately after queueing, without waiting for the upload.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.zjupload.UploadManager;

import java.util.ArrayList;

/**
 * The last step of a contribution to a channel: the user names the recorded or picked media
 * (type 1 audio, 2 video: one file; 3: pictures) and submits it; the upload runs in the background
 * and reports through the contribute result broadcast. Returns "submitted" true once sent.
 */
public class ContributionEditActivity extends BaseActivity {
    private String mChannelNo;
    private String mChannelName;
    private int mType;
    private String mFilePath;
    private String mDuration;
    /**
     * Read only for type 3, where it replaces the single file path.
     */
    private ArrayList<String> mPicList;
    private EditText mNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_contribution_edit_activity);
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.ui_contribution_title));

        Intent intent = getIntent();
        mChannelNo = intent.getStringExtra("key.contribution.chanelno");
        mChannelName = intent.getStringExtra("key.contribution.chanelname");
        mType = intent.getIntExtra("key.contribution.type", 0);
        mFilePath = intent.getStringExtra("key.contribution.filepath");
        mDuration = intent.getStringExtra("key.file.duration");
        // Null when the caller sent no list; only type 3 displays or uploads it.
        mPicList = intent.getStringArrayListExtra("key.contribution.pic.url.list");

        ((TextView) findViewById(R.id.ui_contribution_channel)).setText(getString(R.string.ui_contribution_channel, mChannelName));
        ((TextView) findViewById(R.id.ui_contribution_file)).setText(mType == 3 ? TextUtils.join("\n", mPicList) : mFilePath);
        mNameEdit = findViewById(R.id.ui_contribution_name);
        findViewById(R.id.ui_contribution_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = mNameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused with the hint toast, and
        // nothing is uploaded.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.ui_contribution_name_hint));
            return;
        }
        UserData user = UserData.getInstance();
        String uid = user.getUserId();
        String userName = user.getValueByKey("KEY_USER_NICKNAME", "");
        String time = DateUtil.getDBOperateTime();
        // Type 3 uploads the picture list. Every other type sends the single file with its type
        // and duration, so an unknown type also goes that way.
        if (mType == 3) {
            UploadManager.getInstance().putMultiImage(mPicList, mChannelNo, mChannelName, uid, userName, name, time, "", "");
        } else {
            UploadManager.getInstance().putResumeUploader(mFilePath, mChannelNo, mChannelName, uid, userName, name, time, "", "", mType, mDuration);
        }
        // The result is reported as soon as the upload is queued; success or failure of the upload
        // itself is not known here.
        setResult(RESULT_OK, new Intent().putExtra("submitted", true));
        finish();
    }
}
