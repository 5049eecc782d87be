/*
 * The page sets a callback for sections or for columns, then asks by id. Both paths share request,
 * which fetches the whole column list with only the token and picks out the wanted row and its
 * direct children on the device. The request code, 1 or 2, travels as the queue's what, and on
 * return it chooses which callback hears the result. Server errors and transport failures both end
 * in failed, each with a single text.
 */
package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a section or a column that is not in the local column tree from the server
 * (column/getColumnList, rows of all columns linked by parentId) and hands it with its children
 * (a section's columns, a column's modules) to the callback. Failures give the text for the error
 * view and the text for a toast.
 */
public class BizModuleRequest {
    /**
     * Request codes that route a reply to the section callback or to the column callback.
     */
    private static final int WHAT_SECTION = 1;
    private static final int WHAT_COLUMN = 2;

    private SectionRequestCallBack mSectionCallBack;
    private ColumnRequestCallBack mColumnCallBack;

    public interface SectionRequestCallBack {
        void onSectionRequestSuccess(ColumnBean section, ArrayList<ColumnBean> columns);

        void onSectionRequestFailed(String errorMsg, String toastMsg);
    }

    public interface ColumnRequestCallBack {
        void onColumnRequestSuccess(ColumnBean column, ArrayList<ColumnBean> modules);

        void onColumnRequestFailed(String errorMsg, String toastMsg);
    }

    public void setSectionRequestCallBack(SectionRequestCallBack callBack) {
        mSectionCallBack = callBack;
    }

    public void setColumnRequestCallBack(ColumnRequestCallBack callBack) {
        mColumnCallBack = callBack;
    }

    public void requestSectionData(String sectionId) {
        request(WHAT_SECTION, sectionId);
    }

    public void requestColumnData(String columnId) {
        request(WHAT_COLUMN, columnId);
    }

    private void request(int what, final String id) {
        // The id is not sent; onSuccess filters the full list by id instead.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(what, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                // Here what is the code the queue hands back, equal to the one passed in.
                PageColumnListBean page = respBean.parseData(PageColumnListBean.class);
                ColumnBean bean = null;
                // Holds only direct children, the rows whose parentId is the id; rows further down
                // the tree are left out.
                ArrayList<ColumnBean> children = new ArrayList<>();
                if (page != null && page.getRows() != null) {
                    for (ColumnBean column : page.getRows()) {
                        // A row whose id matches is taken as the item itself, even if its parentId
                        // also matches. If several rows match, the last one wins. With a null id
                        // nothing matches, and the callback gets null and an empty list.
                        if (id != null && id.equals(column.getId())) {
                            bean = column;
                        } else if (id != null && id.equals(column.getParentId())) {
                            children.add(column);
                        }
                    }
                }
                if (what == WHAT_SECTION) {
                    // The callbacks are optional: if none is set, the result is dropped.
                    if (mSectionCallBack != null) mSectionCallBack.onSectionRequestSuccess(bean, children);
                } else if (mColumnCallBack != null) {
                    mColumnCallBack.onColumnRequestSuccess(bean, children);
                }
            }

            @Override
            protected void onRespError(int what, int state, String msg) {
                super.onRespError(what, state, msg);
                // An empty server message becomes the unknown-error text.
                failed(what, TextUtils.isEmpty(msg) ? CommonUtil.getResourceString(R.string.show_http_unknown_error) : msg);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                failed(what, getFailedText(response));
            }
        });
    }

    private void failed(int what, String text) {
        if (what == WHAT_SECTION) {
            // One text serves both as the error-view text and as the toast text.
            if (mSectionCallBack != null) mSectionCallBack.onSectionRequestFailed(text, text);
        } else if (mColumnCallBack != null) {
            mColumnCallBack.onColumnRequestFailed(text, text);
        }
    }

    /** The text for a request that got no answer: network error, timeout or unknown. */
    static String getFailedText(Response<?> response) {
        // Only the network and timeout states get their own text; any other state maps to the
        // unknown-error text. BizContentRelativedFragment also calls this for its failure
        // messages.
        int state = BaseHttpResponseHandler.getErrorState(response);
        if (state == BaseHttpResponseHandler.ERROR_NETWORK) {
            return CommonUtil.getResourceString(R.string.show_http_network_error);
        } else if (state == BaseHttpResponseHandler.ERROR_TIMEOUT) {
            return CommonUtil.getResourceString(R.string.show_http_timeout_error);
        }
        return CommonUtil.getResourceString(R.string.show_http_unknown_error);
    }
}
