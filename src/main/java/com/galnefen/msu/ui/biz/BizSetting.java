/*
 * Drives the settings screen's version check. checkNewVersion builds an upgrade request carrying
 * the local version and package name. Its listener either hands a successful body to
 * CheckNewVersionManager or clears the cached server-version settings. Outcomes reach the screen
 * as handler messages such as CLOSE_ABOUT_PAGE and UPDATE_UI_BY_NEW_VERSION, and as toasts from
 * completeInterface when checkedByManual is set. The isChecking flag, set in onStart and cleared
 * in onFinish, stops a second request from being queued while one is in flight. A receiver
 * registered through registerReceiver closes the page on an exit broadcast and must be paired with
 * unregisterReceiver.
 */
package com.galnefen.msu.ui.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.version.CheckNewVersionManager;
import com.galnefen.msu.version.NewVersionDialogCallback;
import com.galnefen.msu.version.UpdateIfNewVersionCallback;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置界面
 */

public class BizSetting extends BaseActivityBiz implements UpdateIfNewVersionCallback,NewVersionDialogCallback{
	
	public static final int CLOSE_ABOUT_PAGE = 1;//关闭关于页面
	public static final int SHOW_NEW_VERSION_DIALOG = 16;//直接显示对话框
	public static final int UPDATE_UI_BY_NEW_VERSION = 17;//通过新版显示某件

	//检测到新的版本，不弹出升级提示框；用户点击“检查版本”时，若存在新版本，则提示升级
	private boolean checkedByManual = false;
	/**
	 * Set this to true before calling checkNewVersion so the progress and result toasts are shown.
	 * Nothing in this class sets it back to false, so once it is true every later check also shows
	 * toasts.
	 */
	public void setCheckedByManual(boolean checkedByManual) {
		this.checkedByManual = checkedByManual;
	}

	//收到有后台终止app的广播
	private MyBroadCastReceiver receiver;
	//http请求类
	private Request<BaseRespBean> request;
	/**
	 * Rebuilt together with request on every checkNewVersion call, including calls that are
	 * dropped because a check is already running.
	 */
	private OnResponseListener<BaseRespBean> listener;
	//标识是否正在进行版本检测
	private boolean isChecking = false;
	
	public BizSetting(BaseHandler handler) {
		super(handler);
	}
	
	/**
	 * 注册广播接收器
	 * @param context
	 */
	public void registerReceiver(Context context){
		// Registered with the given context. unregisterReceiver must be called with a context that
		// can match it.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnefen.msu.zklm.action.exit.activity");
		context.registerReceiver(receiver, filter);
	}
	
	/**
	 * 注销广播接收器
	 * @param context
	 */
	public void unregisterReceiver(Context context){
		// The null check turns a repeated call, or a call with no earlier registration, into a
		// no-op. Without it, Android throws IllegalArgumentException for an unknown receiver.
		if(receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Only this exit action is handled. The page is closed by sending a message to the
			// handler, not by touching the activity directly.
			if ("com.galnefen.msu.zklm.action.exit.activity".equals(action)) {
				KLog.d("强制下载，空间不足，关闭页面");
				sendMessage(CLOSE_ABOUT_PAGE);
			}
		}
	}

	//检查新版本
	public void checkNewVersion() {
		// The application context is used only for resources and toasts, so no activity reference
		// is held here.
		Context c = AppApplication.getApp().getApplicationContext();
		//构造BeanRequest
		request = HttpRequestManager.getInstance().createUpgradeRequest();
		//获取参数
		String localVersion = AppApplication.appVersion;
		String appName = c.getPackageName();
		//构造参数
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("version",localVersion));
		params.add(new NameValuePair("appName",appName));
		KLog.d("localVersion=" + localVersion + "|appName=" + appName);
		HttpRequestManager.addRequestParams(request, params);

