// Stand-in for a ShareSDK platform offline and unregistered: shares are reported done, sign-in (showUser) fails; results come on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;
    private final PlatformDb mDb = new PlatformDb();

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Client or web sign-in; either is unreachable offline. */
    public void SSOSetting(boolean disable) {
    }

    /** No account is ever held offline. */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * This stub always reports onError here. In ShareSDK, showUser signs the user in first when
     * needed, then fetches the profile (that of the signed-in user when account is null) and
     * reports it through onComplete with ACTION_USER_INFOR.
     */
    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(mName + " sign-in is not available: the app is not registered with it"));
                }
            }
        });
    }

    /** Reports the share done, handing back what was shared. */
    public void share(final ShareParams params) {
        final PlatformActionListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<>(params.mValues));
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> mValues = new HashMap<>();

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mValues.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setImagePath(String imagePath) {
            mValues.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            mValues.put("imageData", imageData);
        }

        public void setSite(String site) {
            mValues.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mValues.put("siteUrl", siteUrl);
        }
    }
}
