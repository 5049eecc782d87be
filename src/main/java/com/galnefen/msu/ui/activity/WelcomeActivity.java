/*
 * Runs the launch screen: it gets privacy consent and storage permission, then routes the user to
 * login or to the main screen after showing a cached launch ad. Privacy consent leads to initApp,
 * which leads to doInitApp. That step either forwards a user who is not logged in to login after
 * one second, or starts a chain of mHandler messages (poll for data, pick an ad, show pictures or
 * video, count down, skip). Each step runs in MyHandler on the main thread, so the handler's
 * message queue is the state the steps share. hasSkipped makes skipToMain take effect once, and
 * flashOut makes the lifecycle callbacks do nothing when checkOpenType has already finished the
 * activity.
 */
package com.galnefen.msu.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.BootManager;
import cn.obvolor.ulsd.MedicalApplication;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenNoCompatActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.PrivacyDialog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.TokenInvalidEvent;
import com.galnefen.msu.event.UserInfoEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.InnerLinkHelper;
import com.galnefen.msu.http.bean.BootAdsBean;
import com.galnefen.msu.http.bean.BootAdsContentBean;
import com.galnefen.msu.http.bean.BootAdsList;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.http.bean.XQInforBean;
import com.galnefen.msu.service.YangFanAppManager;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.userbehavior.BehaviorConstant;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.gyf.barlibrary.ImmersionBar;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends GalnefenNoCompatActivity{

	/**
	 * Message codes that MyHandler dispatches to the launch steps; removeMsgs clears all six at
	 * once, so a new code must be added there too.
	 */
	public static final int MSG_SKIP_TO_NEXT_PAGE = 0x14;
	public static final int MSG_LOADING_PROGRESS = 0x15;
	public static final int MSG_SHOW_BOOT_ADS_PIC = 0x16;
	public static final int MSG_SHOW_ADS_PICS = 0x17;
	public static final int MSG_SHOW_ADS_VOD = 0x18;
	public static final int MSG_SWITCH_ADS_PIC = 0x19;

	/**
	 * Because this is the constant false, skipToMain always takes the branch that opens the main
	 * screen.
	 */
	private final static boolean verNeedShowGuide = false;//需要引导页面
	private VideoView videoView;
	private ImageView bootImage;
	/**
	 * The ad picked by initAdsData, first a time-matched ad and then the default one;
	 * startSkipTimer and switchAdsPic read its skip flag and duration.
	 */
	private BootAdsBean curAdsBean;
	/**
	 * Holds only picture contents whose downloaded file exists on disk; when the ad is
	 * probability-based it is cut down to one random entry.
	 */
	private List<BootAdsContentBean> adsPicsContentList = new ArrayList<>();
	private BootAdsContentBean adsVodContent = null;
	/**
	 * Starts at -1 because switchAdsPic increments it before reading, so the first picture shown
	 * is index 0.
	 */
	private int curAdsPicIndex = -1;
	/**
	 * Set by onPause; -1 means no position was saved, so onResume resumes the video only when this
	 * is 0 or more.
	 */
	private int videoPosition = -1;

	private TextView skipBtn;
	/**
	 * Set by cancelCountDown; countDown then stops scheduling further ticks.
	 */
	private boolean stopCountDown = false;
	private Runnable countDownRunnable;
	private List<String> reportIdList = new ArrayList<>();
	/**
	 * Seconds left on the skip countdown; startSkipTimer sets it from the ad duration, defaulting
	 * to 3.
	 */
	private  int time;
	/**
	 * Created during construction on the main thread, so queued messages and posted runnables run
	 * on the main looper, where view updates are allowed.
	 */
	private Handler mHandler = new MyHandler(WelcomeActivity.this);
	/**
	 * True when checkOpenType finished the activity at once; onPause, onResume, onStop and
	 * onDestroy then return early.
	 */
	private boolean flashOut = false;


	/**
	 * Keeps only a weak reference, so delayed messages do not keep a finished activity alive; if
	 * the activity has been collected, the message is dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity) {
			mActivityReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WelcomeActivity activity = (WelcomeActivity) mActivityReference.get();
			if (null == activity) {
				return;
			}
			KLog.i("msg.what=" + msg.what);
			switch (msg.what) {
				case MSG_SKIP_TO_NEXT_PAGE:
					activity.skipToMain(null);
					break;
				case MSG_LOADING_PROGRESS:
					activity.showLoadingProgress();
					break;
				case MSG_SHOW_BOOT_ADS_PIC:
					activity.showBootAdsPic();
					break;
				case MSG_SHOW_ADS_PICS:
					activity.showAdsPics();
					break;
				case MSG_SHOW_ADS_VOD:
					activity.showAdsVod();
					break;
				case MSG_SWITCH_ADS_PIC:
					activity.switchAdsPic();
					break;
			}
		}
	}
	/**
	 * The first onResume after creation only sets this flag; later resumes restore the video from
	 * videoPosition.
	 */
	boolean hasResumed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("BEGIN::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_activity_layout);
		initImmersionBarDefault();
		EventBusHelper.registerEvent(this);
		// privacyClick stores true here; the default false on a first launch shows the privacy
		// dialog instead of starting the app.
		Boolean isShowPrivacy = (Boolean) SPUtil.get(AppApplication.getApp(),"show_privacy_policy_flag",false);
		if(isShowPrivacy){
			initApp();
		}else{
			showPrivacyDialog();
		}
		KLog.i("END::");
	}

	/**
	 * Agreeing records consent and continues through privacyClick; cancelling closes the launch
	 * screen without starting anything.
	 */
	private  void showPrivacyDialog(){
		PrivacyDialog privacyDialog = new PrivacyDialog(this);
		privacyDialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privacyClick(true);
				privacyDialog.dismiss();
			}
		});
		privacyDialog.setCancleButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privacyDialog.dismiss();
				finish();
			}
		});
		privacyDialog.showDialog();
	}

	private void privacyClick(boolean isAgree) {
		// The submit callback only logs, so the flag is saved and initApp runs whatever the submit
		// result is.
		MobSDK.setAllowDialog(true);
		// 隐私协议提交结果
		MobSDK.submitPolicyGrantResult(isAgree, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void t) {
				KLog.d("隐私协议授权结果提交：成功");
			}
			@Override
			public void onFailure(Throwable t) {
				KLog.d("隐私协议授权结果提交：失败");
			}
		});
		SPUtil.put(AppApplication.getApp(),"show_privacy_policy_flag",true);
		initApp();
	}

	private void initApp() {
		// Both storage permissions must be granted; on denial a toast is shown and the activity
		// finishes.
		String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
		PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
			@Override
			public void onPositive() {
				// Posting defers doInitApp to the main thread's queue after the permission
				// callback returns.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						doInitApp();
					}
				});
			}

			@Override
			public void onNegative() {
				KLog.i("perInit onNegative");
				Toast.makeText(WelcomeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
				finish();
			}
		}, permission);
	}
	private void doInitApp(){
		// checkOpenType may finish the activity and set flashOut, which is checked just below so
		// that boot and navigation are skipped.
		if (UserData.getInstance().isLogin()) {
			//冷启动可能是由专区内部推给走起，也可能是空投走起
			checkOpenType();
		}
		KLog.d("flashOut status: " + flashOut);
		if (flashOut) {
			return;
		}
		// When a login cache can be read, the application state is rebuilt from it before boot
		// starts.
		if(AccountManager.getInstance(this.getApplicationContext()).readLoginCache()){
			KLog.d("应用程序启动，读到登录缓存数据,使用缓存数据重建现场");
			MedicalApplication.shareInstance().recoverApplication();
		}
		boot();
		setImmersionTitle(findViewById(R.id.top_padding_view));
		LottieAnimationView animationView = findViewById(R.id.animView);
		// The listener only logs when the Lottie animation reaches its last frame; it does not
		// drive navigation.
		animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				if (valueAnimator.getAnimatedFraction() == 1){
					KLog.d("动画结束");
				}
			}
		});
		// A logged-in user starts the login, the system commands and the data/ad message chain;
		// anyone else is sent to login after 1000 ms.
		if (UserData.getInstance().isLogin()) {
			AccountManager.getInstance(AppApplication.getApp()).login();
			initSystemData();
			initData();
		}else {
			animationView.postDelayed(new Runnable() {
				@Override
				public void run() {
					GotoActivityHelper.gotoLoginActivity(WelcomeActivity.this);
					finish();
				}
			}, 1000L);
		}
	}

	private void initSystemData(){
		YangFanAppManager.startCommend(5);
		YangFanAppManager.startCommend(2);
		YangFanAppManager.startCommend(1);
	}
	
	/**
	 * 检查冷启动是否由专区内部推给走起
	 */
	private void checkOpenType() {
		// With an offline link in the launch intent: if the main activity is already initialized,
		// the link opens now and this screen finishes; otherwise the link is queued to run later.
		XQInforBean xqInforBean = InnerLinkHelper.getOfflineXQInforBean(getIntent());
		KLog.d("XQInforBean : " + xqInforBean);
		if (null != xqInforBean) {
			if (AppApplication.MAIN_ACTIVITY_INIT_FLAG) {
				//内部推给走起直接跳转
				InnerLinkHelper.dealInnerLink(WelcomeActivity.this, xqInforBean);
				flashOut = true;
				finish();
			} else {
				InnerLinkHelper.addDelayXGInforList(xqInforBean);
			}
		} else {
				// Without a link, a launch with the MAIN action while the main activity is already
				// initialized means the app is running, so this screen finishes at once.
				if (null != getIntent()) {
					//空投方式，如果由USER_HOME启动，直接销毁
					if ("android.intent.action.MAIN".equals(getIntent().getAction())) {
						if (AppApplication.MAIN_ACTIVITY_INIT_FLAG) {
							flashOut = true;
							finish();
						}
					}
				}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(flashOut){
			return;
		}
		if (null != videoView) {
			// Saves the playback position before pausing so onResume can seek back to it.
			videoPosition = videoView.getCurrentPosition();
			videoView.pause();
			KLog.i("videoPosition=" + videoPosition);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(flashOut){
			return;
		}
		// The first resume comes right after onCreate, when there is nothing to restore.
		if(!hasResumed){
			hasResumed = true;
		}else if (null != videoView && videoPosition >= 0) {
			KLog.i("videoPosition=" + videoPosition);
			videoView.seekTo(videoPosition);
			videoView.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(flashOut){
			return;
		}
	}

	private void initData() {
		// With data ready, the boot ad step runs after 1000 ms; otherwise polling starts after 200
		// ms and repeats through showLoadingProgress.
		if(hasInitData()){
			KLog.d("已有栏目数据，跳转到下个界面");
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 1000);
		}else {
			KLog.d("无栏目数据，3秒加载栏目数据，且显示加载进度");
			mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 200);
		}
	}
	private boolean hasInitData(){
		// Ready only when all three hold: CategoryDao has section data, a non-empty pass token is
		// stored, and FragmentFactory reports its data initialized.
		return CategoryDao.getDao().hasSectionData()
				&& !TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, ""))
				&& FragmentFactory.getInstance().isInitData();

	}
	private int loadingTime = 0;
	/**
	 * Polls every 600 ms until hasInitData is true, then goes to the boot ad step 300 ms later.
	 * For example, not ready at 200 and 800 ms but ready at 1400 ms gives the ad step at 1700 ms.
	 * The loop stops only when data arrives or removeMsgs clears it.
	 */
	public void showLoadingProgress() {
		// Grows by 600 each poll and is forced to 3000 once data is ready.
		loadingTime += 600;
		if(!hasInitData()){
			KLog.i("未加载到数据，继续等待加载");
			mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
		}else{
			KLog.i("已有数据，直接100%进度，并跳转到下个界面");
			loadingTime = 3000;
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 300);
		}
	}


	public void showBootAdsPic() {
		// The background image stays disabled until showAdsPics enables it, so taps before an ad
		// is shown do nothing.
		bootImage = (ImageView)findViewById(R.id.iv_background);
		bootImage.setEnabled(false);
		// Widens the tap area of the skip button; taps are forwarded only while the button is
		// visible, which depends on the ad's skip flag.
		findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (skipBtn.getVisibility()==View.VISIBLE){
					skipBtn.performClick();
				}
			}
		});
		skipBtn = (TextView)findViewById(R.id.skip_btn);

		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击 跳过 按钮");
				// Removing the pending countdown tick first stops a later tick from running after
				// the user skips.
				cancelCountDown();
				skipToMain(null);
			}
		});
		initAdsData();
	}

	/**
	 * Set once by skipToMain so that later skip triggers (timer, tap, video error, message) are
	 * ignored.
	 */
	private boolean hasSkipped = false;
	private void initAdsData() {
		// Parsing runs as a task on InstantTaskManager; results return to the UI only through
		// mHandler messages, and every failure path sends MSG_SKIP_TO_NEXT_PAGE.
		InstantTaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String bootAdsdata = (String) SPUtil.get(WelcomeActivity.this, "boot_ads_data", "");
				KLog.d("开始解析启动广告数据：" + bootAdsdata);
				if (!TextUtils.isEmpty(bootAdsdata)) {
					try {
						BootAdsList bootAdsList = JSON.parseObject(bootAdsdata, BootAdsList.class);
						if (bootAdsList != null && bootAdsList.getRows() != null && bootAdsList.getRows().size() > 0) {
							List<BootAdsBean> allAdsList = bootAdsList.getRows();
							BootAdsBean tmpDefaultAd = null;
							// The date part is yyyyMMdd and the time part is HHmm; fixed-width
							// digit strings compare in calendar order with compareTo.
							String currentDateTime = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
							String currentDate = currentDateTime.substring(0, 8);
							String currentTime = currentDateTime.substring(8, 12);
							for (int n = 0; n < allAdsList.size(); n++) {
								BootAdsBean adsBean = allAdsList.get(n);
								// The last ad flagged default is kept as a fallback; other ads
								// need a start date, stop date and effective-time list.
								if (adsBean.getIsDefault() == 1) {
									tmpDefaultAd = adsBean;
								} else if (TextUtils.isEmpty(adsBean.getStartDate())
										|| TextUtils.isEmpty(adsBean.getStopDate())
										|| TextUtils.isEmpty(adsBean.getEffectiveTime())) {
									continue;
								} else {
									// Both date ends are inclusive, so an ad whose start and stop
									// date equal today is active.
									boolean effectiveDate = currentDate.compareTo(adsBean.getStartDate()) >= 0
											&& currentDate.compareTo(adsBean.getStopDate()) <= 0;
									if (!effectiveDate) {
										continue;
									} else {
										JSONArray jsonArray = null;
										try {
											// The effective time is a JSON array of objects with
											// start and stop in HHmm. For example, current "0930"
											// matches start "0900" and stop "1200".
											jsonArray = new JSONArray(adsBean.getEffectiveTime());
											if (null != jsonArray && jsonArray.length() > 0) {
												for (int i = 0; i < jsonArray.length(); i++) {
													JSONObject jo = jsonArray.optJSONObject(i);
													String startTime = jo.optString("start");
													String stopTime = jo.optString("stop");
													boolean effectiveTime = currentTime.compareTo(startTime) >= 0
															&& currentTime.compareTo(stopTime) <= 0;
													if (effectiveTime) {
														// The break only leaves the time-window loop; the
														// outer loop continues, so a later matching ad
														// replaces an earlier one.
														curAdsBean = adsBean;
														break;
													}
												}
											}
										} catch (org.json.JSONException e) {
											KLog.e(e);
										}
									}
								}
							}
							// Tries the time-matched ad first, then the default ad; if neither has
							// usable local content, it skips to the main screen.
							boolean showed = showAdsBean();
							if (!showed) {
								curAdsBean = tmpDefaultAd;
								showed = showAdsBean();
							}
							if (!showed) {
								KLog.d("未成功显示广告，跳转到下一页");
								mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
							}
						} else {
							KLog.d("暂无启动广告数据，跳转到下个界面");
							mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
						}
					} catch (Exception e) {
						// Malformed JSON or any other exception while parsing ends in the same
						// skip to the main screen.
						KLog.e("加载启动广告数据失败，跳转到下个界面：" + e.getMessage());
						mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
					}
				} else {
					KLog.d("暂无启动广告数据，跳转到下个界面");
					mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
				}
			}
		});
	}

	private boolean showAdsBean() {
		// Returns true only after queuing a display message; UI work is sent to the main thread
		// through mHandler because this runs inside the parsing task.
		if (curAdsBean == null) {
			return false;
		}
		// Type 1 is pictures, type 2 is video; any other type is treated as unusable.
		if (curAdsBean.getType() == 1) {//图片
			List<BootAdsContentBean> contentList = curAdsBean.getContentRows();
			if (contentList != null && contentList.size() > 0) {
				//校验数据是否存在
				for (BootAdsContentBean contentBean : contentList) {
					String dispPicUrl = contentBean.getDisplayUrl();
					KLog.d("dispPicUrl:" + dispPicUrl);
					// Only contents already downloaded are kept, found through the path
					// NoHttpDownLoadManager gives for the display URL.
					if (!TextUtils.isEmpty(dispPicUrl)) {
						File dispFile = new File(NoHttpDownLoadManager.getDownloadFilePath(dispPicUrl));
						if (dispFile.exists() && dispFile.isFile()) {
							adsPicsContentList.add(contentBean);
						}
					}
				}
			}
			if (adsPicsContentList.size() <= 0) {
				return false;
			}
			if (curAdsBean.isProbability()) {//是否按机率随机显示
				int start = 0;
				int end = adsPicsContentList.size();
				// Math.random() returns a value in [0,1), so num lies in 0..size-1. For example,
				// with 3 pictures and 0.7, 2.1 is truncated to index 2.
				int num = (int) ((Math.random() * (end - start) + start));
				KLog.d("Probability num:" + num);
				BootAdsContentBean contentBean = adsPicsContentList.get(num);
				adsPicsContentList.clear();
				adsPicsContentList.add(contentBean);
			}
			mHandler.sendEmptyMessage(MSG_SHOW_ADS_PICS);
		} else if (curAdsBean.getType() == 2) {//视频
			// Only the first content entry is considered for a video ad.
			List<BootAdsContentBean> contentList = curAdsBean.getContentRows();
			if (contentList != null && contentList.size() > 0) {
				//校验数据是否存在
				BootAdsContentBean contentBean = contentList.get(0);
				String contentUrl = contentBean.getDisplayUrl();
				KLog.d("contentUrl:" + contentUrl);
				if (!TextUtils.isEmpty(contentUrl)) {
					File dispFile = new File(NoHttpDownLoadManager.getDownloadFilePath(contentUrl));
					if (dispFile.exists() && dispFile.isFile()) {
						adsVodContent = contentBean;
					}
				}
			}
			if (null == adsVodContent) {
				return false;
			}
			mHandler.sendEmptyMessage(MSG_SHOW_ADS_VOD);
		} else {
			return false;
		}
		return true;
	}


	public void showAdsPics() {
		KLog.i();
		// The switch message is queued and runs after this method returns, and the first picture
		// loads then.
		mHandler.sendEmptyMessage(MSG_SWITCH_ADS_PIC);
		bootImage.setEnabled(true);
		bootImage.setVisibility(View.VISIBLE);
		bootImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main screen with this content only when it has an action URL; a tap on
				// a picture without one does nothing.
				BootAdsContentBean adsContentBean = adsPicsContentList.get(curAdsPicIndex);
				if(adsContentBean == null){
					return;
				}
				if (TextUtils.isEmpty(adsContentBean.getActionInfo().getActionUrl())){
					return;
				}
				skipToMain(adsContentBean);
			}
		});
		startSkipTimer();
	}

	private void switchAdsPic() {
		// Advances to the next picture and loads its local file through Glide; past the last index
		// nothing happens.
		curAdsPicIndex++;
		KLog.d(curAdsPicIndex);
		if (curAdsPicIndex < adsPicsContentList.size()) {
			BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
			RequestOptions options = new RequestOptions()
					.priority(Priority.IMMEDIATE)
					.diskCacheStrategy(DiskCacheStrategy.DATA);
			Glide.with(WelcomeActivity.this).load(NoHttpDownLoadManager.getDownloadFilePath(contentBean.getDisplayUrl()))
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

							// The picture is set and a view of it recorded only when loading
							// succeeds; a failed load leaves the previous image in place.
							bootImage.setImageDrawable(resource);
							//启动页，默认是view
							CollectBehaviorManager.getInstance()
									.view(BehaviorConstant.getAdViewContentId(contentBean), "launchAd");
							return false;
						}
					})
					.submit();
			if (curAdsPicIndex < adsPicsContentList.size() - 1) {
				// The ad duration, defaulting to 3 s, is split evenly across the pictures with
				// integer division. For example, 6 s and 3 pictures gives 2000 ms each; 0 s and 2
				// pictures gives 1500 ms.
				mHandler.sendEmptyMessageDelayed(MSG_SWITCH_ADS_PIC, ((curAdsBean.getDuration() > 0 ? curAdsBean.getDuration() : 3) * 1000) / adsPicsContentList.size());
			}
		}
	}

	public void showAdsVod() {
		// The welcome background covers the view until the first frame renders, which hides the
		// black surface while the video loads.
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setBackgroundResource(R.drawable.welcome_bg);
		videoView.setVisibility(View.VISIBLE);
		// When the video completes it is restarted and set to loop, so the video keeps playing
		// until the countdown or a skip ends the screen.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
		// A playback error goes straight to the main screen; returning true marks the error as
		// handled.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				KLog.i("onError");
				skipToMain(null);
				return true;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Each ad id is noted once in reportIdList, even if preparation runs again.
				if (adsVodContent != null) {
					String adId = adsVodContent.getId();
					if (!TextUtils.isEmpty(adId) && !reportIdList.contains(adId)) {
						KLog.d("wealconme report ad" + adId);
						reportIdList.add(adId);
					}
				}
				// Scales the video to fill the screen and crops the overflow with negative
				// margins. For example, a 1920x1080 video (ratio 1.78) on a 1080x2340 screen
				// (ratio 0.46) gets a height of 2340 and a width of 2340*1920/1080 = 4160, so the
				// left and right margins are -(4160-1080)/2 = -1540.
				int x = mp.getVideoWidth();
				int y = mp.getVideoHeight();
				double ratio = (x * 1.0f) / (y * 1.0f);
				KLog.d("视频尺寸：x=" + x + "|y=" + y + "|ratio=" + ratio);
				int screenRadix = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
				int screenY = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
				double screenRatio = (screenRadix * 1.0f) / (screenY * 1.0f);
				KLog.d("手机尺寸：x=" + screenRadix + "|y=" + screenY + "|ratio=" + screenRatio);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				int realX = screenRadix;
				int realY = screenY;
				// A wider video matches the screen height and overflows sideways; otherwise it
				// matches the width and overflows vertically.
				if (ratio > screenRatio) {//按高计算
					realY = (screenY);
					realX = (realY * x / y);
					lp.leftMargin = ((realX - screenRadix) / 2 * -1);
					lp.rightMargin = lp.leftMargin;
				} else {
					realX = (screenRadix);
					realY = (realX * y / x);
					lp.topMargin = ((realY - screenY) / 2 * -1);
					lp.bottomMargin = lp.topMargin;
				}
				KLog.d("显示尺寸：x=" + realX + "|y=" + realY);
				videoView.setLayoutParams(lp);
				// MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, so older devices drop the
				// background at once instead of waiting for the first frame.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
							if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
								videoView.setBackgroundColor(0);
							}
							return true;
						}
					});

				} else {
					videoView.setBackgroundColor(0);
				}
			}
		});
		// Returning false leaves the touch unconsumed; every touch event calls skipToMain, but
		// hasSkipped lets only the first one act.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(!TextUtils.isEmpty(adsVodContent.getActionInfo().getActionUrl())){
					skipToMain(adsVodContent);
				}
				return false;
			}
		});
		videoView.setVideoPath(NoHttpDownLoadManager.getDownloadFilePath(adsVodContent.getDisplayUrl()));
		videoView.requestFocus();
		videoView.start();
		startSkipTimer();
		//启动页，默认是view
		CollectBehaviorManager.getInstance().view(BehaviorConstant.getAdViewContentId(adsVodContent), "launchAd");
	}

	private void startSkipTimer() {
		KLog.i("BEGIN:开始倒计时");
		// A skip flag of 0 hides the skip button; any other value shows it.
		int isSkip = curAdsBean.getIsSkip();
		KLog.i("isSkip:" + isSkip);
		if (isSkip == 0) {
			skipBtn.setVisibility(View.GONE);
		} else {
			skipBtn.setVisibility(View.VISIBLE);
		}
		// A missing or non-positive duration falls back to 3 seconds.
		if (curAdsBean.getDuration() > 0) {
			time = curAdsBean.getDuration();
		} else {
			time = 3;
		}
		countDown();
	}

	private void countDown() {

		KLog.d("time:" + time + ",stopCountDown=" + stopCountDown);

		// Shows the remaining seconds and ticks once a second; at 1 or below it shows the last
		// value and skips. For example, with a duration of 3 the button shows 3, then 2, then 1,
		// and the screen leaves at about 2 seconds.
		if (time > 1) {
			if (!stopCountDown) {
				SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.skip_second), time));
				// Colors the text from index 2 up to the character before the last, the span the
				// skip_second format places the number in.
				ssb.setSpan(new ForegroundColorSpan(getDigitColor()), 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				skipBtn.setText(ssb);
				countDownRunnable = new Runnable() {
					@Override
					public void run() {
						--time;
						countDown();
					}
				};
				// The runnable is kept in countDownRunnable so cancelCountDown can remove it
				// before it fires.
				mHandler.postDelayed(countDownRunnable, 1000);
			}
		} else {
			SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.skip_second), time));
			ssb.setSpan(new ForegroundColorSpan(getDigitColor()), 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			skipBtn.setText(ssb);
			skipToMain(null);
		}
	}

	/**
	 * App style "1" uses the gray theme color; any other style uses the main theme color.
	 */
	private int getDigitColor() {
		String style = AppApplication.getApp().getAppStyle();
		int resId;
		switch (style) {
			case "1":
				resId = R.color.main_theme2_gray;
				break;
			default:
				resId = R.color.main_theme;
				break;
		}
		return getResources().getColor(resId);
	}
	private void cancelCountDown() {
		// Has an effect only after the first tick has been scheduled; before that there is nothing
		// to cancel and stopCountDown stays false.
		if (null != countDownRunnable) {
			mHandler.removeCallbacks(countDownRunnable);
			stopCountDown = true;
		}
	}


	/**
	 * Synchronized, and guarded by hasSkipped, so that the many triggers (timer, taps, handler
	 * message, video error) navigate only once.
	 */
	private synchronized void skipToMain(BootAdsContentBean adsContentBean) {
		/*防止开屏中多次进入跳转,造成栈里面多次进入MainFragmentActivity*/
		if (hasSkipped) {
			return;
		}
		hasSkipped = true;

		// Clears any queued launch steps so that, for example, a pending picture switch does not
		// run on the finished screen.
		removeMsgs();

		if (null != videoView && videoView.canPause()) {
			videoView.pause();
		}
		String lastAppVersion = (String) SPUtil.get(this, "last_login_app_version", "");
		String curAppVersion = AppApplication.appVersion;

		if (!verNeedShowGuide) {

			// Passing the ad content lets the main screen act on the ad's action; without it the
			// main screen opens normally.
			if (adsContentBean != null) {
				GotoActivityHelper.goToMainFragmentActivity(this, adsContentBean);
			} else {
				GotoActivityHelper.goToMainFragmentActivity(this);
			}
			// The fade transition must be set right after finish so it applies to this exit.
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Event bus unregistration always happens; queued messages are removed only when the
		// normal launch flow ran.
		super.onDestroy();
		EventBusHelper.unRegisterEvent(this);
		if(flashOut){
			return;
		}
		removeMsgs();
	}

	private void removeMsgs() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_SKIP_TO_NEXT_PAGE);
			mHandler.removeMessages(MSG_LOADING_PROGRESS);
			mHandler.removeMessages(MSG_SHOW_BOOT_ADS_PIC);
			mHandler.removeMessages(MSG_SHOW_ADS_PICS);
			mHandler.removeMessages(MSG_SHOW_ADS_VOD);
			mHandler.removeMessages(MSG_SWITCH_ADS_PIC);
		}
	}


	private long lastPressBackKeyTime = 0;

	private long IntervalTime = 2000;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (0 == lastPressBackKeyTime) {
				lastPressBackKeyTime = System.currentTimeMillis();
				ToastUtil.showToast(getString(R.string.back_btn_twice));
				KLog.d("Toast:再按一次退出");
			} else {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastPressBackKeyTime) > IntervalTime){
					lastPressBackKeyTime = System.currentTimeMillis();
					ToastUtil.showToast(getString(R.string.back_btn_twice));
					KLog.d("Toast:再按一次退出");
				} else {
					lastPressBackKeyTime = 0;
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private BootManager mBootManager;
	private void boot() {
		KLog.i("boot()");
		// Boot callbacks: success goes to npsBootSuccess; on failure a finishing activity only
		// shows a toast, since it can no longer show a dialog.
		mBootManager = new BootManager(WelcomeActivity.this) {
			@Override
			public void onBootSuccess() {
				npsBootSuccess();
			}

			@Override
			public void onBootFailed(int step, int errorLevel, String errorMsg) {
				if (isFinishing()) {
					ToastUtil.showToast("会议组件nps参数初始化失败");
					return;
				}

				npsBootFailed(step, errorLevel, errorMsg);
			}
		};
		mBootManager.start();
	}

	/**
	 * nps 启动成功
	 */
	private void npsBootSuccess() {
		KLog.i("WelcomeActivity::onBootSuccess 启动成功");
		// The manager is released and cleared once boot succeeds, so it is not kept after its work
		// is done.
		if (mBootManager != null) {
			mBootManager.release();
			mBootManager = null;
		}

		if (UserData.getInstance().isLogin()) {
			MedicalApplication.shareInstance().setInit(true);
			AccountManager.LoginState loginState = AccountManager.getInstance(getApplicationContext()).getLoginState();
			KLog.i("WelcomeActivity::onBootSuccess 登录状态:  " + loginState);
			// An OFFLINE state after boot triggers a login with the stored nube account and
			// password, but only when an account value is stored.
			if (loginState == AccountManager.LoginState.OFFLINE) {
				String npeToken = UserData.getInstance().getUserNube();
				if (!TextUtils.isEmpty(npeToken)) {
					String userNubePWD = UserData.getInstance().getUserNubePWD();
					AccountManager.getInstance(AppApplication.getContext()).login(npeToken, userNubePWD);
				}
			}

			//通知nps的nickName
			String userName = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
			AccountManager.getInstance(MedicalApplication.getContext()).updateAccountName(userName);
		}
	}

	private void npsBootFailed(int step, int errorLevel, String errorMsg) {
		KLog.i("启动出错!  errorMsg: " + errorMsg + "  errorLevel: " + errorLevel
				+ " step: " + step);
		// Failures reported after initialization has completed are ignored; otherwise a
		// non-cancelable dialog offers only an exit from the app.
		if (MedicalApplication.shareInstance().getInitStatus()) {
			KLog.e("启动已完成，不处理启动出错信息!");
			return;
		}

		CommonDialog tipDialog = new CommonDialog(WelcomeActivity.this);
		tipDialog.setSinglePositiveButtonChat(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				MedicalApplication.shareInstance().exit();
			}
		}, "确定");
		tipDialog.setMessage(getString(R.string.networkAbnormalPleaseCheck));
		tipDialog.setCancelable(false);
		tipDialog.showDialog();
	}


	/**
	 * Receives TokenInvalidEvent through the registration made in onCreate and closes the launch
	 * screen.
	 */
	public void onEvent(TokenInvalidEvent event) {
		KLog.d("Receive TokenInvalidEvent");
		finish();
	}

	public void onEvent(UserInfoEvent userInfo) {
		KLog.d("Receive UserInfoEvent");
		// hasInitData depends on FragmentFactory being initialized, so this handler can let the
		// loading poll finish. With an OAuth token the special list is parsed from stored JSON;
		// without one the user is sent to login.
		if (!FragmentFactory.getInstance().isInitData()) {
			if (!TextUtils.isEmpty(UserData.getInstance().getOauthToken())) {
				String infoList = UserData.getInstance().getValueByKey("KEY_league_area_list", "");
				List<SpecialBean> auditList = JSON.parseArray(infoList, SpecialBean.class);
				FragmentFactory.getInstance().initSpecialListData(auditList);
			} else {
				// FLAG_ACTIVITY_NEW_TASK is set on the login intent before this screen finishes.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * 设置状态栏和导航栏默认色
	 */
	private void initImmersionBarDefault(){
		ImmersionBar.with(this).statusBarDarkFont(false).init();
	}

	/**
	 * 设置title栏和状态栏同一个颜色
	 * @param topView title栏在xml中定义的id
	 */
	private void setImmersionTitle(View topView) {
		ImmersionBar.setTitleBar(this, topView);
	}


}
