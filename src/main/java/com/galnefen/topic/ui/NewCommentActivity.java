/*
 * Keeps the picked image paths in imageList and mirrors them into the attachment grid through
 * showAttach, and keeps the release button enabled only while there is trimmed text or an image.
 * Release uploads the images through a SyncUploadWithProgressUIManager, turns the returned urls
 * into accessories and sends the message through BizGalnefenTopic. The send result comes back as a
 * CODE_SENDMSG message on a BaseHandler; success completes the cached message, returns it with
 * RESULT_OK and finishes, while any failure re-enables release.
 */
package com.galnefen.topic.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.NewAttachAdapter;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.component.SyncUploadWithProgressUIManager;
import com.galnefen.topic.component.WrapContentGridLayoutManager;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.wq.photo.widget.PickConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new comment on the topic in KEY_NEWCOMMENT_DATA, with up to nine images that are
 * uploaded first. The sent comment goes back to the caller as "result_data_msg".
 */
public class NewCommentActivity extends GalnefenActivity implements View.OnClickListener {

    /**
     * onActivityResult acts only on results that carry this request code and non-null data.
     */
    private static final int REQUEST_PICK_IMAGE = 10607;

    private String topicId;
    private String businessType;
    private EditText inputEt;
    private TextView releaseTv;
    private TextView wordCntTv;
    private NewAttachAdapter attachAdapter;
    private ArrayList<String> imageList = new ArrayList<>();
    private SyncUploadWithProgressUIManager uploadManager;
    private BizGalnefenTopic biz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_newcomment);
        // Both extras are null when the caller left them out; they are passed to sendMainMsg as
        // they are.
        topicId = getIntent().getStringExtra("KEY_NEWCOMMENT_DATA");
        businessType = getIntent().getStringExtra("KEY_BUSINESS_TYPE");
        biz = new BizGalnefenTopic(new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes from the biz layer are ignored; obj is cast without a check,
                // so a CODE_SENDMSG message has to carry a BasePostRespBean.
                if (msg.what == BizGalnefenTopic.CODE_SENDMSG) {
                    handleSendResult((BasePostRespBean) msg.obj);
                }
            }
        }));

        findViewById(R.id.back_btn).setOnClickListener(this);
        releaseTv = findViewById(R.id.tv_release);
        releaseTv.setOnClickListener(this);
        // Starts disabled because the input and the image list are both empty at first.
        releaseTv.setEnabled(false);
        wordCntTv = findViewById(R.id.tv_wordCnt);
        inputEt = findViewById(R.id.et_input_comment);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length, spaces included, while checkReleaseStatus trims: three
                // spaces show 3 in the counter but keep release disabled.
                wordCntTv.setText(s.length() + "/" + TopicConstants.MAX_COMMENT_WORDS_COUNT);
                checkReleaseStatus();
            }
        });

        RecyclerView attachRv = findViewById(R.id.rv_newattatch);
        attachRv.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        attachAdapter = new NewAttachAdapter(this);
        attachAdapter.setLimitCount(TopicConstants.MAX_COMMENT_ATTACH_IMG_COUNT);
        attachAdapter.setAttachClickListener(new NewAttachAdapter.CommentAttachClickListener() {
            @Override
            public void addImage() {
                chooseImage();
            }

            @Override
            public void onItemClick(int index) {
                TopicViewHolderHelper.topicImgClickToShow(NewCommentActivity.this, imageList, index);
            }

            @Override
            public void removeAttach(int index) {
                // imageList is the source of truth; the grid is rebuilt from it after each
                // removal.
                imageList.remove(index);
                showAttach();
            }
        });
        attachRv.setAdapter(attachAdapter);
        // Shows only the add tile until images are picked.
        attachAdapter.showAddTag();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.tv_release) {
            release();
        }
    }

    private void checkReleaseStatus() {
        // Either trimmed text or one image is enough, so a comment made of images alone can be
        // released.
        releaseTv.setEnabled(inputEt.getText().toString().trim().length() > 0 || imageList.size() > 0);
    }

    private void chooseImage() {
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                // On grant the picker opens with the current paths preset and is capped at the
                // same count as the grid.
                new PickConfig.Builder(NewCommentActivity.this)
                        .isneedcamera(true)
                        .maxPickSize(TopicConstants.MAX_COMMENT_ATTACH_IMG_COUNT)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                        .pickType(PickConfig.PICK_TYPE_PIC)
                        .setPaths(imageList)
                        .build();
            }

            @Override
            public void onNegative() {
                Toast.makeText(NewCommentActivity.this, R.string.string_request_permission_failed, Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            ArrayList<String> picked = data.getStringArrayListExtra("data");
            // The picked list replaces imageList outright, so unpicking in the picker drops images
            // here too; a missing list becomes empty.
            imageList = picked == null ? new ArrayList<String>() : picked;
            showAttach();
        }
    }

    private void showAttach() {
        List<UploadFileBean> beans = new ArrayList<>();
        for (String path : imageList) {
            UploadFileBean bean = new UploadFileBean();
            bean.setLocalPath(path);
            bean.setType(UploadAttachType.IMAGE);
            beans.add(bean);
        }
        // An empty list shows the add tile instead of an empty grid; either way release is checked
        // again.
        if (beans.isEmpty()) {
            attachAdapter.showAddTag();
        } else {
            attachAdapter.setData(beans);
        }
        checkReleaseStatus();
    }

    /**
     * Images are uploaded one by one first; the comment is sent once all of them are up.
     */
    private void release() {
        // Disabled for the whole send; the failure paths below turn it back on through
        // checkReleaseStatus, and success finishes the activity.
        releaseTv.setEnabled(false);
        // With no images nothing is uploaded and the comment goes out with no accessories.
        if (imageList.isEmpty()) {
            sendComment(null);
            return;
        }
        uploadManager = new SyncUploadWithProgressUIManager(this);
        uploadManager.startUpload(imageList, true, new SyncUploadWithProgressUIManager.ResultCallBack() {
            @Override
            public void onSuccess(int index) {
            }

            @Override
            public void onComplete() {
                // The urls are read from the manager held in the field, which this release call
                // has just replaced with a new one.
                sendComment(uploadManager.getResultUrlList());
            }

            @Override
            public void onError(int code) {
                checkReleaseStatus();
            }

            @Override
            public void onFail(int index, String msg) {
                // On a failed image the given message is shown and the button is enabled again.
                Toast.makeText(NewCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
                checkReleaseStatus();
            }
        });
    }

    private void sendComment(List<String> imgUrls) {
        // Each url becomes a "picture2" accessory and the message type follows: two urls give two
        // accessories and type "picture2", while null or an empty list gives none and "text2".
        List<AccessoriesBean> accessories = new ArrayList<>();
        if (imgUrls != null) {
            for (String url : imgUrls) {
                AccessoriesBean accessory = new AccessoriesBean();
                accessory.setUrl(url);
                accessory.setType("picture2");
                accessories.add(accessory);
            }
        }
        // The text is sent untrimmed, as typed.
        biz.sendMainMsg(topicId, inputEt.getText().toString(), accessories,
                accessories.isEmpty() ? "text2" : "picture2", businessType, "");
    }

    private void handleSendResult(BasePostRespBean respBean) {
        if (respBean.isSuccess()) {
            // The parsed reply is turned into a full MsgBean by the biz layer and handed back
            // under "result_data_msg".
            MsgBean sentMsg = biz.completeCacheData(respBean.parseData(SendMsgBean.class));
            setResult(RESULT_OK, new Intent().putExtra("result_data_msg", sentMsg));
            finish();
        } else {
            // The toast shows the state's msg, falling back to topic_submit_failed when the state
            // is null or its msg is empty.
            String msg = respBean.getState() == null ? "" : respBean.getState().getMsg();
            Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.topic_submit_failed) : msg,
                    Toast.LENGTH_SHORT).show();
            checkReleaseStatus();
        }
    }
}
