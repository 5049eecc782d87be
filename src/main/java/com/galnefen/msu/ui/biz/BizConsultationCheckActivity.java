/*
 * Drives the consultation request screen. On create it loads the user's device list in the
 * background, and it can also register a new device with the server and start a consultation. With
 * no device selected, it first creates a video meeting through MedicalMeetingManage: an immediate
 * meeting for mode 1, a booked one for mode 2. It sends the create-consultation HTTP request only
 * after the SDK callback returns code 0, passing that meeting ID. With a device selected, it sends
 * the request at once with an empty meeting ID. Results reach the screen as the message codes
 * below, through direct mHandler.handleMessage calls.
 */
package com.galnefen.msu.ui.biz;

import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.service.GetMyDeviceRunnable;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizConsultationCheckActivity extends BaseActivityBiz {

	public static final int MSG_ADD_DEVICE_SUCCESS = 0x00ffff01;
	
	public static final int MSG_CREATE_CONSULTATION_SUCCESS = 0x00ffff02;
	
	public static final int MSG_CREATE_CONSULTATION_FAIL = 0x00ffff03;
	
	/**
	 * The selected device. Null means no device: doRequestConsultation then creates a meeting
	 * first, and no deviceId parameter is sent.
	 */
	private DeviceBean mCurBean;
	
	public void setCurDeviceData(DeviceBean curBean){
		mCurBean = curBean;
	}
	
	public DeviceBean getCurDeviceBean(){
		return mCurBean;
	}

	/**
	 * Reads the list held statically by GetMyDeviceRunnable, which onActivityCreate asks to be
	 * loaded in the background.
	 */
	public List<DeviceBean> getDeviceList() {
		return GetMyDeviceRunnable.getMyDeviceList();
	}
	
	private void addDevice(DeviceBean device){
		GetMyDeviceRunnable.addDevice(device);
	}
	
	public BizConsultationCheckActivity(BaseHandler handler) {
		super(handler);
	}

	@Override
	public void onActivityCreate() {
		// Starts loading the device list as soon as the screen is created.
		getMyDeviceListFromService();
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestory() {

	}

	private void getMyDeviceListFromService() {
		BackgroudTaskManager.getInstance().execute(new GetMyDeviceRunnable());
	}
	
	public void addDeviceToService(DeviceBean newDevice){
		// Sends the user token and the new device's nube.
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createAddDeviceRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
		params.add(new NameValuePair("nube",newDevice.getNube()));
		HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new
				OnResponseListener<BaseRespBean>() {

					@Override
					public void onStart(int what) {
						KLog.i("start http request:" + what);
					}

					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {
						BaseRespBean respBean = response.get();
						// An empty body is only logged. No toast or handler message follows, so
						// the screen is not notified.
						if (respBean == null) {
							KLog.e("respBean == null");
							return;
						}
						KLog.d("TAG_CONSUL_HTTP", "设备添加|result:" + respBean.getMessage() + "|state:" +
								respBean.getState());
						if (respBean.isSuccess()) {
							// The device is built from the server's reply, not from newDevice, and
							// is added to the shared list before the handler is told. A handler
							// that reads getDeviceList therefore already sees it.
							DeviceBean bean = respBean.parseData(DeviceBean.class);
							addDevice(bean);
							Message msg = new Message();
							msg.what = MSG_ADD_DEVICE_SUCCESS;
							// Calling handleMessage directly runs the handler code at once, on the
							// thread that invokes this listener, rather than queuing a message.
							mHandler.handleMessage(msg);
						} else {
							ToastUtil.showToast("设备添加失败："+respBean.getMessage());
						}

					}

					@Override
					public void onFailed(int what, Response<BaseRespBean> response) {
						// A transport failure only shows a toast and logs. No handler message is
						// sent.
						ToastUtil.showToast("设备添加失败：接口响应异常");
						KLog.d("TAG_CONSUL_HTTP", "设备添加失败|http响应异常:" +
								HttpResponseHandler.getResponseLog(response));
					}

					@Override
					public void onFinish(int what) {
						KLog.i("finish http request:" + what);
					}
				});
	}
	
	/**
	 * 发起会诊
	 * @param expertUid
	 * @param remark
	 * @param mode
	 * @param categoryId
	 * @param orderStartTime
	 * @param orderEndTime
	 * @param bookStartTime
	 * @param bookEndTime
     */
	public void doRequestConsultation(final String expertUid, final String remark,final int mode, final String categoryId,
			final String orderStartTime,
			final String orderEndTime,final String bookStartTime,final String bookEndTime){
		if(null == mCurBean){//无设备，直接建会
			ArrayList<String> users = new ArrayList<String>();
			users.add(UserData.getInstance().getUserNube());
			// A meeting already in progress blocks creating another. The user sees its ID, and no
			// failure message goes to the handler.
			String meetingId = MedicalMeetingManage.getInstance().getActiveMeetingId();
			if(TextUtils.isEmpty(meetingId)){
				// Mode 1 creates an immediate meeting and mode 2 a booked one. Any other mode
				// creates no meeting and sends no request.
				if(mode == 1){
					// createMeeting has two results: the returned ret reports failure at once,
					// while the listener's code reports the outcome later.
					int ret = MedicalMeetingManage.getInstance().createMeeting(TAG, users, new MedicalMeetingManage.OnCreateMeetingListener() {

						@Override
						public void onCreateMeeting(int code, MeetingInfo info) {
							String meetingId = "";
							if(info != null){
								meetingId = info.meetingId;
							}
							KLog.d("TAG_CONSUL_SDK","创建会议室：|异步回调返回码code:"+code+"|会议号："+meetingId);
							// Only code 0 goes on to the server. The meeting ID is empty if the
							// SDK passed no info.
							if(0 == code){//请求服务器
								doRequestConsultationInner(expertUid, mode, categoryId, orderStartTime, orderEndTime,
										meetingId);
							} else {
								ToastUtil.showToast(AppApplication.getContext().getString(R.string.creat_consultation_fail));
								setFailedMsg();
							}
						}
					});
					if(0 != ret) {
						ToastUtil.showToast(AppApplication.getContext().getString(R.string.convene_consultation_fail));
						setFailedMsg();
					}
					KLog.d("TAG_CONSUL_SDK","创建会议室：|同步接口返回码ret:"+ret);
				}
				
				if(mode == 2){//预约会诊
					// bookStartTime and bookEndTime go only to the SDK booking, while
					// orderStartTime and orderEndTime go only to the server request.
					int ret = MedicalMeetingManage.getInstance().createBookMeeting(TAG, users, bookStartTime, bookEndTime
							, new MedicalMeetingManage.OnReserveMeetingListener(){
								
								@Override
								public void OnReserveMeeting(int code, MeetingInfo info) {
									String meetingId = "";
									if(info != null){
										meetingId = info.meetingId;
									}
									KLog.d("TAG_CONSUL_SDK","预约会议室：|异步回调返回码code:"+code+"|会议号："+meetingId);
									if(0 == code){//请求服务器
										doRequestConsultationInner(expertUid, mode, categoryId, orderStartTime, orderEndTime, meetingId);
									} else {
										ToastUtil.showToast(AppApplication.getContext().getString(R.string.creat_consultation_fail));
										setFailedMsg();
									}
								}
							});
					if(0 != ret) {
						ToastUtil.showToast(AppApplication.getContext().getString(R.string.convene_consultation_fail));
						setFailedMsg();
					}
					KLog.d("TAG_CONSUL_SDK","预约会议室：|同步接口返回码ret:"+ret);
				}
			} else {
				ToastUtil.showToast(AppApplication.getContext().getString(R.string.is_video_meeting) + meetingId);
				KLog.d("TAG_CONSUL_SDK","创建会诊失败：|正在进行中的会议:"+meetingId);
			}
		} else {//有设备，直接请求服务器
			// The device path skips the SDK entirely and passes an empty meeting ID.
			doRequestConsultationInner(expertUid, mode, categoryId, orderStartTime, orderEndTime, "");
		}
	}
	
	/**
	 * Builds the create-consultation request. meetingId is always sent, empty on the device path,
	 * and deviceId is added only when a device is selected.
	 */
	private void doRequestConsultationInner(final String expertUid, final int mode, final String categoryId,
			final String orderStartTime,
			final String orderEndTime, String meetingId){
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createCreateConsultationRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
		params.add(new NameValuePair("mode",mode));
		params.add(new NameValuePair("categoryId",categoryId));
		params.add(new NameValuePair("receiverUid",expertUid));
		params.add(new NameValuePair("orderStartTime",orderStartTime));
		params.add(new NameValuePair("orderEndTime",orderEndTime));
		if(mCurBean != null){
			params.add(new NameValuePair("deviceId",mCurBean.getId()));
		}
		params.add(new NameValuePair("meetingId",meetingId));
		HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new
				OnResponseListener<BaseRespBean>() {

					@Override
					public void onStart(int what) {
						KLog.i("start http request:" + what);
					}

					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {
						// Each of the four outcomes below sends exactly one message to the
						// handler: success or failure.
						BaseRespBean respBean = response.get();
						if (respBean == null) {
							// Sends the failure message, so the caller still gets a result.
							KLog.e("respBean == null");
							setFailedMsg();
							return;
						}
						// The log label is chosen from mode: one for mode 1 and the other for any
						// other value.
						KLog.d("TAG_CONSUL_HTTP", "创建"+((mode == 1)?"急诊：":"预约："   )+"|result:" + respBean.getMessage() + "|state:" +
								respBean.getState());
						if (respBean.isSuccess()) {
							// The parsed consultation travels as msg.obj, so the handler receives
							// it together with the success code.
							ConsultationBean bean = respBean.parseData(ConsultationBean.class);
							Message msg = new Message();
							msg.what = MSG_CREATE_CONSULTATION_SUCCESS;
							msg.obj = bean;
							mHandler.handleMessage(msg);
						} else {
							ToastUtil.showToast("发起会诊失败："+respBean.getMessage());
							setFailedMsg();
						}

					}

					@Override
					public void onFailed(int what, Response<BaseRespBean> response) {
						// Unlike the add-device path, a transport failure here also sends the
						// failure message.
						ToastUtil.showToast("发起会诊失败：接口响应异常");
						setFailedMsg();
						KLog.d("TAG_CONSUL_HTTP", "创建"+((mode == 1)?"急诊：":"预约："   )+"失败|http响应异常:" +
								HttpResponseHandler.getResponseLog(response));
					}

					@Override
					public void onFinish(int what) {
						KLog.i("finish http request:" + what);
					}
				});
	}
	
	/**
	 * Used for both meeting-creation failures and server failures. It carries no obj, so the
	 * handler cannot tell these cases apart.
	 */
	private void setFailedMsg(){
		Message msg = new Message();
		msg.what = MSG_CREATE_CONSULTATION_FAIL;
		mHandler.handleMessage(msg);
	}
}
