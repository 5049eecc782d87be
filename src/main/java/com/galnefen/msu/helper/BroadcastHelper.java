/*
 * Sends app-wide Android broadcasts for token expiry, file uploads, program reservations, push
 * tags, login, network changes and ad links, each an Intent with a fixed action string plus
 * extras. Two senders also post an EventBus event after the broadcast, so listeners on either path
 * learn the result. Receivers must read extras under exactly these keys and types, which differ in
 * case and style from one sender to the next.
 */
package com.galnefen.msu.helper;

import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.ProgramBookEvent;
import com.galnefen.msu.event.UserLoginEvent;

public class BroadcastHelper {
	/**
	 * The caller's error code travels as an int extra under "stateCode".
	 */
	public static void sendTokenInvalidBroadcast(Context context, int errorCode){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.token.invalid");
		intent.putExtra("stateCode", errorCode);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Here the caller chooses the action, so the receiver depends on it; the topic upload callback
	 * passes com.galnefen.topic.uploadresult.
	 */
	public static void sendFileUploadBroadcast(Context context, String action, int eventCode, String recordKey, String remoteUrl, String extend, String desc){
		Intent intent = new Intent(action);
		intent.putExtra("eventcode", eventCode);
		intent.putExtra("recordkey", recordKey);
		intent.putExtra("remoteurl", remoteUrl);
		intent.putExtra("extend", extend);
		intent.putExtra("desc", desc);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Carries no extras; the action alone is the signal.
	 */
	public static void sendChannelReceiveNoticeBroadcast(Context context){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.channelreceivenotice.result");
		context.sendBroadcast(intent);
	}
	
	/**
	 * The broadcast is sent before the EventBus post, and ProgramBookEvent keeps only operate and
	 * programId, so tip and isSuccess reach broadcast receivers alone.
	 */
	public static void sendProgramReservationBroadcast(Context context, int operate, String programId, String tip, boolean isSuccess){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.programreservation.result");
		intent.putExtra("operate", operate);
		intent.putExtra("programid", programId);
		intent.putExtra("tip", tip);
		intent.putExtra("issuccess", isSuccess);
		context.sendBroadcast(intent);

		// 通知订阅节目结果
		EventBusHelper.postEvent(new ProgramBookEvent(operate, programId));
	}
	
	public static void sendFinishActBroadcast(Context context){
	}
	
	/**
	 * Removes one push tag; the tag string is passed through unchanged.
	 */
	public static void sendRemoveOneTagBroadcast(Context context, String tag){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.jpush.remove.onetag");
		intent.putExtra("tag", tag);
		context.sendBroadcast(intent);
	}
	
	public static void sendGetAllTagBroadcast(Context context){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.jpush.get.alltag");
		context.sendBroadcast(intent);
	}
	
	/**
	 * The extra string is forwarded as received, with no parsing here.
	 */
	public static void sendJPushCustomMsgBroadcast(Context context, String extra){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.jpush.custommsg.received");
		intent.putExtra("extra", extra);
		context.sendBroadcast(intent);
	}
	
	/**
	 * After the broadcast, a UserLoginEvent with login type 1 is posted, so EventBus subscribers
	 * also learn of the login.
	 */
	public static void sendLoginSuccBroadcast(Context context){
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.login.succ.result");
		context.sendBroadcast(intent);

		UserLoginEvent event = new UserLoginEvent();
		event.setLoginType(1);
		EventBusHelper.postEvent(event);
	}

	/**
	 * The network type goes out as an int under "netType".
	 */
	public static void sendNetChangeBroadcast(Context context, int netType){
		KLog.d("发送网络改变广播："+netType);
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.netchange.event");
		intent.putExtra("netType", netType);
		context.sendBroadcast(intent);
	}

	/**
	 * needRefresh is stored under the key "InDetail", not under its own name, so receivers must
	 * read that key.
	 */
	public static void sendAdLinkViewBroadcast(Context context, String contentId, String scene, boolean needRefresh){
		KLog.d("发送网络改变广播："+needRefresh);
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.adlink.view.event");
		intent.putExtra("InDetail", needRefresh);
		intent.putExtra("ContentID", contentId);
		intent.putExtra("Scene", scene);
		context.sendBroadcast(intent);
	}

	/**
	 * Only the content id is sent, under "ContentID".
	 */
	public static void sendAdLinkViewReportBroadcast(Context context, String contentID){
		KLog.d("发送网络改变广播："+contentID);
		Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.adlink.view.report.event");
		intent.putExtra("ContentID", contentID);
		context.sendBroadcast(intent);
	}
}
