/*
 * Gives BizBaseList the request, parameters and result parsing for a paged expert scheduling list,
 * filtered by a schedule type and a selected consultation category. The categories come from a
 * JSON string stored through SPUtil under "ConsultationType". requestConsultationType parses that
 * string and selects the first category, whose ID is then sent as categoryId on each page request.
 */
package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.community.biz.BizBaseList;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.PageConsultationCategoryListBean;
import com.galnefen.msu.http.bean.PageExpertListBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class BizConsultationColumnFragment extends BizBaseList {

    private ConsultationCategoryBean mCurTypeBean;

    /**
     * Defaults to 1. It is sent as a parameter and also used as the request code, so responses can
     * be told apart by schedule type.
     */
    private int scheduleType = 1;

    private List<ConsultationCategoryBean> mTypeList;

    public BizConsultationColumnFragment(BaseHandler handler) {
        super(handler);
    }

    public void setCurTypeBean(ConsultationCategoryBean curTypeBean) {
        mCurTypeBean = curTypeBean;
    }

    public ConsultationCategoryBean getCurtypeBean() {
        return mCurTypeBean;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public List<ConsultationCategoryBean> getTypeList() {
        return mTypeList;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetExpertSchedulingListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        String token = UserData.getInstance().getOauthToken();
        String categoryId = "";
        // With no category selected, an empty categoryId is sent.
        if (mCurTypeBean != null) {
            categoryId = mCurTypeBean.getId();
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("scheduingType", getScheduleType()));
        params.add(new NameValuePair("categoryId", categoryId));
        // Paging start index and page size come from BizBaseList.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getListSize()));
        return params;
    }

    @Override
    protected int getHttpRequestCode() {
        return getScheduleType();
    }

    @Override
    public void doSuccessOperate(int what, BaseRespBean respBean) {

        // Without a listener or a response body, the result is dropped without any callback.
        if (null != mResponseListener && null != respBean) {
            PageExpertListBean bean = respBean.parseData(PageExpertListBean.class);
            mResponseListener.onSuccessCallBack(bean.getTotalCount(), bean.getRows());
        }
    }

    /**
     * 获取专长领域类型
     */
    public void requestConsultationType() {
        String typeData = (String) SPUtil.get(AppApplication.getContext(),
                "ConsultationType", "");
        // An empty or missing stored value leaves mTypeList as it was, which is null if it was
        // never set.
        if (!TextUtils.isEmpty(typeData)) {
            PageConsultationCategoryListBean listBean = JSON.parseObject(typeData,
                    PageConsultationCategoryListBean.class);
            mTypeList = listBean.getRows();
        }
        // Every call selects the first category again, replacing any earlier selection.
        if (mTypeList != null && mTypeList.size() > 0) {
            setCurTypeBean(mTypeList.get(0));
        }
    }
}
