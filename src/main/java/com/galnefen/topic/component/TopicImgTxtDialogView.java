/*
 * A comment or reply dialog that can carry one image attachment. Text is mirrored into
 * commentString by a watcher, and the release button is enabled when there is text or an
 * attachment. Adding an image requests storage permissions, opens a picker and registers an
 * activity-result callback. That callback rebuilds uploadFileBeanList from the picked paths,
 * reusing beans whose path is already known. On release, sendCommentAfterUploadFile either sends
 * at once or uploads the images and sends when the upload completes, passing the first result URL.
 * sendComment hands text, image URL, an empty video URL and the parent message id to the callback,
 * then resets all state. imageList and uploadFileBeanList are kept in the same order, and upload
 * callbacks and removal index both by the same position.
 */
package com.galnefen.topic.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.base.OnActivityResultCallBack;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.NewAttachAdapter;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

public class TopicImgTxtDialogView extends BaseDialogView {
    /**
     * videoUrl is always "" from this class, and parentMsgId is "" when no parent message is set.
     */
    public interface OnCommentBack {
        boolean onComment(String comment, String imgUrl, String videoUrl, String parentMsgId);
    }

    /**
     * The limit is handed to the attachment adapter; the picker is separately capped at one item.
     */
    private final int COUNT_IMG = 1;  //评论图片数量
    private EditText mInputComment;
    private TextView mRelease;
    private TextView tv_wordCnt;
    private String commentString = "";
    private OnCommentBack mBack;
    private boolean supportImg = false; //支持图片
    /**
     * The picked local paths, in the same order as uploadFileBeanList; removeAttach and the upload
     * callbacks depend on that alignment.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private List<UploadFileBean> uploadFileBeanList = new ArrayList<>();
    private RecyclerView recyclerView;
    private NewAttachAdapter newAttachAdapter;
    /**
     * Non-null means an upload was started for the current attachment set; it is reset to null
     * whenever that set changes, so the next release starts a fresh upload instead of resuming.
     */
    SyncUploadWithProgressUIManager uploadWithProgressUIManager = null;

    private MsgBean parentMsg = null; //回复的主评论
    private TextView titleTv, msgTv;
    private ImageView clearIv;
    private View msgRl;

    public TopicImgTxtDialogView(Context context, OnCommentBack back) {
        super(context);
        this.mBack = back;
    }

    public void setParentMsg(MsgBean parentMsg) {
        this.parentMsg = parentMsg;
    }

    /**
     * setParentMsg stores the caller's object itself, so blanking the id here is visible to every
     * holder of that MsgBean; the quote stays on screen, but sendComment then passes "".
     */
    public void removeParentMsgIdForLive() {
        if (parentMsg != null) {
            parentMsg.setMsgid("");
        }
    }

    public boolean isSupportImg() {
        return supportImg;
    }

    /**
     * Read only in initView and sendCommentAfterUploadFile, so changing it while shown does not
     * add the attachment grid until the next show.
     */
    public void setSupportImg(boolean supportImg) {
        this.supportImg = supportImg;
    }

