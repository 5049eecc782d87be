/*
 * Base for business-logic helpers that reach their activity only through a BaseHandler. Every
 * send, post or remove call goes to mHandler and is silently skipped when the handler given to the
 * constructor is null. The MSG_ constants are the codes BaseActivity's handler callback switches
 * on to show toasts, the waiting dialog and permission dialogs. MSG_INTENT and
 * MSG_SET_BANNER_CHANNELINFO have no case there and reach the activity's handleActMessage.
 */
package com.galnefen.library.base;

import android.os.Message;

import com.galnefen.android.base.BaseHandler;

public abstract class BaseActivityBiz{
	protected String TAG = getClass().getSimpleName();

	// 抽象方法，子类实现
	public abstract void onActivityCreate();

	public abstract void onActivityResume();

	public abstract void onActivityPause();

	public abstract void onActivityDestory();

	/**
	 * Codes run from 0xff01 to 0xff0a, above BaseActivity's own 45120 and 45121, so both sets can
	 * share one handler.
	 */
	public static final int MSG_INTENT = 0xff05;
	public static final int MSG_SHOWTOAST_ID = 0xff01;
	public static final int MSG_SHOWTOAST_STRING = 0xff02;
	public static final int MSG_WAITDIALOG_SHOW = 0xff03;
	public static final int MSG_WAITDIALOG_DISMISS = 0xff04;
	public static final int MSG_DIABLE_DISMISS_WHILE_BACK = 0xff06;

	//详情页接口 获取成功
	public static final int MSG_DETAIL_API_SUCCESS = 0xff08;

	public static final int MSG_SET_BANNER_CHANNELINFO = 0xff07;
	/**
	 * 收到请求详情接口返回，已经确认该内容需要密码才能播放
	 */
	public static final int MSG_REQUEST_CONTENT_NEED_PWD = 0xff0a;
	/**
	 * 收到请求详情接口返回，已经确认无权观看该内容
	 */
	public static final int MSG_REQUEST_CONTENT_ON_RIGHT = 0xff09;
	/**
	 * May be null; then every helper below does nothing.
	 */
	protected BaseHandler mHandler;

	public BaseActivityBiz(BaseHandler handler) {
		mHandler = handler;
	}

	protected void sendMessage(int what, Object obj) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(what, obj));
		}
	}

	protected void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	protected void sendMessage(int what) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(what));
		}
	}

	protected void sendMessageByDelayTime(int what, long time) {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(what, time);
		}
	}

	protected void sendMessageByDelayTime(int what, Object obj, long time) {
		if (mHandler != null) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), time);
		}
	}

	protected void removeMessage(int what){
		if(mHandler != null){
			mHandler.removeMessages(what);
		}
	}

	protected void removeCallbacks(Runnable r){
		if(mHandler != null){
			mHandler.removeCallbacks(r);
		}
	}

	protected void postDelayed(Runnable r, long delayMillis){
		if(mHandler != null){
			mHandler.postDelayed(r, delayMillis);
		}
	}

	protected void sendShowWaitDialogMessage(String msgShow) {
		Message msg = new Message();
		msg.what = MSG_WAITDIALOG_SHOW;
		// 把具体 的文字信息放入到obj中
		msg.obj = msgShow;
		sendMessage(msg);
	}

	protected void sendCancleWaitDialogMessage() {
		sendMessage(MSG_WAITDIALOG_DISMISS);
	}

	protected void showToast(int id) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_SHOWTOAST_ID;
			// arg1 carries the string resource ID, which the activity turns into text with
			// getString.
			msg.arg1 = id;
			mHandler.sendMessage(msg);
		}
	}

	protected void showToast(String toast) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_SHOWTOAST_STRING;
			msg.obj = toast;
			mHandler.sendMessage(msg);
		}
	}
}
