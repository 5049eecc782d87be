/*
 * Gives BizBaseList the request for the user's own paged consultation list, filtered by a query
 * type and a time type. Both types are read from an arguments Bundle, and the query type doubles
 * as the request code.
 */
package com.galnefen.msu.ui.biz;

import android.os.Bundle;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.community.biz.BizBaseList;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PageConsultationListBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class BizConsultationListFragment extends BizBaseList {

    public static final String CONSULTATION_TYPE = "consultation_type";

    public static final String CONSULTATION_DATE = "consultation_date";

    private int mConsultationType;

    private int mDateType;

    public BizConsultationListFragment(BaseHandler handler) {
        super(handler);
    }

    public void parseData(Bundle data) {
        if(null != data){
            // Missing keys fall back to 2 for the query type and 1 for the time type. A null
            // Bundle leaves both fields unchanged, which is 0 if they were never set.
            mConsultationType = data.getInt(CONSULTATION_TYPE, 2);
            mDateType = data.getInt(CONSULTATION_DATE, 1);
        }
    }

    public int getConsultationType() {
        return mConsultationType;
    }

    /**
     * A new time type takes effect on the next page request.
     */
    public void setDateType(int dateType) {
        mDateType = dateType;
    }

    public int getDateType() {
        return mDateType;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetMyConsultationListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {

        String token = UserData.getInstance().getOauthToken();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("queryType", getConsultationType()));
        params.add(new NameValuePair("timeType", getDateType()));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getListSize()));
        return params;
    }

    @Override
    protected int getHttpRequestCode() {
        // Using the query type as the request code lets responses for different query types be
        // told apart.
        return getConsultationType();
    }

    @Override
    public void doSuccessOperate(int what, BaseRespBean respBean) {

        // Nothing happens without a listener or with an empty response. Otherwise the listener
        // gets the total count and the rows of this page.
        if (null != mResponseListener && null != respBean) {
            PageConsultationListBean bean = respBean.parseData(PageConsultationListBean.class);
            mResponseListener.onSuccessCallBack(bean.getTotalCount(), bean.getRows());
        }
    }
}
