package cn.obvolor.ulsd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.usercenter.Authorize;
import cn.obvolor.datacenter.usercenter.SetAccountAttr;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * The meeting account: logs a meeting number and password in at the platform's user centre,
 * keeps the login (number, password, token, name) in preferences "ulsd_account" so it can be read
 * back after a restart, and logs out. A login sends "cn.obvolor.meeting.login"; a token the
 * platform rejects logs the account out and sends "cn.obvolor.meeting.logout".
 */
public class AccountManager {
	private static final String TAG = "AccountManager";
	private static AccountManager sInstance;

	public enum LoginState {
		OFFLINE, LOGINING, ONLINE
	}

	private final Context mContext;
	private final SharedPreferences mCache;
	private volatile LoginState mLoginState = LoginState.OFFLINE;
	private MDSAccountInfo mAccountInfo = new MDSAccountInfo();

	private AccountManager(Context context) {
		mContext = context.getApplicationContext();
		mCache = mContext.getSharedPreferences("ulsd_account", Context.MODE_PRIVATE);
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AccountManager(context);
		}
		return sInstance;
	}

	/** Takes the cached account as the current one; false when none is cached. */
	public boolean readLoginCache() {
		if (TextUtils.isEmpty(mCache.getString("nube", "")) || TextUtils.isEmpty(mCache.getString("token", ""))) {
			return false;
		}
		MDSAccountInfo info = new MDSAccountInfo();
		info.nube = mCache.getString("nube", "");
		info.accessToken = mCache.getString("token", "");
		info.nickName = mCache.getString("nickName", "");
		mAccountInfo = info;
		return true;
	}

	/** Logs the cached account in again. */
	public void login() {
		String nube = mCache.getString("nube", "");
		if (!TextUtils.isEmpty(nube)) {
			login(nube, mCache.getString("pwd", ""));
		}
	}

	public void login(final String nube, final String pwd) {
		CustomLog.i(TAG, "login " + nube);
		mLoginState = LoginState.LOGINING;
		final String imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Users user = null;
				if (TextUtils.isEmpty(ConstConfig.getAuthorizeUrlPrefix())) {
					CustomLog.e(TAG, "login before the platform has started");
					mLoginState = LoginState.OFFLINE;
					return;
				}
				try {
					user = new Authorize().authorizeSync(nube, pwd, imei, null, DeviceType.DEVICE_PHONE, null, null);
				} catch (RuntimeException e) {
					CustomLog.e(TAG, "login failed " + e);
				}
				if (user == null || user.status != 0) {
					CustomLog.e(TAG, "login failed: " + (user == null ? "no answer" : user.status + " " + user.message));
					mLoginState = LoginState.OFFLINE;
					return;
				}
				MDSAccountInfo info = new MDSAccountInfo();
				info.nube = user.nubeNumber;
				info.accessToken = user.accessToken;
				info.nickName = user.nickName;
				mAccountInfo = info;
				mCache.edit().putString("nube", info.nube).putString("pwd", pwd).putString("token", info.accessToken)
						.putString("nickName", info.nickName).apply();
				mLoginState = LoginState.ONLINE;
				mContext.sendBroadcast(new Intent("cn.obvolor.meeting.login"));
			}
		}, TAG).start();
	}

	public void logout() {
		CustomLog.i(TAG, "logout " + mAccountInfo.nube);
		mCache.edit().clear().apply();
		mAccountInfo = new MDSAccountInfo();
		mLoginState = LoginState.OFFLINE;
	}

	public LoginState getLoginState() {
		return mLoginState;
	}

	public MDSAccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	public String getToken() {
		return mAccountInfo.accessToken;
	}

	/** Shows the account under this name; the platform is told while a token is held. */
	public void updateAccountName(final String name) {
		mAccountInfo.nickName = name;
		mCache.edit().putString("nickName", name).apply();
		if (TextUtils.isEmpty(getToken())) {
			return;
		}
		new SetAccountAttr() {
			@Override
			protected void onSuccess(BasicInfo info) {
				CustomLog.i(TAG, "updateAccountName " + name + ": " + info.getStatus());
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				CustomLog.e(TAG, "updateAccountName failed " + statusCode + " " + statusInfo);
			}
		}.setAccountAttr(getToken(), name, null);
	}

	/** The platform has rejected the token (statusCode): the account is logged out. */
	public void tokenAuthFail(int statusCode) {
		CustomLog.e(TAG, "tokenAuthFail " + statusCode);
		logout();
		mContext.sendBroadcast(new Intent("cn.obvolor.meeting.logout"));
	}

	/** The shown name of the account with this meeting number; null when there is no answer. */
	public static String searchAccountSync(final String nube) {
		return new AbstractBusinessDataAuth<String>() {
			String search() {
				return execSync(ConstConfig.getAuthorizeUrlPrefix() + "searchAccount", "nubeNumber=" + nube);
			}

			@Override
			protected Parser getParser() {
				return new Parser();
			}

			@Override
			protected String parseContentBody(JSONObject json) {
				return json.optString("nickName", null);
			}
		}.search();
	}
}
