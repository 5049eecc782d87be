/*
 * Uploads a list of local files to a remote store one at a time, in list order. Each file has an
 * UploadFileBean in beanList that holds its path, status and remote URL. uploadAttach starts a
 * DirectUploader for one index. On success, the handlers mark that bean and start the next index
 * until none remain, then report onComplete. A failure reports onFail and closes the progress
 * dialog without advancing; the caller may then call resumeUpload to retry, or continueUpload to
 * drop that file and go on. getResultUrlList gives the remote URLs in list order once uploads
 * finish.
 */
package com.galnefen.topic.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.galnefen.android.upload.storage.DirectUploader;
import com.galnefen.android.upload.utils.AsyncRun;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class SyncUploadWithProgressUIManager {

    private DirectUploader directUploader; // 上传业务类
    private List<UploadFileBean> beanList = new ArrayList<>(); // 上传bean类
    private Context mContext; // 当前上下文

    /**
     * Index of the file being uploaded. resumeUpload resets it to the success count, which assumes
     * successes form a prefix of beanList because files are sent in order.
     */
    private int curUploadIndex = 0; // 当前上传图片的索引
    private boolean showDialog = true; // 是否需要弹框提示 默认弹出

    private ResultCallBack callBack = null; // 上传回调接口

    /**
     * Non-null only while the progress dialog is shown; the progress and index updates are skipped
     * when it is null.
     */
    private UploadDialog uploadDialog = null;

    public SyncUploadWithProgressUIManager(Context context) {
        mContext = context;
    }


    /**
     * Order matters: showUploadDialog runs before uploadAttach because, when it opens a dialog, it
     * recomputes curUploadIndex from the freshly built beans, which gives 0.
     */
    public void startUpload(List<String> fileList, boolean needShowDialog, ResultCallBack resultCallBack) {
        showDialog = needShowDialog;
        callBack = resultCallBack;

        if (fileList != null && fileList.size() > 0) {

            initUploadFileBean(fileList);
            showUploadDialog();
            uploadAttach(curUploadIndex);

        } else {

            // A null or empty list reports completion at once without starting any upload.
            if (callBack != null) {
                callBack.onComplete();
            }
        }

    }

    /**
     * 恢复上传
     */
    public void resumeUpload() {
        // E.g. with five files where the first two succeeded and the third failed, this restarts
        // at index 2, retrying the failed file.
        curUploadIndex = countUploadedNum();
        uploadAttach(curUploadIndex);
        showUploadDialog();
    }

    /**
     * Drops the bean at uploadIndex, which shifts later files down by one. E.g. with three files
     * where index 1 failed, continueUpload(1) leaves two, and resume restarts at index 1, which is
     * the former third file. An out-of-range index reports onError(-2).
     */
    public void continueUpload(int uploadIndex) {
        if (uploadIndex < getFileCount()) {
            beanList.remove(uploadIndex);
            if (countNeedUploadNum() > 0) {
                resumeUpload();
            } else if (callBack != null) {
                callBack.onComplete();
            }
        } else {

            if (callBack != null) {
                callBack.onError(-2);
            }
        }

    }


    /**
     * 取消上传
     */
    public void cancelUpload() {
        if (directUploader != null) {
            // Cancels only the most recently started uploader, the one kept in directUploader.
            directUploader.cancel();
        }
        dismissUploadDialog();
    }

    /**
     * 获取结果图片链接
     */
    public List<String> getResultUrlList() {
        // Keeps list order and skips beans without a remote URL, such as files not yet uploaded.
        List<String> result = new ArrayList<>();
        for (UploadFileBean uploadFileBean : beanList) {
            if (uploadFileBean != null && !TextUtils.isEmpty(uploadFileBean.getRemoteUrl())) {
                result.add(uploadFileBean.getRemoteUrl());
            }
        }
        return result;
    }

    /**
     * 生成上传bean文件集合
     *
     * @param fileList 上传文件列表
     */
    private void initUploadFileBean(List<String> fileList) {
        if (beanList != null) {
            beanList.clear();
        } else {
            beanList = new ArrayList<>();
        }

        for (String at : fileList) {
            UploadFileBean bean = new UploadFileBean();
            bean.setLocalPath(at);
            beanList.add(bean);
        }

    }

    /**
     * 获取上传文件数量
     *
     * @return 上传文件个数
     */
    private int getFileCount() {
        int fileCount = 0;
        if (beanList != null) {
            fileCount = beanList.size();
        }
        return fileCount;
    }

    /**
     * 已经上传成功的数量
     */
    private int countUploadedNum() {
        int allreadyUploadNum = 0;
        if (beanList != null && beanList.size() > 0) {
            for (UploadFileBean uploadBean : beanList) {
                if (uploadBean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                    allreadyUploadNum++;
                }
            }
        }
        KLog.d("allready Upload Num:" + allreadyUploadNum);
        return allreadyUploadNum;
    }

    /**
     * 需要上传的数量
     */
    private int countNeedUploadNum() {
        int needUploadNum = 0;
        if (beanList != null && beanList.size() > 0) {
            for (UploadFileBean uploadBean : beanList) {
                if (!uploadBean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                    needUploadNum++;
                }
            }
        }
        KLog.d("needUploadNum:" + needUploadNum);
        return needUploadNum;
    }

    /**
     * 上传
     */
    private void uploadAttach(final int uploadIndex) {
        KLog.d("uploadIndex:" + uploadIndex);
        // An empty list or an out-of-range index starts nothing and fires no callback.
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        if (beanList.size() <= uploadIndex) {
            return;
        }

        String path = beanList.get(uploadIndex).getLocalPath();

        if (TextUtils.isEmpty(path)) {

        } else {
            // Only a succeeded response whose body has a non-empty filepath counts as success. A
            // null response, an unsuccessful response, or a missing filepath all go to
            // handleUploadFailed for this index.
            directUploader = getDirectUploader(path, new CompletionHandler() {
                @Override
                public void complete(int i, Response response) {
                    if (response == null) {
                        KLog.d("upload complete response==null");
                        handleUploadFailed(uploadIndex);
                        return;
                    }

                    if (response.isSucceed()) {
                        // Assumes the response body is an UploadDirectBean.
                        UploadDirectBean bean = (UploadDirectBean) response.get();

                        if (bean != null && !TextUtils.isEmpty(bean.getFilepath())) {
                            handleUploadSuccess(uploadIndex, bean.getFilepath());
                        } else {
                            handleUploadFailed(uploadIndex);
                        }

                    } else {
                        handleUploadFailed(uploadIndex);

                    }

                }
            }, new OnUploadListener() {
                @Override
                public void onStart(int i) {

                }

                @Override
                public void onCancel(int i) {
                    // Cancelling, for example from the dialog's cancel button, ends up here: the
                    // dialog closes and onError(0) is reported.
                    handleUploadDelete();
                }

                @Override
                public void onProgress(int what, int progress) {
                    // Progress is passed to the dialog as it is; with no dialog it is ignored.
                    updateUploadProgress(progress);
                }

                @Override
                public void onError(int i, Exception e) {
                    handleUploadFailed(uploadIndex);
                }

                @Override
                public void onFinish(int i) {

                }
            });
        }
    }

    private DirectUploader getDirectUploader(String path, CompletionHandler completionHandler, OnUploadListener listener) {
        // The token and endpoints are read again for every file, so each upload uses the current
        // values.
        String authorization = new TopicCallbackUtil().getPAASToken();
        String fileUploadUrl = new TopicCallbackUtil().getFileUploadUrl();
        String fileProcessUrl = new TopicCallbackUtil().getFileProcessUrl();

        String bid = "YOUR_APP_ID";
        Client client = new Client(bid, authorization, fileUploadUrl, fileProcessUrl);

        DirectUploader uploader = new DirectUploader(client, path, completionHandler, listener);
        // The uploader runs through AsyncRun; it is returned and stored so cancelUpload can reach
        // it.
        AsyncRun.run(uploader);
        return uploader;
    }


    private void showUploadDialog() {
        // The dialog opens only when requested and the context is an Activity; otherwise the
        // upload runs without a dialog but the callbacks still fire.
        if (showDialog && mContext instanceof Activity) {
            curUploadIndex = countUploadedNum();
            uploadDialog = new UploadDialog(mContext, UploadDialog.DialogType.content_with_attach);
            uploadDialog.setUploadTotalCount(getFileCount());
            // The dialog index is 1-based: curUploadIndex 0 is shown as file 1.
            uploadDialog.updateUploadIndex(curUploadIndex + 1);
            uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
                @Override
                public void onCancel() {
                    KLog.d("\u53d6\u6d88\u4e0a\u4f20:" + curUploadIndex);
                    cancelUpload();
                }
            });

            uploadDialog.showDialog();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    private void updateUploadProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.updateUploadProgress(progress);
        }
    }

    /**
     * beanList must still hold this index; continueUpload removing items while an upload is
     * running would shift it.
     */
    private void handleUploadSuccess(int index, String remoteUrl) {
        UploadFileBean uploadFileBean = beanList.get(index);

        // Guards against a second success report for the same bean, so callbacks and advancing
        // happen only once.
        if (!UploadStatus.UPLOAD_SUCCESS.equals(uploadFileBean.getStatus())) {
            uploadFileBean.setRemoteUrl(remoteUrl);
            uploadFileBean.setStatus(UploadStatus.UPLOAD_SUCCESS);

            if (callBack != null) {
                // Reports curUploadIndex rather than index; the two match while files are sent in
                // order.
                callBack.onSuccess(curUploadIndex);
            }

            // Advances to curUploadIndex + 1 as the next file, relying on the in-order prefix of
            // successes.
            if (countNeedUploadNum() > 0) {
                curUploadIndex++;
                uploadAttach(curUploadIndex);
                if (uploadDialog != null) {
                    uploadDialog.updateUploadIndex(curUploadIndex + 1);
                }
            } else {
                // All files succeeded: notify completion first, then close the dialog.
                if (callBack != null) {
                    callBack.onComplete();
                }

                dismissUploadDialog();
            }

        }
    }

    /**
     * The bean's status and curUploadIndex are left unchanged, so resumeUpload retries this same
     * file.
     */
    private void handleUploadFailed(int uploadIndex) {
        if (callBack != null) {
            callBack.onFail(uploadIndex, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }

        dismissUploadDialog();
    }

    /**
     * Closes the dialog first, then reports onError with code 0.
     */
    private void handleUploadDelete() {
        dismissUploadDialog();

        if (callBack != null) {
            callBack.onError(0);
        }
    }


    /**
     * onError codes seen here are 0 after a cancel and -2 from continueUpload with an out-of-range
     * index.
     */
    public interface ResultCallBack {

        void onSuccess(int index);

        void onComplete();

        void onError(int code);

        void onFail(int index, String msg);
    }
}
