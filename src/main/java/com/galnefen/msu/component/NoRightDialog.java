package com.galnefen.msu.component;

import android.app.Activity;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;

/**
 * Tells the user that this content is not open to them (the server's no-auth tip when it sent
 * one); the single button runs the listener.
 */
public class NoRightDialog {

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    private final CommonDialog mDialog;
    private OnBtnClickListener mListener;

    public NoRightDialog(Activity activity) {
        mDialog = new CommonDialog(activity);
        mDialog.setMessage(SettingDao.getDao().getKeyValue(ConfigType.KEY_NO_LIVE_AUTH_TIPS,
                activity.getString(R.string.comp_no_right_tip)));
        mDialog.setCancelable(false);
        mDialog.setSinglePositiveButtonChat(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (mListener != null) {
                    mListener.onBtnClick();
                }
            }
        }, activity.getString(R.string.comp_ok));
    }

    public NoRightDialog setListener(OnBtnClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.showDialog();
    }
}
