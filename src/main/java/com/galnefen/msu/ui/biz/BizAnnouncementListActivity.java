/*
 * Builds the notice-list request from the common token, an optional league area and a paging
 * offset. It posts the parsed page or an error text to the handler as messages. The offset is a
 * running count of rows received, so "more" requests depend on earlier replies and must not
 * overlap a refresh.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PageAnnouncementListBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the announcements of one league area (system/getNoticeList). Messages carry a
 * PageAnnouncementListBean: 1 first page, 3 next page, 2 and 4 their errors (msgTxt, toastTxt).
 */
public class BizAnnouncementListActivity extends BaseActivityBiz {
    public static final int MSG_REFRESH_SUCCESS = 1;
    public static final int MSG_REFRESH_FAILED = 2;
    public static final int MSG_MORE_SUCCESS = 3;
    public static final int MSG_MORE_FAILED = 4;
    /**
     * The number of rows asked for per request.
     */
    private static final int PAGE_SIZE = 20;

    private String mLeagueAreaId;
    /**
     * The offset of the next "more" request; only a successful reply changes it.
     */
    private int mLoadedCount = 0;

    public BizAnnouncementListActivity(Context context, BaseHandler handler) {
        super(handler);
    }

    public void parseIntent(Intent intent) {
        // Read once; without it, requests are sent without an area filter.
        mLeagueAreaId = intent.getStringExtra("leaguearea_id");
    }

    public void refreshData() {
        request(false);
    }

    public void getMoreData() {
        request(true);
    }

    private void request(final boolean more) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetNoticeListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        // An empty or missing area id is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(mLeagueAreaId)) {
            params.add(new NameValuePair("leagueAreaId", mLeagueAreaId));
        }
        // A refresh always starts at 0, and "more" continues from the rows already received.
        params.add(new NameValuePair("idx", more ? mLoadedCount : 0));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        // Every request uses what = 0, so replies cannot be told apart by that value.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                PageAnnouncementListBean bean = respBean.parseData(PageAnnouncementListBean.class);
                // An unparsable payload becomes an empty bean, so the handler still gets a success
                // message with no rows.
                if (bean == null) {
                    bean = new PageAnnouncementListBean();
                }
                // For example, a refresh returning 20 rows sets the count to 20. A "more" request
                // then asks from idx 20, and if 15 rows come back the count becomes 35.
                mLoadedCount = (more ? mLoadedCount : 0) + (bean.getRows() != null ? bean.getRows().size() : 0);
                sendMessage(more ? MSG_MORE_SUCCESS : MSG_REFRESH_SUCCESS, bean);
            }

            @Override
            protected void onRespError(int what, int state, String msg) {
                // The base handling runs first, then a failure message matching the request kind
                // is sent.
                super.onRespError(what, state, msg);
                failed(more, msg);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                // The error text is derived from the failed network response.
                failed(more, BizModuleRequest.getFailedText(response));
            }
        });
    }

    private void failed(boolean more, String text) {
        // The same text is used both for the message shown on the page and for the toast.
        PageAnnouncementListBean bean = new PageAnnouncementListBean();
        bean.setMsgTxt(text);
        bean.setToastTxt(text);
        sendMessage(more ? MSG_MORE_FAILED : MSG_REFRESH_FAILED, bean);
    }

    /**
     * Lifecycle hooks take no action.
     */
    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }
}
