/*
 * Wires the app into the GalnefenLib and Topic libraries: registerCallBack initialises each
 * library with the application, then registers callbacks that answer its questions from app state.
 * Server URLs, tokens and upload endpoints come from SettingDao config values, user identity and
 * login state from UserData, and file uploads go to UploadManager. The common Topic callback also
 * turns incoming IM custom messages into consultation strong notices or into a new system-message
 * mark. Until registerCallBack has run, the libraries have none of these callbacks to call.
 */
package com.galnefen.msu.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.callback.GalnefenLibCallback;
import com.galnefen.android.callback.GalnefenLibCallbackUtil;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.library.tools.ToolPhoneInfo;
import com.galnefen.library.tools.bitmaplib.BitmapCompressManager;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.StrongNoticeEvent;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.service.GetConsultationStrongNoticeRunnable;
import com.galnefen.msu.systemmsg.bean.SystemMsgExt;
import com.galnefen.msu.systemmsg.bean.TIMCustomMsgContentExt;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.msu.zjupload.UploadManager;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicCommonCallback;
import com.galnefen.topic.callback.TopicConfigCallback;
import com.galnefen.topic.callback.TopicUploadCallback;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GalnefenTopicHelper {

    public static void registerCallBack(){
        KLog.i("register topic callback");
        // init is called on each library's singleton before any of its callbacks are registered.
        GalnefenLibCallbackUtil.getInstance().init(AppApplication.getApp());
        GalnefenLibCallbackUtil.getInstance().registerCallback("common_callback",new GalnefenLibCallback() {

            @Override
            public String getApplicationId() {
                // Returned as a fixed literal rather than read from the context.
                return "com.galnefen.msu.zklm";
            }
        });

        TopicApp.getInstance().init(AppApplication.getApp());
        TopicApp.getInstance().registerCallback("httpconfig_callback", new TopicConfigCallback() {
            @Override
            public String getHttpUrl(){
                // Each config getter returns "" when the key has never been stored.
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_IMSERVER_URL, "");
            }

            @Override
            public String getTopicInitParam() {
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM, "");
            }

            @Override
            public String getIMIdentifier() {
                String userId = UserData.getInstance().getUserId();
                // A logged-in user is identified by user id; without one the device's unique id is
                // used, so a guest still gets an IM identity.
                return TextUtils.isEmpty(userId)?ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext()):userId;
            }
        });

        TopicApp.getInstance().registerCallback("upload_callback", new TopicUploadCallback() {
            @Override
            public String uploadFile(String filePath, String fileName) {
                // Upload results are reported under the action com.galnefen.topic.uploadresult.
                return UploadManager.getInstance().putNormalFile(filePath, "com.galnefen.topic.uploadresult", fileName, null, 0);
            }

            @Override
            public int resumeUploadFileByRecordKey(String recordKey) {
                // Resume and cancel act on the record key that UploadManager issued for the
                // upload.
                return UploadManager.getInstance().restartNormalFile(recordKey);
            }

            @Override
            public void cancelUploadByRecordKey(String recordKey) {
                UploadManager.getInstance().deleteNormalFileUpload(recordKey);
            }

            @Override
            public String compressImage(String path) {
			    // Returns whatever path BitmapCompressManager gives for the compressed image.
			    return BitmapCompressManager.compressBitmap(path);
            }

            @Override
            public String getPAASToken() {
                // The PAAS token is read from KEY_PASS_TOKEN, "" if unset.
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
            }

            @Override
            public String getFileUploadUrl() {
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
            }

            @Override
            public String getFileProcessUrl() {
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_PROCESS_URL, "");
            }
        });

        TopicApp.getInstance().registerCallback("common_callback", new TopicCommonCallback(){
            @Override
            public boolean isUserLogin(boolean jumpToLogin) {
                // With jumpToLogin the answer comes from GotoActivityHelper.checkLogin with the
                // application context; otherwise only the stored login flag is read.
                if(jumpToLogin){
                    return GotoActivityHelper.checkLogin(AppApplication.getApp().getApplicationContext());
                }
                return UserData.getInstance().isLogin();
            }

            @Override
            public boolean isAuthed(Activity context){
                // The dialog is shown only for a live, not finishing activity, since a dialog
                // needs one; the result is false either way.
                if (!UserData.getInstance().isAuthEd()) {
                    //没认证
                    if(context!=null&&!context.isFinishing()) {
                        AppApplication.getApp().showNoAuthedDialog(context);
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void userLoginActivity() {
                GotoActivityHelper.gotoLoginActivity(AppApplication.getApp().getApplicationContext());
            }

            @Override
            public String getUserId() {
                return UserData.getInstance().getUserId();
            }

            @Override
            public String getUserNickname() {
                String nickname=UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
                // An empty nickname falls back to the KEY_NUBE value, which may itself be "".
                return TextUtils.isEmpty(nickname)?UserData.getInstance().getValueByKey("KEY_NUBE", ""):nickname;
            }

            @Override
            public String getUserAvatar() {
                return UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "");
            }

            @Override
            public boolean isAllowedNoWifiUpload(Context context) {
                // Upload is allowed on wifi, or when the setting is anything but "0". On mobile
                // data, a setting of "0" gives false, while an unset setting defaults to "1" and
                // gives true.
                return !NetWorkUtil.isNotWifiConnected(context)||!("0".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "1")));
            }

            @Override
            public void onPraiseComment() {
                // Praising and sending comments each count toward a credits task; sending also
                // records a comment behavior with an empty string.
                CreditsTaskHelper.doTask(TaskType.praise);
            }

            @Override
            public void onSendComment() {
                CreditsTaskHelper.doTask(TaskType.comments);
                CollectBehaviorManager.getInstance().comment("");
            }

            @Override
            public void onNewTIMMessages(List<TIMMessage> msgs) {
                // Set when a Consultation action is seen, so that one refresh event follows at the
                // end.
                boolean hasStrongNotice = false;
                if(null != msgs && msgs.size()>0){
                    // Only the first element of the first message is inspected; later messages and
                    // elements in the batch are ignored.
                    TIMElem timElem = msgs.get(0).getElement(0);

                    // Only custom elements are handled; every other type falls to default and does
                    // nothing.
                    switch (timElem.getType()) {
                        case Custom:
                            TIMCustomElem customMsg = (TIMCustomElem) timElem;
                            try {
                                // These decoded strings are used only for logging.
                                String dataStr = new String(customMsg.getData(), StandardCharsets.UTF_8);
                                String extStr = new String(customMsg.getExt(),StandardCharsets.UTF_8);
                                String descStr = customMsg.getDesc();
                                KLog.d("dataStr: " + dataStr);
                                KLog.d("extStr: " + extStr);
                                KLog.d("descStr: " + descStr);
                                try {
                                    // The ext bytes are decoded again, here with the platform
                                    // default charset, for parsing.
                                    String json = new String(customMsg.getExt());
                                    TIMCustomMsgContentExt customMsgContentExt =JSON.parseObject(json, TIMCustomMsgContentExt.class);
                                    // A null parse result or a null action throws here, which the
                                    // inner catch logs as invalid json.
                                    if(customMsgContentExt.getAction().equals("Consultation")){
                                        String json2 = customMsgContentExt.getExt();
                                        // The outer ext field holds a nested JSON string, parsed
                                        // in turn into SystemMsgExt.
                                        SystemMsgExt timMsgContentExt = JSON.parseObject(json2, SystemMsgExt.class);
                                        if (timMsgContentExt != null&&timMsgContentExt.getConsultation()!=null) {
                                            ConsultationBean bean=timMsgContentExt.getConsultation();
                                            // The bean is marked as coming from TIM and stored as
                                            // a strong notice before the per-notice event is
                                            // posted.
                                            bean.setFromTim(true);
                                            GetConsultationStrongNoticeRunnable.addStrongNotice(bean,true, true);
                                            EventBusHelper.postEvent(new StrongNoticeEvent(bean, false));
                                            KLog.d("TAG_CONSUL_TIM", "id=" + bean.getId() + "|name=" + bean.getName()
                                                    + "|state=" + bean.getState() + "|updateDate=" + bean.getUpdateDate()+ "|meetingId=" + bean.getMeetingId()+ "|deviceNube=" + bean.getDeviceNube()+ "|deviceName=" + bean.getDeviceName());
                                        }
                                        // Set for every Consultation action, even when the nested
                                        // consultation is missing, so the refresh event still
                                        // fires.
                                        hasStrongNotice = true;
                                    } else {
                                        // Any other action only records a new system-message tag.
                                        NewMsgNotifyHelper.getInstance().recordNewSysTimMsgTag();
                                    }
                                } catch (Exception e1) {
                                    // The raw ext bytes are decoded again for the log.
                                    KLog.e("invalid json: " + new String(customMsg.getExt()));
                                }
                            } catch (Exception e) {
                                KLog.e(e);
                            }

                            break;
                        default:
                            break;
                    }

                    // Posted once after the switch, after any per-notice event, so listeners see
                    // the notice before the refresh.
                    if (hasStrongNotice) EventBusHelper.postEvent(new StrongNoticeEvent(null, true));
                }
            }
        });
    }
}
