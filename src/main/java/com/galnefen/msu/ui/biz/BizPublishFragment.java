/*
 * Supplies the current user's own case list to the paging logic in BizBaseList. The base class
 * drives loading; this class provides the request, the parameters (token, start index and page
 * size) and the parsing of each returned page, whose total count and rows go to the registered
 * response listener.
 */
package com.galnefen.msu.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.community.biz.BizBaseList;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PageCaseListBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class BizPublishFragment extends BizBaseList {

    public BizPublishFragment(BaseHandler baseHandler) {
        super(baseHandler);

    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetOwnCaseListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        String oauthToken = UserData.getInstance().getOauthToken();
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        listParams.add(new NameValuePair("token", oauthToken));
        // idx and size come from the base class's paging state, so each call reflects the page
        // currently being loaded.
        listParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        listParams.add(new NameValuePair("size", getListSize()));
        return listParams;
    }

    @Override
    public void doSuccessOperate(int what, BaseRespBean bean) {
        // Nothing is delivered when no listener is registered or the bean is null; otherwise the
        // page is parsed as PageCaseListBean and its total count and rows are passed on.
        if (mResponseListener != null) {
            if (null != bean) {
                PageCaseListBean pageCaseListBean = bean.parseData(PageCaseListBean.class);
                mResponseListener.onSuccessCallBack(pageCaseListBean.getTotalCount(), pageCaseListBean.getRows());
            }
        }
    }

    @Override
    protected int getHttpRequestCode() {
        // Request code 0 identifies this list request to the base class.
        return 0;
    }

}
