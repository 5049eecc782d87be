package cn.obvolor.ulsd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

/**
 * Starts the meeting platform: fetches its parameters from the boot (NPS) service, whose address
 * is the setting "nps_url" in preferences "ulsd" (R.string.ulsd_nps_url when unset), and takes the
 * user centre's addresses from them. The answer comes on the main thread, none after release.
 */
public abstract class BootManager {
	private static final String TAG = "BootManager";
	/** The step that fetches the parameters; its errors stop the start (level 1). */
	private static final int STEP_NPS = 1, LEVEL_FATAL = 1;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private PostTextHttp mRequest;

	public BootManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public abstract void onBootSuccess();

	public abstract void onBootFailed(int step, int errorLevel, String errorMsg);

	public void start() {
		String url = mContext.getSharedPreferences("ulsd", Context.MODE_PRIVATE)
				.getString("nps_url", mContext.getString(R.string.ulsd_nps_url));
		CustomLog.i(TAG, "start " + url);
		mRequest = new PostTextHttp() {
			@Override
			protected void onRequestFinished(int statusCode, String responseBody) {
				Parser parser = new Parser();
				parser.parse(responseBody);
				if (!parser.isOk()) {
					failed(parser.getBody().optString("message", "nps " + parser.getHeaderValue()));
					return;
				}
				ConstConfig.personalUserCenterWebDomain = parser.getBody().optString("userCenterUrl");
				ConstConfig.slavePersonalUserCenterWebDomain = parser.getBody().optString("slaveUserCenterUrl");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mRequest != null) {
							onBootSuccess();
						}
					}
				});
			}

			@Override
			protected void onRequestFailed(int statusCode) {
				failed("nps http " + statusCode);
			}
		};
		mRequest.setURL(url);
		mRequest.postUrlEncodeContent("");
	}

	private void failed(final String msg) {
		CustomLog.e(TAG, "boot failed: " + msg);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRequest != null) {
					onBootFailed(STEP_NPS, LEVEL_FATAL, msg);
				}
			}
		});
	}

	public void release() {
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}
}
