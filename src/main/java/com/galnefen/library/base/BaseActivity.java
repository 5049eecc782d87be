/*
 * Base activity that sets up shared lifecycle wiring for screens. In onCreate it registers with
 * the event bus and a finish broadcast. A second receiver for download, contribution, scoop,
 * reservation, network and ad-link broadcasts is live only while the activity is resumed, and all
 * of these are torn down in onPause and onDestroy. Work off the screen posts Message codes to
 * mHandler, whose callback turns them into toasts, the waiting dialog, permission dialogs or
 * floating tip views. Subclasses hook in through parseIntent, configContentInfo, notifyNetChange
 * and handleActMessage, and onActivityResult is passed on to every fragment, nested ones included.
 */
package com.galnefen.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CommonWaitDialog;
import com.galnefen.msu.component.FloatingViewContainer;
import com.galnefen.msu.component.NoRightDialog;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.component.TitleBar;
import com.galnefen.msu.component.ViewRightDialog;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.UserLoginEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.msu.userbehavior.ContentConfig;
import com.galnefen.msu.version.ApkUpdateManager;
import com.galnefen.msu.version.CheckNewVersionManager;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends GalnefenActivity implements ViewRightDialog.OnSetPwdListener{

	/**
	 * Holds the runtime subclass's simple name, so logs and the three LoginActivity checks depend
	 * on the concrete class; any class whose name contains "LoginActivity" is never finished by
	 * the finish broadcast or login event.
	 */
	public final String TAG = getClass().getSimpleName();

	/**
	 * Intent extra key read by parseIntent into mViewRight; when the extra is absent mViewRight
	 * stays 0.
	 */
	public static final String VIEW_RIGHT = "view_right";
	protected int mViewRight;
	/**
	 * Set only by onSetPwd after the user enters a password in ViewRightDialog; null until then.
	 */
	protected String mRightPwd;

	/**
	 * Handled by handleBaseActMessage, not the callback switch; 45120 and 45121 sit below the
	 * 0xff01 to 0xff0a range of BaseActivityBiz codes, so the cases cannot collide, and subclass
	 * codes for handleActMessage must avoid both ranges.
	 */
	public static final int HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW = 45120;
	/**
	 * Created lazily in handleBaseActMessage and closed in onStop, so a tip view does not stay up
	 * after the screen is hidden.
	 */
	protected FloatingViewContainer floatView;

	/**
	 * 直播预约结果提示
	 */
	public static final int HANDLER_MSG_SHOW_CENTER = 45121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before parseIntent, so a beforeRegisterEventBus override cannot rely on fields
		// parseIntent fills, such as mViewRight.
		registerEventIfNeed();
		// Kept for the whole lifetime so activities in the back stack also finish on this broadcast.
		ContextCompat.registerReceiver(this, finishReceiver,
				new IntentFilter("com.galnefen.msu.zklm.broadcast.finish.activity.exclude.login"), ContextCompat.RECEIVER_NOT_EXPORTED);
		if (getIntent() != null) {
			parseIntent();
		}

		ContentConfig.reset();
	}

	/**
	 * Return false in a subclass to stay off the event bus; beforeRegisterEventBus is then skipped
	 * too.
	 */
	protected boolean needRegistEventBus() {
		return true;
	}

	protected void beforeRegisterEventBus() {
	}

	private void registerEventIfNeed() {
		if (needRegistEventBus()) {
			beforeRegisterEventBus();
			EventBusHelper.registerEvent(this);
		}
	}

	/**
	 * 处理intent信息
	 */
	protected void parseIntent() {
		// Subclasses that override parseIntent must call super to keep mViewRight filled.
		mViewRight = getIntent().getIntExtra(VIEW_RIGHT, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.i(TAG);
	}

	@Override
	protected void onStop() {
		super.onStop();
		KLog.i(TAG);
		if (floatView != null) {
			floatView.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		KLog.i(TAG);
		// The receiver lives only between onResume and onPause, so broadcasts sent while the
		// activity is in the background are not handled here, except the finish broadcast, which
		// finishReceiver takes from onCreate to onDestroy.
		unRegistReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLog.i(TAG);
		// Dismissing here and nulling waitDialog keeps no dialog attached to the destroyed window.
		dismissWaitingDlg();
		// Glide's memory cache is app-wide, so this frees cached images for every activity, not
		// just this one.
		Glide.get(this).clearMemory();
		unregisterReceiver(finishReceiver);
		unregisterEventBus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		KLog.i(TAG);
		// Paired with unRegistReceiver in onPause; configContentInfo runs on every resume and
		// again on MSG_DETAIL_API_SUCCESS.
		registReceiver();
		configContentInfo();
	}

	protected void configContentInfo() {

	}

	/**
	 * 每次取资源时重置为默认配置
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// setToDefaults sets fontScale to 1, and this runs on every call, so text sizes ignore the
		// system font-size setting.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 此Handler用于处理UI的Message,可以在子类中修改处理逻辑，或者重写handleMessage
	 */
	private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
		@Override
		public void handleMessage(Message msg) {
			// Codes from BaseActivityBiz are handled inline; anything else goes first to
			// handleBaseActMessage and only reaches the subclass hook when that returns false.
			switch (msg.what) {
			case BaseActivityBiz.MSG_SHOWTOAST_ID:
				showToast(msg.arg1);
				break;
			case BaseActivityBiz.MSG_SHOWTOAST_STRING:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			case BaseActivityBiz.MSG_WAITDIALOG_SHOW:
				// A non-String obj throws ClassCastException here; senders must put the dialog
				// text, or null, in obj.
				String dlgMsg = (String) msg.obj;
				showWaitingDlg(dlgMsg);
				break;
			case BaseActivityBiz.MSG_WAITDIALOG_DISMISS:
				dismissWaitingDlg();
				break;
			case BaseActivityBiz.MSG_REQUEST_CONTENT_ON_RIGHT:
				showNoRightDialog();
				break;
			case BaseActivityBiz.MSG_REQUEST_CONTENT_NEED_PWD:
				showRightDialog();
				break;
			case BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK:
				KLog.d("wait dialog 显示时，屏蔽物理返回键");
				// Only affects the dialog shown now; showWaitingDlg always builds a new dialog
				// without this flag, so this code must be sent after the show message.
				if (waitDialog != null) {
					waitDialog.setDissmissForbidden(true);
				}
				break;
			case BaseActivityBiz.MSG_DETAIL_API_SUCCESS:
				configContentInfo();
				break;
			default:
				// While the activity is finishing, handleBaseActMessage returns true, so
				// handleActMessage never sees the message.
				if (!handleBaseActMessage(msg)) {
					handleActMessage(msg);
				}
				break;
			}
		}
	};

	protected void handleActMessage(Message msg) {

	}

	/**
	 * Declared after callback on purpose: field initializers run in textual order, and moving this
	 * above callback would pass null to BaseHandler.
	 */
	protected BaseHandler mHandler = new BaseHandler(this, callback);

	public void sendMessage(int what) {
		KLog.i(TAG, "what: " + what);
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	protected void sendMessage(int what, Object obj) {
		KLog.i(TAG, "what: " + what);
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	protected void sendMessageDelayed(int what, Object obj, long time) {
		KLog.i(TAG, "what: " + what + "  delay: " + time);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), time);
	}

	protected void removeMessage(int what) {
		KLog.i(TAG, "what: " + what);
		mHandler.removeMessages(what);
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches on the subclass name, so login screens survive the close-all broadcast.
			if (!TAG.contains("LoginActivity")) {
				finish();
			}
		}
	};

	private BroadcastReceiver reciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 下载完成并SHA1校验成功
			if ("com.galnefen.msu.zklm.action.download.succ".equals(intent.getAction())) {
				KLog.i(TAG, "下载完成并SHA1校验成功");
			}
			// 下载失败,IO异常
			else if ("com.galnefen.msu.zklm.action.download.fail.ioexception".equals(intent.getAction())) {
				// The force-update flag defaults to "0" when the setting was never stored.
				String forceupdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
				CheckNewVersionManager.downAPKFailDialog(getString(R.string.apk_download_fail_io), forceupdate, BaseActivity.this);
				KLog.i(TAG, "弹出 下载失败IO 对话框");
			}
			// 下载失败,网络异常
			else if ("com.galnefen.msu.zklm.action.download.fail.netexception".equals(intent.getAction())) {
				String forceupdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
				CheckNewVersionManager.downAPKFailDialog(getString(R.string.update_version_internet_exception), forceupdate, BaseActivity.this);
				KLog.i(TAG, "弹出 下载失败NET 对话框");
			}
			// 没有空间
			else if ("com.galnefen.msu.zklm.action.ultraspace".equals(intent.getAction())) {
				CheckNewVersionManager.downAPKUltraSpaceDialog(getString(R.string.update_version_no_space), BaseActivity.this);
				KLog.i(TAG, "弹出 APK下载空间不足 对话框");
			}
			// 取消下载
			else if ("com.galnefen.msu.zklm.action.cancel.downloading.bycall".equals(intent.getAction())) {
				KLog.i(TAG, "取消下载");
				ApkUpdateManager apmmng = ApkUpdateManager.getInstance(BaseActivity.this);
				if (apmmng != null) {
					apmmng.cancelDownloadApk();
				}
			} else if ("com.galnefen.msu.zklm.broadcast.contribute.result".equals(intent.getAction())) {
				// A missing eventcode reads as 0 and counts as success; an intent without the
				// extra still shows the success tip.
				int result = intent.getIntExtra("eventcode", 0);
				KLog.i(TAG, "接收到投稿结果广播eventcode:" + result);
				if (result == 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
					// Empty or missing "extend" leaves the layout's own tip text.
					msg.obj = intent.getStringExtra("extend");
					mHandler.sendMessage(msg);
				}
			} else if ("com.galnefen.msu.zklm.broadcast.scoop.result".equals(intent.getAction())) {
				int result = intent.getIntExtra("eventcode", 0);
				KLog.i(TAG, "接收到报料结果广播eventcode:" + result);
				if (result == 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
					msg.obj = intent.getStringExtra("extend");
					mHandler.sendMessage(msg);
					// 报料成功就给用户做任务
					CreditsTaskHelper.doTask(TaskType.create_scoop);
				} else if (result == -1) {
					String tip = intent.getStringExtra("desc");
					// Falls back to a fixed message when "desc" is empty or missing.
					showToast(TextUtils.isEmpty(tip) ? "报料发布失败，请重试" : tip);
				}else if (-5 == result){
					KLog.d("报料接口token失效");
				}
			} else if ("com.galnefen.msu.zklm.broadcast.programreservation.result".equals(intent.getAction())) {
				// The tip may be null; it is set as the text of the centered tip view as is.
				String result = intent.getStringExtra("tip");
				Message message = mHandler.obtainMessage();
				message.obj = result;
				message.what = HANDLER_MSG_SHOW_CENTER;
				mHandler.sendMessage(message);
			} else if ("com.galnefen.msu.zklm.broadcast.finish.activity.exclude.login".equals(intent.getAction())) {
				if (!TAG.contains("LoginActivity")){
					finish();
				}
			}else if ("com.galnefen.msu.zklm.broadcast.netchange.event".equals(intent.getAction())){
				// -1 means the intent carried no netType.
				int state = intent.getIntExtra("netType", -1);
				KLog.d("收到网络切换事件广播："+state);
				notifyNetChange(state);
			}else if ("com.galnefen.msu.zklm.broadcast.adlink.view.event".equals(intent.getAction())){
				//AdLink进入的频道标识
				boolean isDetail = intent.getBooleanExtra("InDetail", false);
				String contentID = intent.getStringExtra("ContentID");
				String relScene = intent.getStringExtra("Scene");
				// AdViewCollect ignores the event when ContentID is empty or missing.
				AdViewCollect(contentID, relScene, isDetail);
			}else if ("com.galnefen.msu.zklm.broadcast.adlink.view.report.event".equals(intent.getAction())){
				String contentID = intent.getStringExtra("ContentID");
				// Keeps each content ID once; two reports of ID "A" leave a single entry.
				if (reportIdList != null
						&& !reportIdList.contains(contentID)){
					reportIdList.add(contentID);
				}
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registReceiver() {
		KLog.d(TAG);
		// Every action reciver branches on must be added here, or that branch is never reached.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnefen.msu.zklm.action.download.succ");// 下载完成并SHA1校验成功
		filter.addAction("com.galnefen.msu.zklm.action.download.fail.ioexception");// 下载失败IO
		filter.addAction("com.galnefen.msu.zklm.action.download.fail.netexception");// 下载失败NET
		filter.addAction("com.galnefen.msu.zklm.action.ultraspace");// 没有空间
		filter.addAction("com.galnefen.msu.zklm.action.cancel.downloading.bycall");// 取消下载
		filter.addAction("com.galnefen.msu.zklm.broadcast.contribute.result");
		filter.addAction("com.galnefen.msu.zklm.broadcast.scoop.result");
		filter.addAction("com.galnefen.msu.zklm.broadcast.programreservation.result");
		filter.addAction("com.galnefen.msu.zklm.broadcast.finish.activity.exclude.login");
		filter.addAction("com.galnefen.msu.zklm.broadcast.netchange.event");
		filter.addAction("com.galnefen.msu.zklm.broadcast.adlink.view.event");
		filter.addAction("com.galnefen.msu.zklm.broadcast.adlink.view.report.event");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		ContextCompat.registerReceiver(this, this.reciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 接收到网络切换广播
	 * @param type 网络类型
	 */
	protected void notifyNetChange(int type) {
		//子类重写以此来监听网络切换事件
	}

	/**
	 * 解除注册广播
	 */
	public void unRegistReceiver() {
		// reciver is set at construction and never reassigned, so this always unregisters;
		// unregistering a receiver that is not registered throws IllegalArgumentException, so
		// calls must stay paired with registReceiver.
		if (reciver != null) {
			this.unregisterReceiver(this.reciver);
		}
	}

	/**
	 * 处理Intent中的数据
	 */
	protected void dealWithIntent() {
		KLog.i(TAG, "MAIN_ACTIVITY_INIT_FLAG: " + AppApplication.MAIN_ACTIVITY_INIT_FLAG);
		// When the main screen has not been set up yet, for example after starting from a deep
		// entry, the user is sent to the main fragment activity first.
		if (!AppApplication.MAIN_ACTIVITY_INIT_FLAG) {

			GotoActivityHelper.goToMainFragmentActivity(this);
		}
	}

	public void showToast(int id) {
		showToast(getString(id));
	}

	public void showToast(String toast) {
		// Posting to the UI thread lets this be called from any thread, including handler
		// callbacks and receivers.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KLog.d(toast);
				Toast.makeText(getBaseContext(), toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private CommonWaitDialog waitDialog;

	protected void showWaitingDlg(String text) {
		// Only one waiting dialog is tracked; a visible one is dismissed before its replacement is
		// shown.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = new CommonWaitDialog(this, text);
		waitDialog.show();
	}

	protected void showWaitingDlg(String text, CommonWaitDialog.IWaitDialogCallBack callBack) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = new CommonWaitDialog(this, text);
		waitDialog.setCallBack(callBack);
		waitDialog.show();
	}

	protected void dismissWaitingDlg() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Nulling makes a second dismiss call a no-op.
			waitDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go through exitActivity, so subclasses override that instead to change back
		// behaviour.
		exitActivity();
	}

	protected void exitActivity() {
		KLog.i(TAG);
		this.finish();
	}

	private List<String> reportIdList = new ArrayList<>();

	/**
	 * 处理基类Activity对象的Message
	 *
	 * @param msg
	 * @return 返回true代表已处理该消息
	 */
	private boolean handleBaseActMessage(Message msg) {
		KLog.d(TAG);
		// Messages that arrive after finish are consumed and dropped, so no view is inflated for a
		// dying activity.
		if (isFinishing() || isDestroyed()) {
			return true;
		}
		// Guarantees floatView is non-null for the HANDLER_MSG_SHOW_CENTER branch, which uses it
		// directly.
		if (floatView == null) {
			floatView = new FloatingViewContainer(this);
		}
		switch (msg.what) {
		case HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW:
			String message = (String) msg.obj;
			View rootContainer = RelativeLayout.inflate(this, R.layout.contribt_success_tip, null);
			if (!TextUtils.isEmpty(message)) {
				((TextView) rootContainer.findViewById(R.id.success_tip)).setText(message);
			}
			rootContainer.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (floatView != null) {
						floatView.close();
					}
				}
			});
			RelativeLayout.LayoutParams containerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The lazily built container is replaced by the shared instance before content is set.
			floatView = FloatingViewContainer.getInstance(this);
			floatView.setContentView(rootContainer, containerLayoutParam);
			// Shown with the height from contribute_success_tip_height.
			floatView.show(getResources().getDimensionPixelSize(R.dimen.contribute_success_tip_height));
			break;
		case HANDLER_MSG_SHOW_CENTER:
			View rootContainer_s = RelativeLayout.inflate(this, R.layout.sub_channel_success_tip, null);
			TextView tipTv = (TextView) rootContainer_s.findViewById(R.id.tv_sub_tip);
			tipTv.setText((String) msg.obj);
			RelativeLayout.LayoutParams containerLayoutParam_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Width wraps the tip text and the view is centered vertically at
			// sub_success_tip_height.
			floatView.setContentView(rootContainer_s, containerLayoutParam_s);
			floatView.setGravity(Gravity.CENTER_VERTICAL);
			floatView.show(getResources().getDimensionPixelSize(R.dimen.sub_success_tip_height));
			break;
		default:
			return false;
		}
		return true;
	}

	private TitleBar titleBar = null;

	/**
	 * @return the titleBar
	 */
	public TitleBar getTitleBar() {
		// Built from the first child of the content view, so call only after setContentView;
		// before it, getChildAt(0) returns null.
		if (titleBar == null) {
			titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		}
		return titleBar;
	}

	private SkinSupportTitleBar mSkinTitleBar;

	public SkinSupportTitleBar getSkinTitleBar(){
		if (mSkinTitleBar == null){
			mSkinTitleBar = new SkinSupportTitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		}
		return mSkinTitleBar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to every attached fragment, and handleResult walks their child fragments
		// too.
		FragmentManager fm = getSupportFragmentManager();
		// 将结果分发给所有Fragment
		if (fm != null && fm.getFragments() != null) {
			for (int i = 0; i < fm.getFragments().size(); i++) {
				Fragment frag = fm.getFragments().get(i);
				if (frag == null) {
					KLog.d(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
				} else {
					handleResult(frag, requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Recursively call {@link Fragment#onActivityResult(int, int, Intent)}
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// Depth-first: the parent fragment receives the result before its children.
		frag.onActivityResult(requestCode, resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null) {
					handleResult(f, requestCode, resultCode, data);
				}
			}
		}
	}

	protected void unregisterEventBus() {
		EventBusHelper.unRegisterEvent(this);
	}

	public void onEventMainThread(UserLoginEvent event) {
		// Only login events of type 2 finish the screen, and never a class whose name contains
		// "LoginActivity"; other types are ignored here.
		if (event != null && event.getLoginType() == 2 && !TAG.contains("LoginActivity")){
			finish();
		}
	}

	private void AdViewCollect(String _contentID, String _relScene, boolean _detail){
		// Empty IDs are not recorded; InDetail picks detail-view tracking over plain view
		// tracking.
		if (!TextUtils.isEmpty(_contentID)){
			if (_detail){
				CollectBehaviorManager.getInstance().detailView(_contentID, _relScene);
			}else {
				CollectBehaviorManager.getInstance().view(_contentID, _relScene);
			}
		}
	}

	protected void showNoRightDialog(){
		new NoRightDialog(this)
				.setListener(new NoRightDialog.OnBtnClickListener() {
					@Override
					public void onBtnClick() {
						// Closing the no-permission dialog through its button also closes this
						// screen.
						finish();
					}
				})
				.show();
	}

	protected void showRightDialog(){
		// This activity is the listener: onSetPwd stores the password in mRightPwd and onCancel
		// does nothing.
		new ViewRightDialog(this)
				.setListener(this)
				.show();
	}

	public void showNoAuthedDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage("您的身份认证后才可以使用");
		dialog.setCancleButton(null, "取消");
		dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				// The positive button opens the authentication status web page.
				GotoActivityHelper.gotoStaticWebAcitivity(BaseActivity.this, HtmlPageHelper.getAuthStatusUrl(), getString(R.string.title_activity_auth_status), false);
			}
		}, "查看认证");
		dialog.showDialog();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onSetPwd(String pwd) {
		mRightPwd = pwd;
	}

	/**
	 * Empty hook for subclasses that handle a payment result.
	 */
	protected void payOnCompleteed(String result){}
}