		listener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {
				KLog.d("start http request:"+what);
				//设置正在检测版本的状态
				isChecking = true;
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.d("http request succeed:what="+what+"\nresponse="+response);
				BaseRespBean body = response.get();
				// A response with no parsed body stops here. The cache is left as it is and
				// completeInterface is not called, so a manual check shows no result toast.
				if(null == body) return;

				if(body.isSuccess()){
					KLog.d("升级接口返回状态正常,保存配置参数");
					// Passes this object, which implements both version callback interfaces, so
					// the manager can report back through them.
					CheckNewVersionManager.onResponseSucc(body,BizSetting.this,TAG);
				}else{
					KLog.d(BizRegister.getErrorMsg(body.getState(),"服务端没有新版本"));

					KLog.d("清空本地缓存的版本信息");
					// A non-success state means the server has no newer version. The cached
					// download URL, version, notes and SHA1 are blanked and the force flag is
					// reset to "0", so stale upgrade data is not offered later.
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");//非强制升级

					//页面状态回复(由于上次没有新版本)
					completeInterface(true,false,TAG);
				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				response.getException();
				KLog.d("http request failed, "+ HttpResponseHandler.getResponseLog(response));
				//页面状态回复
				completeInterface(false,false,TAG);
			}

			@Override
			public void onFinish(int what) {
				KLog.d("finish http request:"+what);
				//设置检测完成的状态
				isChecking = false;
			}
		};

		// While a request is in flight, the new request is dropped and only a "checking" toast is
		// shown.
		if(isChecking){
			KLog.d("正在检查中...");
			ToastUtil.showToast(c.getResources().getString(R.string.checking_version));
		}else {
			KLog.d("调用版本检查接口");
			HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);

			// An automatic check from onActivityCreate stays silent unless the manual flag was
			// already set.
			if(checkedByManual){
				ToastUtil.showToast(c.getResources().getString(R.string.checking_version));
			}
		}
	}

	@Override
	public void onActivityCreate() {
		//尝试检测版本更新
		postDelayed(new Runnable() {
			@Override
			public void run() {
				KLog.d("进入设置界面，延时500ms,进行一次版本检查");
				checkNewVersion();
			}
		},500);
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

	@Override
	public void positiveButtonClickedListener(boolean forceupdate) {
		KLog.d("forceupdate:"+forceupdate);
	}

	@Override
	public void cancleButtonClickedListener(boolean forceupdate) {
		KLog.d("forceupdate:"+forceupdate);
		// A non-forced cancel only logs. A forced cancel sets the global quit flag on
		// BizMainFragmentAct and then closes the page.
		if(!forceupdate){
			KLog.d("软件升级稍候再说");
		}else {
			KLog.d("软件升级强制退出");
			//强制下载
			BizMainFragmentAct.isQuitApp = true;
			sendMessage(CLOSE_ABOUT_PAGE);
		}
	}

	//配合检查新版本接口使用,根据检测结果更新 设置页面 的相应UI
	@Override
	public void updateUIifNewVersion() {
		KLog.d("有新版本 刷新界面");
		//版本更新信息刷新
		sendMessage(UPDATE_UI_BY_NEW_VERSION);
	}

	//实现新版本升级回调
	@Override
	public void doClickEventifNewVersion() {
		KLog.d("BEGIN:::");
		//手动模式
		checkedByManual = true;
		checkNewVersion();
	}

	//升级动作回调
	@Override
	public void autoShowDialogIfNewVersion(boolean forceupdate, String tag) {
		KLog.d("forceupdate:"+forceupdate+"|text:"+tag);
	}

	/**
	 * 配合检查新版本接口使用,根据检测结果恢复 设置页面 状态
	 * @param isSuccess true 表示请求成功完成
	 * @param isNewVersion true表示服务器端有新版本
	 * @param text
	 */
	@Override
	public void completeInterface(boolean isSuccess,boolean isNewVersion,String text) {
		Context c = AppApplication.getApp().getApplicationContext();
		// Example: on a manual check, (true,false) shows the "current version is newest" toast and
		// (false,false) shows the error toast. (true,true) shows nothing here, because the
		// new-version UI is handled by the other callbacks.
		if(checkedByManual){
			if(!isSuccess){
				ToastUtil.showToast(c.getResources().getString(R.string.checking_version_error));
			}else if(isSuccess && !isNewVersion){
				ToastUtil.showToast(c.getResources().getString(R.string.current_version_new));
			}
		}
	}
}
