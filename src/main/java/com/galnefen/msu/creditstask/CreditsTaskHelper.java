/*
 * Keeps the current user's credit level, level title, level icon and sign-in flag in per-user
 * preferences and compares them with server replies. A server reply goes through isDataDiff, which
 * reads the stored copy via getCreditsWealthData and rewrites it through saveCreditsWealthData
 * when it differs. postCreditsEvent then broadcasts a CreditsRefreshEvent on the default EventBus.
 * Credit page URLs come from a JSON setting, and showCreditsAddTips turns a task type and a credit
 * count into a toast.
 */
package com.galnefen.msu.creditstask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.event.CreditsRefreshEvent;
import com.galnefen.msu.http.bean.CreditsTaskBean;

import de.greenrobot.event.EventBus;

/**
 * 积分、财富工具
 *
 */
public class CreditsTaskHelper {
    //日志TAG
    private static final String TAG = "CreditTask";

    //获取财富信息
    public static void getWealth(boolean needUp) {
        return ;
    }

    //做任务
    public static void doTask(TaskType taskType) {
        return ;
    }

    //保存积分财富信息
    public static void saveCreditsWealthData(CreditsTaskBean bean) {
        KLog.d(TAG, String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",bean.getLevel(),bean.getLevelTitle(),bean.getLevelIcon(),bean.isSign_in()));
        // Values are stored under the current user id, so each account keeps its own copy; all
        // four keys are written together, and these are the keys getCreditsWealthData reads back.
        String userId = UserData.getInstance().getUserId();
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, bean.getLevel());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_SIGNFLAG, bean.isSign_in());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, bean.getLevelTitle());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELICON, bean.getLevelIcon());
    }

    //保存任务领取积分信息
    public static void saveTaskRespWealthData(CreditsTaskBean bean) {
        KLog.d(TAG, String.format("level=%s,levelTitle=%s",bean.getLevel(),bean.getLevelTitle()));
        // Only level and title are rewritten here; the stored sign-in flag and icon keep their
        // previous values.
        String userId = UserData.getInstance().getUserId();
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, bean.getLevel());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, bean.getLevelTitle());
    }

    //获取保存的财富信息
    public static CreditsTaskBean getCreditsWealthData() {
        // Returns null when nobody is logged in, which isDataDiff treats as no stored data and
        // isSigined treats as not signed in.
        if (!UserData.getInstance().isLogin()) return null;
        String userId = UserData.getInstance().getUserId();
        CreditsTaskBean bean = new CreditsTaskBean();
        // Missing entries fall back to level 0, sign-in false and an empty title and icon, so a
        // user with nothing saved still gets a filled bean.
        bean.setLevel((int) (SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, 0)));
        bean.setSign_in((boolean) (SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_SIGNFLAG, false)));
        // Title and icon are turned into strings with toString, which gives isDataDiff a String to
        // call equals on.
        bean.setLevelTitle(SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, "").toString());
        bean.setLevelIcon(SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELICON, "").toString());
        KLog.d(TAG, String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",bean.getLevel(),bean.getLevelTitle(),bean.getLevelIcon(),bean.isSign_in()));
        return bean;
    }

    //发送积分、财富刷新事件
    public static void postCreditsEvent(boolean needAct, boolean specEvent, CreditsTaskBean resp) {
        // The log labels needAct as needQuery; subscribers receive both flags and the reply bean
        // unchanged inside the event.
        KLog.d(TAG,String.format("needQuery=%b",needAct));
        EventBus.getDefault().post(new CreditsRefreshEvent(needAct, specEvent,resp));
    }

    //保存的财富信息是否与服务器返回值不同
    public static boolean isDataDiff(CreditsTaskBean resp) {
        // Only level, title and sign-in flag are compared, so a changed icon alone returns false
        // and is not saved. When no user is logged in the local read is null, and the reply is
        // saved and true is returned. Example: stored level 3 against reply level 4 leads to a
        // save and true; the same level, title and flag give false with no write.
        CreditsTaskBean localBean = getCreditsWealthData();
        if (localBean == null) {
            saveCreditsWealthData(resp);
            return true;
        }
        if (localBean.getLevel() != resp.getLevel()
                || !localBean.getLevelTitle().equals(resp.getLevelTitle())
                || localBean.isSign_in() != resp.isSign_in()) {
            saveCreditsWealthData(resp);
            return true;
        }
        return false;
    }


    /**
     * 获取URL
     */
    private static String getUrl(String key) {
        // The setting holds one JSON object whose fields map URL keys to strings. An empty
        // setting, a parse exception (which is logged) or a missing key all give null, so callers
        // of getCreditTaskUrl and getCreditLevelUrl must handle null.
        String value = SettingDao.getDao().getKeyValue(ConfigType.KEY_CREDIT_URLS, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = JSON.parseObject(value);
                if (jsonObject != null && jsonObject.containsKey(key)) {
                    return jsonObject.getString(key);
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    public static String getCreditTaskUrl() {
        return getUrl(CreditsConstants.KEY_CREDITTASK_URL);
    }

    public static String getCreditLevelUrl() {
        return getUrl(CreditsConstants.KEY_CREDITLEVEL_URL);
    }

    /**
     * 是否已签到
     */
    public static boolean isSigined() {
        // Reads the locally stored flag rather than asking the server; logged-out users count as
        // not signed in.
        CreditsTaskBean wealthData = getCreditsWealthData();
        if (wealthData != null) {
            return wealthData.isSign_in();
        }

        return false;
    }

    /**
     * 显示添加积分的tips
     * @param taskType 任务类型
     * @param credits 增加的分数
     */
    public static void showCreditsAddTips(TaskType taskType, int credits){
        KLog.d("TaskType:"+taskType.name()+",CreditsValue:"+credits);
        // Zero or negative credits show nothing.
        if(credits<=0){
            return;
        }

        String task = "";
        // Task types with no case here, such as open_client, ding_tie, submit_policies and
        // submit_helps, leave the label empty and so show no toast. The four watch types share one
        // label, and so do the two create types.
        switch (taskType){
            case comments:
                task = AppApplication.getApp().getResources().getString(R.string.task_comment);
                break;
            case collect_program:
                task = AppApplication.getApp().getResources().getString(R.string.task_collect);
                break;
            case watch_information:
            case watch_program:
            case watch_dynamic:
            case watch_scoop:
                task = AppApplication.getApp().getResources().getString(R.string.task_view_content);
                break;
            case create_scoop:
            case create_dynamic:
                task = AppApplication.getApp().getResources().getString(R.string.task_publish);
                break;
            case share_content:
                task = AppApplication.getApp().getResources().getString(R.string.task_share_content);
                break;
            case subscribe_channel:
                task = AppApplication.getApp().getResources().getString(R.string.task_subscribe_channel);
                break;
            case band_phone:
                task = AppApplication.getApp().getResources().getString(R.string.task_bind_phone);
                break;
            case band_qq:
                task = AppApplication.getApp().getResources().getString(R.string.task_bind_qq);
                break;
            case band_webchat:
                task = AppApplication.getApp().getResources().getString(R.string.task_bind_wechat);
                break;
            case band_weibo:
                task = AppApplication.getApp().getResources().getString(R.string.task_bind_weibo);
                break;
            case upload_head:
                task = AppApplication.getApp().getResources().getString(R.string.task_upload_avatar);
                break;
            case sign:
                task = AppApplication.getApp().getResources().getString(R.string.task_sign);
                break;
            case praise:
                task = AppApplication.getApp().getResources().getString(R.string.task_praise);
                break;
            case interactive:
                task = AppApplication.getApp().getResources().getString(R.string.task_interactive);
                break;
        }
        if(!TextUtils.isEmpty(task)){
            // The toast is the task label followed by the task_add_credits format string filled
            // with the credit count; for five credits on sign, it is the sign label plus that
            // string formatted with 5.
            String value = AppApplication.getApp().getResources().getString(R.string.task_add_credits);
            ToastUtil.showScoreToast(task + String.format(value, credits));
        }
    }
}
