package cn.obvolor.ulsd;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import cn.obvolor.ulsd.contacts.Contact;

import com.galnefen.android.base.GalnefenApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

import java.util.List;

/**
 * Application of the meeting app: sets up the stores (MMKV, LitePal) and the image loader; the
 * app built on it tells whether the user is authenticated, which meeting servers to use and
 * which contacts can be invited.
 */
public class MedicalApplication extends GalnefenApplication {
	private static MedicalApplication sInstance;
	/** Head images: a default picture while loading or when there is none. */
	public DisplayImageOptions options;
	private MeetCommonCallBack mCommonCallBack;
	/** Set once the meeting platform has started (or the app was rebuilt from the login cache). */
	private boolean mInit;

	public interface MeetCommonCallBack {
		void dealUnAuthed(Activity act);
	}

	public static Context getContext() {
		return sInstance.getApplicationContext();
	}

	public static MedicalApplication shareInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		MMKV.initialize(this);
		LitePal.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default).showImageOnFail(R.drawable.head_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setCommonCallBack(MeetCommonCallBack callBack) {
		mCommonCallBack = callBack;
	}

	/** Hands an unauthenticated user's attempt to the app's callback. */
	public void dealUnAuthed(Activity act) {
		if (mCommonCallBack != null) {
			mCommonCallBack.dealUnAuthed(act);
		}
	}

	public boolean isIdentityAuthed() {
		return true;
	}

	/** True for the meeting platform's development servers. */
	protected boolean getJMeetingSdkDev() {
		return false;
	}

	protected String getWxShareAppId() {
		return "";
	}

	/** The contacts that can be invited to a meeting. */
	public List<Contact> getContactList() {
		return LitePal.findAll(Contact.class);
	}

	/** After a restart with a cached login the app counts as started, so boot errors are not fatal. */
	public void recoverApplication() {
		setInit(true);
	}

	public void setInit(boolean init) {
		mInit = init;
	}

	public boolean getInitStatus() {
		return mInit;
	}

	public void exit() {
		Process.killProcess(Process.myPid());
	}
}
