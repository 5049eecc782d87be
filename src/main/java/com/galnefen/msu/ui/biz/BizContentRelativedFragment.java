/*
 * The page sets the content's id, type, tag and two flags, then calls the first-page or the
 * next-page method. Both share request, which differs only in the idx offset and in which message
 * codes it sends. loadedCount and isLoadMore carry the paging state from one call to the next. Any
 * pending request is cancelled before a new one goes out, so only the newest answer updates that
 * state.
 */
package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the content related to one content (content/getRelatedContentList). Messages: first
 * page 1, next page 2 (PageColContentListBean), their errors 3 and 4 (text), empty first page 6.
 */
public class BizContentRelativedFragment extends BaseFragmentBiz {
    public static final int MSG_QUERY_SUCCESS = 1;
    public static final int MSG_QUERY_MORE_SUCCESS = 2;
    public static final int MSG_QUERY_FAILED = 3;
    public static final int MSG_QUERY_MORE_FAILED = 4;
    public static final int MSG_QUERY_EMPTY = 6;
    /**
     * Rows asked for per page; idx counts rows, not pages.
     */
    private static final int PAGE_SIZE = 20;

    /** Whether the server has more pages after those loaded. */
    public boolean isLoadMore = false;

    private String tagId;
    private String contentId;
    private String contentType;
    private int autoRelatedFlag;
    private int openFlag;
    /**
     * Rows received so far in this listing, which is also the idx of the next page.
     */
    private int loadedCount = 0;
    /**
     * Kept so that a new request can cancel the one still running.
     */
    private Request<BaseRespBean> mRequest;

    public BizContentRelativedFragment(BaseHandler handler) {
        super(handler);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        this.autoRelatedFlag = autoRelatedFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void requestChannelContentData() {
        request(false);
    }

    public void loadMoreChannelContentData() {
        request(true);
    }

    private void request(final boolean more) {
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = HttpRequestManager.getInstance().createGetRelatedContentListRequest();
        List<NameValuePair> params = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        // The token is optional here: without a signed-in user the request goes out without it.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("contentId", contentId));
        params.add(new NameValuePair("contentType", contentType));
        if (!TextUtils.isEmpty(tagId)) {
            params.add(new NameValuePair("tagId", tagId));
        }
        params.add(new NameValuePair("autoRelatedFlag", autoRelatedFlag));
        params.add(new NameValuePair("openFlag", openFlag));
        // A first page always starts at 0, and onSuccess then restarts the count.
        params.add(new NameValuePair("idx", more ? loadedCount : 0));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(mRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, mRequest, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                PageColContentListBean bean = respBean.parseData(PageColContentListBean.class);
                int rows = bean != null && bean.getRows() != null ? bean.getRows().size() : 0;
                // For example, a first page of 20 rows sets loadedCount to 20, and a next page of
                // 5 rows makes it 25.
                loadedCount = (more ? loadedCount : 0) + rows;
                // More is offered only if this page had rows and the server agrees, either by its
                // more flag or by a total above the count. With totalCount 25, 25 loaded and no
                // flag, isLoadMore turns false. An empty page always stops paging.
                isLoadMore = bean != null && (bean.isMore() || bean.getTotalCount() > loadedCount) && rows > 0;
                // Only an empty first page gets MSG_QUERY_EMPTY. An empty next page still goes out
                // as MSG_QUERY_MORE_SUCCESS, and its bean may be null.
                if (!more && rows == 0) {
                    sendMessage(MSG_QUERY_EMPTY);
                } else {
                    sendMessage(more ? MSG_QUERY_MORE_SUCCESS : MSG_QUERY_SUCCESS, bean);
                }
            }

            @Override
            protected void onRespError(int what, int state, String msg) {
                super.onRespError(what, state, msg);
                // Errors leave loadedCount and isLoadMore as they were, so the same next page can
                // be asked for again.
                sendMessage(more ? MSG_QUERY_MORE_FAILED : MSG_QUERY_FAILED, msg);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                sendMessage(more ? MSG_QUERY_MORE_FAILED : MSG_QUERY_FAILED, BizModuleRequest.getFailedText(response));
            }
        });
    }
}
