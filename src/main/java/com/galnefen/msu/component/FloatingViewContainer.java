/*
 * Shows a caller-supplied view in a non-focusable PopupWindow anchored to the activity's content
 * view, placed by a gravity and x/y offsets. show records the size and auto-close choice, removes
 * any earlier popup, wraps the content in a new transparent RelativeLayout and displays it. A
 * Handler bound to the creating thread's looper later delivers either a close three seconds after
 * showing, or a retry one second after the anchor lacked a window token. close cancels both
 * messages, removes the popup and forgets the content, so setContentView must be called again
 * before another show.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

/**
 * 浮动消息容器
 */
public class FloatingViewContainer extends View{
	private static final String TAG = "FloatingViewContainer";
	
	private Activity mContext = null;
	private View contentView = null;
	private RelativeLayout.LayoutParams params = null;
	
	private boolean movable = false;
	private int gravity = Gravity.LEFT|Gravity.TOP;
	private int offsetX = 0;
	private int offsetY = 0;
	private int widthUI = 0;
	private int heightUI = 0;
	private boolean autoDissUI = true;
		
	
	private PopupWindow popWin = null;
	
	private final int MSG_DISMISS_DELAY = 1000;
	private final int MSG_RETRY_SHOW = 1001;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case MSG_DISMISS_DELAY:
				close();
				break;
				
			case MSG_RETRY_SHOW:
				show(widthUI, heightUI, autoDissUI);
				break;
			}
		}
		
	};
	
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	
	public FloatingViewContainer(Activity context) {
		super(context);
		mContext = context;
	}
	
	public static FloatingViewContainer getInstance(Activity context){
		return new FloatingViewContainer(context);
	}
	
	public void setContentView(View content,RelativeLayout.LayoutParams params) {
		this.contentView = content;
		this.params = params;
	}

	public void setMovable(boolean enable){
		movable = enable;
	}
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setOffsetXY(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Width 0 becomes MATCH_PARENT in showPopWin, and auto-close is on.
	 */
	public void show(int heightUI) {
		show(0, heightUI, true);
	}
	
	public void show(int withUI, int heightUI, boolean autoDiss) {

		if(contentView == null) {
			return;
		}
		
		this.widthUI = withUI;
		this.heightUI = heightUI;
		this.autoDissUI = autoDiss;
		
		// The content is detached from the old container first because a view can have only one
		// parent; adding it to the new container while still attached would throw.
		dismmisPopWin();
		if(null != mFloatLayout) {
			mFloatLayout.removeAllViews();
		}
		showPopWin(withUI, heightUI);

		// Clears any pending close so the 3 s delay counts from this call; with autoDiss false, an
		// earlier scheduled close is dropped too.
		handler.removeMessages(MSG_DISMISS_DELAY);
		
		if(autoDiss){
			handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY, 3000);
		}
	}

	public void close() {
		handler.removeMessages(MSG_DISMISS_DELAY);
		handler.removeMessages(MSG_RETRY_SHOW);

		if(contentView == null) {
			return;
		}

		if(null != mFloatLayout) {
			mFloatLayout.removeAllViews();
			mFloatLayout = null;
		}
		dismmisPopWin();
		this.contentView = null;
	}

	private RelativeLayout mFloatLayout;

	private void showPopWin(int w,int h) {

		if(mContext == null || mContext.isFinishing()) {
			KLog.d("activity already finished");
			return;
		}

		if (contentView == null){
			KLog.d("contentView null");
			return;
		}

		mFloatLayout = new RelativeLayout(mContext.getApplicationContext());
		mFloatLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		mFloatLayout.setGravity(Gravity.CENTER);

		if(params != null) {
			mFloatLayout.addView(contentView,params);
		} else {
			mFloatLayout.addView(contentView);
		}

		if(w == 0){
			w = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		
		if(h == 0){
			h = RelativeLayout.LayoutParams.MATCH_PARENT;
		}

		popWin = new PopupWindow(mFloatLayout, w, h);
		popWin.setFocusable(false);								//是否抢获焦点
		popWin.setOutsideTouchable(false);  					//不响应外部点击

		View v = mContext.findViewById(android.R.id.content);

		if(v != null && v.getWindowToken() != null) {

			if(mContext.isFinishing()) {
				KLog.d( "mContext.isFinishing(),not show popWin");
				return;
			}

			// Example: with TOP in the gravity, the content view at screen y 75 and offsetY 20, y
			// becomes 95, so the offset is measured from the content area rather than the screen
			// top.
			int y = offsetY;
			if ((gravity & Gravity.TOP) == Gravity.TOP){
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				y += location[1];
			}

			popWin.showAtLocation(v, gravity, offsetX, y);
		} else {
			// 视图尚未挂到窗口上，稍后重试
			KLog.d("v is null or token is null,not show popWin");
			// Detaching the content lets the retried show add it to a fresh container; the retry
			// reuses the stored size and auto-close flag.
			mFloatLayout.removeAllViews();
			handler.sendEmptyMessageDelayed(MSG_RETRY_SHOW,1000);
		}

	}

	private void dismmisPopWin(){
		if(popWin != null){
			popWin.dismiss();
			popWin = null;
		}
	}

}
