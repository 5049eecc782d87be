/*
 * Each of the three public operations pairs a request code with a target state and hands both to
 * process. process posts the token, the consultation id and the state. The request code comes back
 * as what, so one listener can tell the three answers apart. A response error shows a toast from
 * BizRegister's message table, and a transport failure goes to HttpResponseHandler; both then call
 * onFailed. entryMeeting stands apart from these and needs only the bean's meeting id.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

/**
 * What a consultation's parties do with it: the requester cancels a request (state 4), the expert
 * accepts (state 1) or refuses (state 5) it, each through consultation/processConsultation; either
 * side enters its video meeting.
 */
public class BizConsultationOperateHelper {
    /**
     * Request codes, passed to the queue as what and returned unchanged to the listener's
     * callbacks.
     */
    public static final int REQUEST_CANCEL = 1;
    public static final int REQUEST_ACCEPT = 2;
    public static final int REQUEST_REFUSE = 3;
    /**
     * Values for the state parameter. The listener gets back the state the server reports, which
     * can differ from these.
     */
    public static final int STATE_ACCEPT = 1;
    public static final int STATE_CANCEL = 4;
    public static final int STATE_REFUSE = 5;

    /**
     * Called with the queue's answer. consultationState is the state in the returned consultation,
     * or the requested state when the reply carries none.
     */
    public interface OperateListener {
        void onSuccess(String message, int requestCode, int consultationState);

        void onFailed(int requestCode);
    }

    public static void cancel(String consultationId, final OperateListener listener) {
        process(REQUEST_CANCEL, consultationId, STATE_CANCEL, listener);
    }

    public static void accept(String consultationId, final OperateListener listener) {
        process(REQUEST_ACCEPT, consultationId, STATE_ACCEPT, listener);
    }

    public static void refuse(String consultationId, final OperateListener listener) {
        process(REQUEST_REFUSE, consultationId, STATE_REFUSE, listener);
    }

    /**
     * For example, refuse(id, l) posts state 5 with what 3. If the reply has no parsable data,
     * l.onSuccess(message, 3, 5) is called.
     */
    private static void process(int requestCode, String consultationId, final int state, final OperateListener listener) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createProcessConsultationRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("consultationId", consultationId));
        params.add(new NameValuePair("state", state));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(requestCode, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                ConsultationBean bean = respBean.parseData(ConsultationBean.class);
                // Falls back to the requested state when the data can't be parsed into a
                // ConsultationBean.
                listener.onSuccess(respBean.getMessage(), what, bean != null ? bean.getState() : state);
            }

            @Override
            protected void onRespError(int what, int state, String msg) {
                // Here state is the server's error state, not the requested one, and it picks the
                // toast text.
                super.onRespError(what, state, msg);
                ToastUtil.showToast(BizRegister.getErrorMsg(state, msg));
                listener.onFailed(what);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);
                listener.onFailed(what);
            }
        });
    }

    /**
     * bean must not be null. An empty meeting id and a negative join result both give the same
     * cannot-connect toast; a result of zero or more shows nothing here.
     */
    public static void entryMeeting(final Activity activity, ConsultationBean bean) {
        if (TextUtils.isEmpty(bean.getMeetingId())) {
            ToastUtil.showToast(activity, activity.getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
            return;
        }
        MedicalMeetingManage.getInstance().joinMeeting(bean.getMeetingId(), new MedicalMeetingManage.OnJoinMeetingListener() {
            @Override
            public void onJoinMeeting(String meetingId, int resultCode) {
                if (resultCode < 0) {
                    ToastUtil.showToast(activity, activity.getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
