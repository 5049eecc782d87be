/*
 * Drives the upload of one case attachment from its list row and shows the result through three
 * state views. setData starts the upload unless the bean's isUpload is 0. The upload first
 * requests an attachment id from the server when the bean has none, then sends the local file
 * through a resumable uploader. Progress, success and failure callbacks write isUpload as 1, 0 or
 * 3 on the bean, and update the views only while this holder still shows that same bean.
 * Subclasses supply the failed and loading views and may supply a play button.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.AttachIdBean;
import com.galnefen.msu.zjupload.UploadManager;
import com.galnefen.msu.zjupload.uploader.NormalResumeUploader;
import com.ksy.statlibrary.util.NetworkUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class EditAttachViewHolder extends EditBaseViewHolder {

	public EditAttachViewHolder(ViewGroup parent, int layoutId, OnItemOperateListener listener) {
		super(parent, layoutId, listener);
	}

	@Override
	protected int getOperateViewRes() {
		return R.layout.view_case_edit_operate_layout;
	}

	@Override
	public void setData(CaseAttachmentBean data) {
		// The base class stores the bean as mData before the upload state is chosen.
		super.setData(data);
		upload(data);
		// A tap on the failed view retries with mData, the bean bound at the moment of the tap,
		// not necessarily the bean from this call.
		getFailedStateView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				upload(mData);
			}
		});
	}

	public void startPlay(){}

	public void stopPlay(){}

	protected void upload(CaseAttachmentBean data){
		if (data != null) {
			// Any nonzero isUpload, including 1 and 3, takes the upload path again. Only 0 is
			// shown straight away as done.
			if (data.getIsUpload() != 0) {
				uploadAttach(data);
			} else {
				showUploadSuccessView();
			}
		}
	}

	private void uploadAttach(CaseAttachmentBean data) {
		// With no network, the failed view is shown but the bean's isUpload is left unchanged.
		if(NetworkUtil.isNetworkConnected(getContext())){
			// The progress view appears at 0 right away, before the id request or the file upload
			// reports anything.
			showUploadProgressView(0);
			// An id stored by an earlier successful request is reused, so a retry goes straight to
			// the file upload.
			if(TextUtils.isEmpty(data.getAttachId())){
				requestAttachId(data);
			}else{
				uploadAttachFile(data);
			}
		}else{
			KLog.i("无网络，显示上传失败");
			showUploadFailedView();
		}
	}

	/**
	 * Sends the common token and, on success, stores the returned attachment id on the bean before
	 * uploading the file. A server error response and a failed request both end in
	 * onFileUploadFailed, which marks the bean as 3.
	 */
	protected void requestAttachId(CaseAttachmentBean data){
		Request request = HttpRequestManager.getInstance().createCasesAttachRequest();
		List<NameValuePair> list = new ArrayList<>();
		list.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
		HttpRequestManager.addRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
			@Override
			protected void onSuccess(int what, BaseRespBean bean) {
				super.onSuccess(what, bean);
				AttachIdBean attachIdBean = bean.parseData(AttachIdBean.class);
				data.setAttachId(attachIdBean.getAttachId());
				uploadAttachFile(data);
			}

			@Override
			protected void onRespError(int what, int errorCode, String errorMsg) {
				super.onRespError(what, errorCode, errorMsg);
				onFileUploadFailed(data);
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				super.onFailed(what, response);
				onFileUploadFailed(data);
			}
		});
	}

	protected void uploadAttachFile(final CaseAttachmentBean data){
		// The file at the bean's local path is uploaded under the attachment id, which therefore
		// has to be set before this call.
		final NormalResumeUploader uploader = UploadManager.getInstance().putAttachFile(data.getLocalPath(), data.getAttachId());
		uploader.setUsercompletionHandler(new UpCompletionHandler() {
			@Override
			public void complete(String key, int code, String e) {
				KLog.i("key:" + key + ",eventcode:" + code + ",desc:" + e);
				// codes -4 to -1 are upload errors, 0 is success
				if (code == -4 || code == -3 || code == -2 || code == -1) {
					onFileUploadFailed(data);
				} else if (code == 0) {
					BaseFileRecordBean bean = UploadManager.getInstance().getNormalFileRecordBean(key, UserData.getInstance().getUserId());
					if (bean != null) {
						data.setContent(bean.getRemoteurl());
						KLog.d("romoteUrl : " + data.getContent() + " localPath : " + data.getLocalPath());
					}
					onFileUploadSuccess(data);
				}
			}
		});
		uploader.setUserUploadOpt(new UploadOptions(new UpProgressHandler() {
			@Override
			public void progress(String key, String percent, double v) {
				KLog.i("----- progress: "+ v +"  speed: " + percent + "  key:"+key);
				// The fraction is scaled to a percentage and truncated, so 0.456 becomes 45.
				onFileUploadProgress((int)(v*100), data);
			}

			@Override
			public void multiProgress(String key, String percent, double v, int i) {
				KLog.i("----- progress: "+ v +"  speed: " + percent + "  key:"+key + "  index:"+i);
				onFileUploadProgress((int)(v*100), data);
			}

			@Override
			public void submitProgress(String key, String percent) {

			}
		}));
	}

	protected void onFileUploadSuccess(CaseAttachmentBean data){
		// The state is written to the bean even when this holder has been rebound, so the bean
		// carries its own state wherever it is shown next.
		data.setIsUpload(0);
		// Callbacks arrive asynchronously. The identity check keeps a finished upload from
		// changing a row that now shows a different attachment.
		if (data == mData) {
			showUploadSuccessView();
		}
	}

	protected void onFileUploadFailed(CaseAttachmentBean data){
		data.setIsUpload(3);
		if (data == mData) {
			showUploadFailedView();
		}
	}

	protected void onFileUploadProgress(int progress, CaseAttachmentBean data){
		data.setIsUpload(1);
		if (data == mData) {
			showUploadProgressView(progress);
		}
	}

	/**
	 * Each state method null-checks its views because getPlayBtn returns null unless a subclass
	 * overrides it.
	 */
	protected void showUploadSuccessView(){
		if(getPlayBtn() != null){
			getPlayBtn().setVisibility(View.VISIBLE);
		}
		if(getFailedStateView() != null){
			getFailedStateView().setVisibility(View.GONE);
		}
		if(getLoadingView() != null){
			getLoadingView().setVisibility(View.GONE);
		}
	}

	protected void showUploadFailedView(){
		if(getPlayBtn() != null){
			getPlayBtn().setVisibility(View.GONE);
		}
		if(getFailedStateView() != null){
			getFailedStateView().setVisibility(View.VISIBLE);
		}
		if(getLoadingView() != null){
			getLoadingView().setVisibility(View.GONE);
		}
	}

	protected void showUploadProgressView(int progress){
		if(getPlayBtn() != null){
			getPlayBtn().setVisibility(View.GONE);
		}
		if(getFailedStateView() != null){
			getFailedStateView().setVisibility(View.GONE);
		}
		if(getLoadingView() != null){
			getLoadingView().setVisibility(View.VISIBLE);
			getLoadingView().setProgress(progress);
		}
	}

	protected abstract BImageView getFailedStateView();

	protected abstract CircleProgressView getLoadingView();

	/**
	 * The default of null means the row has no play button to show or hide.
	 */
	protected View getPlayBtn() {
		return null;
	}
}