    @Override
    protected void initView(View view) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                dimiss();
            }
        });
        mRelease = view.findViewById(R.id.tv_release);
        mRelease.setEnabled(false);
        mRelease.setOnClickListener(this);
        // Cancel clears the draft, unlike a tap outside, which keeps it.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_wordCnt = view.findViewById(R.id.tv_wordCnt);
        view.findViewById(R.id.rl_comment_bottom).setOnClickListener(this);
        mInputComment = view.findViewById(R.id.et_input_comment);
        mInputComment.addTextChangedListener(etInputTextWatcher);
        mInputComment.requestFocus();
        mInputComment.setText(commentString);
        mInputComment.setSelection(TextUtils.isEmpty(commentString) ? 0 : commentString.length());
        mInputComment.post(new Runnable() {
            @Override
            public void run() {
                showOrhideInput();
            }
        });
        titleTv = view.findViewById(R.id.titleTv);
        msgTv = view.findViewById(R.id.msgTv);
        clearIv = view.findViewById(R.id.clearIv);
        msgRl = view.findViewById(R.id.msgRl);
        // With a parent message, a quote of it replaces the title; its clear button nulls
        // parentMsg, so the reply goes out with an empty parent id.
        if (parentMsg != null) {
            titleTv.setVisibility(View.GONE);
            msgRl.setVisibility(View.VISIBLE);
            SpannableString msg = TopicViewHolderHelper.getCommentSpannableString(mContext, parentMsg);
            msgTv.setText(msg);
            clearIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleTv.setVisibility(View.VISIBLE);
                    msgRl.setVisibility(View.GONE);
                    setParentMsg(null);
                }
            });
        } else {
            titleTv.setVisibility(View.VISIBLE);
            msgRl.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.rv_newattatch);
        // Attachments are laid out four per row.
        WrapContentGridLayoutManager linearLayoutManager = new WrapContentGridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        if (isSupportImg()) {
            recyclerView.setVisibility(View.VISIBLE);
            newAttachAdapter = new NewAttachAdapter(mContext);
            newAttachAdapter.setLimitCount(COUNT_IMG);
            newAttachAdapter.setAttachClickListener(attachClickListener);
            recyclerView.setAdapter(newAttachAdapter);
            newAttachAdapter.showAddTag();
            // On a reshow, attachments kept from before are restored; otherwise only the add tile
            // appears.
            if (uploadFileBeanList.size() > 0) {
                newAttachAdapter.setData(uploadFileBeanList);
            }
        }
    }

    private NewAttachAdapter.CommentAttachClickListener attachClickListener = new NewAttachAdapter.CommentAttachClickListener() {
        @Override
        public void onItemClick(int position) {
            KLog.d("点击查看：" + position);
            // Preview needs an Activity context; otherwise the click is ignored.
            if (mContext != null && mContext instanceof Activity) {
                TopicViewHolderHelper.topicImgClickToShow((Activity)mContext, imageList, position);
            }
        }

        @Override
        public void addImage() {
            KLog.d("添加附件");
            chooseMedia(true);
        }

        @Override
        public void removeAttach(int position) {
            KLog.d("删除附件：" + position);
            // The same index is removed from both parallel lists, and the uploader is dropped so a
            // later release does not resume an upload of the old set.
            imageList.remove(position);
            uploadFileBeanList.remove(position);
            uploadWithProgressUIManager = null;

            if (uploadFileBeanList.size() == 0) {
                newAttachAdapter.showAddTag();
            } else {
                newAttachAdapter.setData(uploadFileBeanList);
            }
            checkSubmitBtnStatus();
        }
    };

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0);
    }

    private void showOrhideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setImageCallBack() {
        // Results are received only when the context is a GalnefenActivity. The callback removes
        // itself on its first matching result, so each pick re-registers it.
        if(mContext instanceof GalnefenActivity){
            ((GalnefenActivity)mContext).setActivityResuleCallBack(new OnActivityResultCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Results with other request codes leave the callback registered.
                    if (requestCode == 10607) {//接收图片选择结果
                        ((GalnefenActivity)mContext).setActivityResuleCallBack(null);
                        if(data!=null){
                            // The picker result replaces imageList entirely; a missing list counts as empty.
                            imageList = data.getStringArrayListExtra("data");
                            if (imageList == null) {
                                imageList = new ArrayList<>();
                            }
                            uploadWithProgressUIManager = null;
                            if (imageList != null && imageList.size() > 0) {
                                // genNewFileBean runs before the clear because it looks up
                                // existing beans in uploadFileBeanList; clearing first would lose
                                // the upload status of re-picked paths.
                                List<UploadFileBean> newFileBeanList = genNewFileBean(imageList);
                                uploadFileBeanList.clear();
                                if (newFileBeanList != null) {
                                    uploadFileBeanList.addAll(newFileBeanList);
                                }
                            } else {
                                uploadFileBeanList.clear();
                            }
                            newAttachAdapter.setData(uploadFileBeanList);
                            checkSubmitBtnStatus();
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps a known path's existing bean, with its status, and creates an IMAGE bean for new
     * paths; returns null for a null or empty list.
     */
    private List<UploadFileBean> genNewFileBean(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            List<UploadFileBean> fileBeanList = new ArrayList<>();
            for (String path : list) {
                UploadFileBean fileBean = getBeanByPath(path);
                if (fileBean != null) {
                    fileBeanList.add(fileBean);
                } else {
                    UploadFileBean newBean = new UploadFileBean();
                    newBean.setLocalPath(path);
                    newBean.setType(UploadAttachType.IMAGE);
                    fileBeanList.add(newBean);
                }
            }
            return fileBeanList;
        }
        return null;
    }

    /**
     * Linear scan returning the first bean whose local path equals the given one, or null.
     */
    private UploadFileBean getBeanByPath(String path) {
        for (UploadFileBean bean : uploadFileBeanList) {
            if (bean.getLocalPath().equals(path)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The picker opens only if both storage permissions are granted; a denial shows a toast and
     * changes nothing.
     */
    private void chooseMedia(final boolean isImage) {
        PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserMedia(isImage);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(mContext, mContext.getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doChooserMedia(boolean isImage) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        int pickMode = PickConfig.MODE_MULTIP_PICK;
        int pickType = isImage ? PickConfig.PICK_TYPE_PIC : PickConfig.PICK_TYPE_VIDEO;
        new PickConfig.Builder((Activity) mContext)
                .isneedcrop(false)                          // 设定是否需要裁减
                .actionBarcolor(Color.parseColor("#E91E63"))// 标题栏的颜色
                .statusBarcolor(Color.parseColor("#D81B60"))// 状态栏颜色
                .isneedcamera(true)                        // 是否需要相机
                .isSqureCrop(false)                        // 裁减是否正方形
                .setUropOptions(options)                 // 裁减的细节设置
                .maxPickSize(1)                             // 选择图片的最大张数
                .spanCount(3)                               // 列数
                .pickMode(pickMode)                // 两种模式可选 ：单选模式和多选模式
                .pickType(pickType)
                .isMixChoose(false)                         //照片视频混选
                .setDirectPreview(false)
                .setPaths(imageList)                 //默认选中图片
                .build();
        // The result callback is registered here, after the picker is set up; picks made without a
        // GalnefenActivity context deliver nothing to this view.
        setImageCallBack();
    }

    private void checkSubmitBtnStatus() {
        //是否可以提交
        if (TextUtils.isEmpty(commentString) && (uploadFileBeanList == null || uploadFileBeanList.size() <= 0)) {
            mRelease.setEnabled(false);
        } else {
            mRelease.setEnabled(true);
        }
    }

    public void show() {
        dimiss();
        show(R.layout.topic_imgtxt_dailog_layout);
    }

    @Override
    protected void dimissView() {
        mInputComment = null;
        mRelease = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_comment_bottom) {

        } else if (v.getId() == R.id.tv_release) {
            sendCommentAfterUploadFile();
        } else if (v.getId() == R.id.tv_cancel) {
            commentString = "";
            hideInput();
            dimiss();
        }
    }

    private String imgUrl = "";
    /**
     * The callback's return value is ignored; every draft, attachment and upload field is reset
     * whatever it returns.
     */
    private void sendComment() {
        if (mBack != null) {
            mBack.onComment(commentString, imgUrl, "", parentMsg == null ? "" : parentMsg.getMsgid());
        }
        commentString = "";
        imgUrl = "";
        imageList.clear();
        uploadFileBeanList.clear();
        uploadWithProgressUIManager = null;
        hideInput();
        dimiss();
    }

    /**
     * Counts every bean not marked UPLOAD_SUCCESS, so new and failed beans both count; e.g. one
     * failed image gives 1.
     */
    private int cuntNeedUploadNum(List<UploadFileBean> fileBeanList) {
        int needUploadNum = 0;
        if (fileBeanList != null && fileBeanList.size() > 0) {
            for (UploadFileBean bean : fileBeanList) {
                if (!bean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                    needUploadNum ++;
                }
            }
        }
        KLog.d("needUploadNum:" + needUploadNum);
        return needUploadNum;
    }

    private void sendCommentAfterUploadFile() {
        // Without image support, or with no picked images, only the text is sent.
        if (isSupportImg()) {
            if (imageList == null || imageList.size() <= 0) {
                sendComment();
            } else {
                int needUploadNum = cuntNeedUploadNum(uploadFileBeanList);
                if (needUploadNum > 0) {
                    // The first release starts an upload; a later release, while the uploader is
                    // kept, resumes it, for example to retry after a failure.
                    if (uploadWithProgressUIManager == null) {
                        uploadWithProgressUIManager = new SyncUploadWithProgressUIManager(mContext);
                        // Upload positions match imageList order, and the callbacks use them as
                        // indexes into uploadFileBeanList and the adapter.
                        uploadWithProgressUIManager.startUpload(imageList, true, new SyncUploadWithProgressUIManager.ResultCallBack() {
                            @Override
                            public void onFail(int position, String msg) {
                                ToastUtil.showToast("上传第" + (position+1) +"个文件出错：" + msg);
                                uploadFileBeanList.get(position).setStatus(UploadStatus.UPLOAD_FAILED);
                                newAttachAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onSuccess(int position) {
                                uploadFileBeanList.get(position).setStatus(UploadStatus.UPLOAD_SUCCESS);
                                newAttachAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onComplete() {
                                // Only the first URL is used, matching the one-image limit; if the
                                // list is empty, imgUrl stays "".
                                List<String> resultUrlList = uploadWithProgressUIManager.getResultUrlList();
                                if (resultUrlList != null && resultUrlList.size() > 0) {
                                    imgUrl = resultUrlList.get(0);
                                }
                                sendComment();
                            }

                            @Override
                            public void onError(int resultCode) {
                                // Only negative result codes produce a toast.
                                if (resultCode < 0)
                                    ToastUtil.showToast("上传出错：" + resultCode);
                            }
                        });
                    } else {
                        uploadWithProgressUIManager.resumeUpload();
                    }
                } else {
                    // Every attachment already uploaded, so the comment is sent without a new
                    // upload.
                    sendComment();
                }
            }

        } else {
            sendComment();
        }
    }

    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            commentString = mInputComment.getText().toString();
            int wordCount = commentString == null ? 0 : commentString.length();
            // Unlike the plain dialog, this counter shows the number of characters typed, not the
            // number remaining.
            tv_wordCnt.setText(String.valueOf(wordCount));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            commentString = mInputComment.getText().toString();
            // Re-evaluated on each edit, so clearing the text keeps release enabled while an
            // attachment remains.
            checkSubmitBtnStatus();
        }
    };
}
