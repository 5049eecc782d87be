/*
 * Starts loading system parameters, polls until they are ready, then notifies the caller once.
 * initSystemData fires the loading commands and schedules a check after 200 ms. MyHandler re-runs
 * hasInitData every 200 ms with no retry limit. When it first holds, the handler calls
 * onInitSysParamsSuccess and schedules no further check.
 */
package com.galnefen.msu.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.service.GetConsultationStrongNoticeRunnable;
import com.galnefen.msu.service.GetContactRunnable;
import com.galnefen.msu.service.YangFanAppManager;
import com.galnefen.msu.ui.FragmentFactory;

public class InitSysParamsHelper {

    private static final int MSG_CHECK_INIT_PARAMS = 1;

    private MyHandler mHandler;

    public InitSysParamsHelper(OnInitSysParamCallBack callBack) {
        // The Handler binds to the Looper of the thread running this constructor, so it must be
        // built on a thread that has a Looper, such as the main thread.
        this.mHandler = new MyHandler(callBack);
    }

    /**
     * 初始化配置参数
     */
    public void initSystemData() {
        requestSysParam();
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_INIT_PARAMS, 200);
    }

    private void requestSysParam() {
        YangFanAppManager.startCommend(2);
        YangFanAppManager.startCommend(1);
        GetContactRunnable.resetHasInit();//通讯录的 数据初始化状态
        GetConsultationStrongNoticeRunnable.clearList();
    }

    /**
     * Ready only when category section data exists, the pass-token setting is non-empty and
     * FragmentFactory reports its data initialized.
     */
    private static boolean hasInitData() {
        return CategoryDao.getDao().hasSectionData() &&
                !TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "")) && FragmentFactory.getInstance().isInitData();
    }

    private static class MyHandler extends Handler {

        private OnInitSysParamCallBack mCallBack;

        public MyHandler(OnInitSysParamCallBack callBack) {
            super();
            this.mCallBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_INIT_PARAMS) {
                if (hasInitData()) {
                    if (mCallBack != null) {
                        mCallBack.onInitSysParamsSuccess();
                    }
                } else {
                    sendEmptyMessageDelayed(MSG_CHECK_INIT_PARAMS, 200);
                }
            }
        }
    }

    public interface OnInitSysParamCallBack {
        void onInitSysParamsSuccess();
    }
}
