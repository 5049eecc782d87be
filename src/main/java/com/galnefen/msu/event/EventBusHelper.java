/*
 * Wraps the default greenrobot EventBus so that a null object is ignored and an object is
 * registered only when not yet registered, or unregistered only when it is. Each action logs the
 * object's simple class name first. The sticky post variant is private, so callers outside this
 * class can only post normal events.
 */
package com.galnefen.msu.event;

import com.galnefen.android.log.KLog;

import de.greenrobot.event.EventBus;

public class EventBusHelper {
	public static void registerEvent(Object object){
		if((null != object)&&(!EventBus.getDefault().isRegistered(object))){
			KLog.i(object.getClass().getSimpleName());
			EventBus .getDefault().register(object);
		}
	}
	public static void unRegisterEvent(Object object){
		if((null != object)&&(EventBus.getDefault().isRegistered(object))){
			KLog.i(object.getClass().getSimpleName());
			EventBus.getDefault().unregister(object);
		}
	}
	
	public static void postEvent(Object object){
		if(null != object){
			KLog.i(object.getClass().getSimpleName());
			EventBus .getDefault().post(object);
		}
	}
	
	private static void postStickyEvent(Object object){
		if(null != object){
			KLog.i(object.getClass().getSimpleName());
			EventBus .getDefault().postSticky(object);
		}
	}
}
