// Stand-in for skin-support's SkinCompatManager: keeps the current skin across starts and tells the observers, who recolour the app, when it changes.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import skin.support.app.SkinLayoutInflater;
import skin.support.observe.SkinObservable;

/**
 * Views are not re-inflated here: the app's observers apply the colours of the current skin, so the
 * inflaters and the status bar / window background switches change nothing.
 */
public class SkinCompatManager extends SkinObservable {
    private static SkinCompatManager sInstance = new SkinCompatManager(null);
    private final Context mContext;
    private String mSkinName = "";

    private SkinCompatManager(Context context) {
        mContext = context;
    }

    /** One manager, with its observers, per application. */
    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (sInstance.mContext != application) {
            sInstance = new SkinCompatManager(application);
        }
        return sInstance;
    }

    public static synchronized SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Loads the skin the last loadSkin(name) saved. */
    public void loadSkin() {
        loadSkin(mContext == null ? "" : prefs().getString("skin_name", ""));
    }

    /** "" is the default skin. The choice is saved, then every observer is told. */
    public void loadSkin(String skinName) {
        mSkinName = skinName == null ? "" : skinName;
        if (mContext != null) {
            prefs().edit().putString("skin_name", mSkinName).apply();
        }
        notifyUpdateSkin(mSkinName);
    }

    public String getCurSkinName() {
        return mSkinName;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("skin_support", Context.MODE_PRIVATE);
    }
}
