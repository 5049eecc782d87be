/*
 * Keeps one static, process-wide list of pending consultations, refreshed from the server by run()
 * and also changed through the public add, remove and clear helpers. Every change that matters
 * posts StrongNoticeEvent(null, false), so subscribers re-read the shared list through
 * getStrongNoticeList(). A refresh first drops all entries except the current user's refused TIM
 * requests. It then merges the server rows by id, and an entry is replaced only when the incoming
 * copy has a larger updateDate.
 */
package com.galnefen.msu.service;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.StrongNoticeEvent;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.http.bean.PageConsultationListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class GetConsultationStrongNoticeRunnable implements Runnable {

    /**
     * Shared static state; getStrongNoticeList hands out this same list object, so callers see and
     * can modify the live contents.
     */
    private static List<ConsultationBean> myStrongNoticeList = new ArrayList<>();

    public static List<ConsultationBean> getStrongNoticeList() {
        return myStrongNoticeList;
    }

    /**
     * Removes only the first entry whose id matches and returns whether one was found. An empty or
     * null id returns false at once, and the event is posted only when something was removed and
     * publishEvent is true.
     */
    public static boolean removeStrongNotice(String id, boolean publishEvent) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        boolean isExist = false;
        for (int i = 0; i < myStrongNoticeList.size(); i ++) {
            ConsultationBean bean = myStrongNoticeList.get(i);
            if (bean != null && bean.getId().equals(id)) {
                myStrongNoticeList.remove(i);
                isExist = true;
                if (publishEvent) {
                    EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
                }
                break;
            }
        }
        return isExist;
    }

    /**
     * Returns true only when the list changed. For example, with an existing entry of the same id
     * at updateDate 100, an incoming bean at 200 replaces it, while one at 100 or less leaves the
     * list as is and returns false.
     */
    public static boolean addStrongNotice(ConsultationBean bean, boolean publishEvent, boolean topPosition) {
        if (bean == null) {
            return false;
        }
        boolean needPublishEvent = false;
        int i = 0;
        boolean isExist = false;
        for (; i < myStrongNoticeList.size(); i ++) {
            ConsultationBean temp = myStrongNoticeList.get(i);
            if (temp != null && temp.getId().equals(bean.getId())) {
                isExist = true;
                break ;
            }
        }
        // Because the loop breaks on a match, isExist true means i still indexes the matching
        // entry.
        if (isExist && i < myStrongNoticeList.size()) {
            //讯问单 已在强提醒中
            if (bean.getUpdateDate() > myStrongNoticeList.get(i).getUpdateDate()) {
                //待处理的状态可能改变了，舍弃旧的，使用时间戳更新的
                myStrongNoticeList.remove(i);
                // topPosition only affects replacements; a bean whose id is not present always
                // goes to index 0.
                if (topPosition) {
                    //添加到首位
                    myStrongNoticeList.add(0, bean);
                } else {
                    //添加到myStrongNoticeList末尾
                    myStrongNoticeList.add(bean);
                }
                needPublishEvent = true;
            }
        } else {
            //不存在，添加到首位
            myStrongNoticeList.add(0, bean);
            needPublishEvent = true;
        }
        // The return value lets batch callers suppress per-item events and post a single one
        // afterwards.
        if (needPublishEvent && publishEvent) {
            EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
        }
        return needPublishEvent;
    }

    /**
     * 清空强提醒列表，只保留当前用户发起的、已被拒绝（state == 5）的云视讯请求，
     * 因为接口获取不到这类讯问单
     */
    private static void clearDataExcludeRefuseTIM() {
        if (myStrongNoticeList.size() > 0) {
            // Walks backwards so that removing index i does not shift entries not yet visited.
            for (int i = myStrongNoticeList.size() - 1; i >= 0; i--) {
                ConsultationBean bean = myStrongNoticeList.get(i);
                // An entry is removed unless it is from TIM, was requested by the current user,
                // and has state 5; null entries are never removed.
                if (bean != null
                        && (!(bean.isFromTim()
                        && UserData.getInstance().getUserId().equals(bean.getRequesterUid())
                        && bean.getState() == 5))) {
                    myStrongNoticeList.remove(i);
                }
            }
        }
        // Posted even when nothing was removed.
        EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
    }

    /**
     * 将接口返回的待处理讯问单合并到强提醒列表中，有变化时发送事件
     */
    private static void addStrongNoticeList(List<ConsultationBean> beanList) {
        if (beanList == null || beanList.size() <= 0) {
            //接口返回的数据为0条，不做处理，套用原来的，不更新
            return;
        }
        // With an empty local list the rows are copied in server order and one event is posted.
        if (myStrongNoticeList.size() == 0) {
            myStrongNoticeList.addAll(beanList);
            EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
            return;
        }
        boolean isPublishEvent = false;
        for (int i = 0; i < beanList.size(); i ++) {
            // Each call passes publishEvent false and topPosition false. New ids are each put at
            // index 0, so new rows A then B end up as B, A, while newer copies of existing ids
            // move to the end.
            if (addStrongNotice(beanList.get(i), false, false)) {
                isPublishEvent = true;
            }
        }
        if (isPublishEvent) {
            EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
        }
    }

    public static void clearList() {
        myStrongNoticeList.clear();
        EventBusHelper.postEvent(new StrongNoticeEvent(null, false));
    }

    @Override
    public void run() {
        getPendingConsultationListFromService();
    }

    private static void getPendingConsultationListFromService() {
        KLog.d("TAG_CONSUL_HTTP" ,"start getPendingConsultationList");
        Request request = HttpRequestManager.getInstance().createGetPendingConsultationListRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                BaseRespBean respBean = response.get();
                if (respBean == null) {
                    KLog.d("respBean == null");
                    return;
                }
                if (!respBean.isSuccess()) {
                    KLog.d("接口返回state：" + respBean.getState() + "|message：" +respBean.getMessage());
                    return;
                }
                // Runs before the rows are parsed, so a successful response with no rows still
                // leaves only the kept refused TIM entries, and clearing has already posted an
                // event.
                clearDataExcludeRefuseTIM();
                final PageConsultationListBean page = respBean.parseData(PageConsultationListBean.class);
                if (page != null && page.getRows() != null && page.getRows().size() > 0) {
                    int size = page.getRows().size();
                    ConsultationBean bean = null;
                    for (int i = 0; i < size; i ++) {
                        bean = page.getRows().get(i);
                        KLog.d("TAG_CONSUL_HTTP", "id=" + bean.getId() + "|name=" + bean.getName() + "|state=" + bean.getState() + "|updateDate=" + bean.getUpdateDate() + "|meetingId=" + bean.getMeetingId() + "|deviceNube=" +bean.getDeviceNube() + "|deviceName=" + bean.getDeviceName());
                    }
                    // Only reached with a non-empty row list; the clear above is what handles an
                    // empty result.
                    addStrongNoticeList(page.getRows());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // A failed request leaves the list exactly as it was.
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response) );
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
                KLog.d("TAG_CONSUL_HTTP", "end getPendingConsultationList");
            }
        });
    }
}
