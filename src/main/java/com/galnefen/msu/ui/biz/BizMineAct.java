package com.galnefen.msu.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.service.GetLatestMsgRunnable;
import com.galnefen.msu.service.GetLatestUserInfoRunnable;

/**
 * The mine page's biz: each time the page shows, the user's info (with the audit status of the
 * authentication) is fetched again into UserData, and the newest push message is checked for the
 * new-message mark.
 */
public class BizMineAct extends BaseActivityBiz {

    public BizMineAct(BaseHandler handler, Activity activity) {
        super(handler);
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {
        BackgroudTaskManager.getInstance().execute(new GetLatestUserInfoRunnable());
        BackgroudTaskManager.getInstance().execute(new GetLatestMsgRunnable());
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }
}
