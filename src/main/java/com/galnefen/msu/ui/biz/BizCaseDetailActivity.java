/*
 * Loads one case for a detail screen, first from the local LitePal store and then from the server,
 * and lets the screen delete it, withdraw it back to a local draft, or fetch its browse count. The
 * screen passes its Intent to parseIntent before any request, because every request is keyed by
 * mCaseId. Results never come back as return values: each outcome is posted through the handler
 * given to the constructor as one of the MSG_ codes. Successes carry a CaseBean or a BrowseBean,
 * and failures carry a display string. mCacheCase is the shared state: getCaseInfo fills it from
 * the database, the detail reply merges into it, and withdrawCase copies it.
 */
package com.galnefen.msu.ui.biz;

import android.content.Intent;
import android.text.TextUtils;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.helper.BrowseContentRequestHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.BrowseBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BizCaseDetailActivity extends BaseActivityBiz {

    /**
     * Handler codes. A GET success carries a CaseBean and can arrive twice for one getCaseInfo
     * call. Failure codes carry a message string, delete and withdraw successes carry no object,
     * and code 7 carries a BrowseBean.
     */
    public static final int MSG_GET_CASE_INFO_SUCCESS = 1;
    public static final int MSG_GET_CASE_INFO_FAILED = 2;
    public static final int MSG_DELETE_CASE_INFO_SUCCESS = 3;
    public static final int MSG_DELETE_CASE_INFO_FAILED = 4;
    public static final int MSG_WITHDRAW_CASE_INFO_SUCCESS = 5;
    public static final int MSG_WITHDRAW_CASE_INFO_FAILED = 6;
    public static final int MSG_UPDATE_CASE_INFO_BROWSE = 7;

    /**
     * Intent extra key that parseIntent reads.
     */
    public static final String CASE_ID = "case_id";

    private String mCaseId; // 案例Id
    /**
     * Null until a local row or a server reply supplies a case. Later replies are merged into this
     * same object before it is saved.
     */
    private CaseBean mCacheCase; // 正在展示的案例

    public BizCaseDetailActivity(BaseHandler handler) {
        super(handler);
    }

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

    /**
     * A null intent leaves mCaseId as it was, which is null if nothing has set it yet.
     */
    public void parseIntent(Intent intent) {
        if (intent != null) {
            mCaseId = intent.getStringExtra(CASE_ID);
        }
    }

    public String getCaseId() {
        return mCaseId;
    }

    /**
     * Returns 0 while no case has been loaded.
     */
    public  int getCommentFlag(){
        if(null != mCacheCase){
            return mCacheCase.getCommentFlag();
        }
        return 0;
    }

    private void sendGetInfoSuccess(CaseBean caseBean) {
        sendMessage(MSG_GET_CASE_INFO_SUCCESS, caseBean);
    }

    private void sendGetInfoFailed(String msg) {
        sendMessage(MSG_GET_CASE_INFO_FAILED, msg);
    }

    // 根据案例id,进行案例详情的请求
    public void getCaseInfo() {
        // Only rows whose createtime is below 1 and whose istemp is 0 are taken as the published
        // copy. A withdrawn draft is saved with the current time, so this query skips it.
        List<CaseBean> list = LitePal.where("caseid = ? and createtime < 1 and istemp = 0", mCaseId).find(CaseBean
                .class);
        if (list != null && list.size() > 0) {
            mCacheCase = list.get(0);
            sendGetInfoSuccess(mCacheCase);
        }
        // With no cached row the server gets an empty updateDate. When a local row was found, the
        // UI may get MSG_GET_CASE_INFO_SUCCESS twice: first with the local row, then with the
        // reply.
        String updateDate = mCacheCase != null ? mCacheCase.getUpdateDate() : "";
        requestCaseInfo(updateDate);
    }

    private void requestCaseInfo(String updateDate) {
        Request request = HttpRequestManager.getInstance().createGetCaseDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", mCaseId));
        params.add(new NameValuePair("updateDate", updateDate));
        // Reading uses the common token, while delete and withdraw send the OAuth token.
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener
                () {
            @Override
            protected void onSuccess(int what, BaseRespBean baseRespBean) {
                super.onSuccess(what, baseRespBean);
                CaseBean caseBean = baseRespBean.parseData(CaseBean.class);
                if (caseBean != null) {
                    // A reply with an empty caseId is ignored when a cached copy exists, so the
                    // local version already sent stays on screen. With no cache, the reply still
                    // goes through and is stored.
                    if (TextUtils.isEmpty(caseBean.getCaseId())) {
                        if (mCacheCase != null) {
                            return;
                        }
                    }

                    // 浏览作品入库
                    HistoryDao.getDao().insertOrUpdate(new HistoryEntity(caseBean));
                    // The history entry and the UI message use the fresh reply before it is merged
                    // into the cache.
                    sendGetInfoSuccess(caseBean);

                    // 更新到数据库
                    if (mCacheCase != null) {
                        // Merging keeps the instance that came from the database, so save below is
                        // called on that same object rather than on the parsed reply.
                        mCacheCase.updateInfo(caseBean);
                    } else {
                        mCacheCase = caseBean;
                    }

                    KLog.d("save case :" + mCacheCase.save());
                }
            }

            @Override
            protected void onRespError(int what, int errorCode, String msg) {
                super.onRespError(what, errorCode, msg);
                // An error reaches the UI only when nothing useful is on screen: no cache, or a
                // cache whose attachment list is null or empty. Otherwise the cached case stays
                // shown and the error is silent.
                if (mCacheCase == null || mCacheCase.getAttachList() == null || mCacheCase.getAttachList().size()
                        == 0) {
                    sendGetInfoFailed(msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                if (mCacheCase == null || mCacheCase.getAttachList() == null || mCacheCase.getAttachList().size()
                        == 0) {
                    // Error state 1 selects the network text and 2 selects the timeout text; any
                    // other value keeps the unknown-error text. For example, state 2 sends
                    // show_http_timeout_error.
                    int errorState = BaseHttpResponseHandler.getErrorState(response);
                    String showError = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                    if (errorState == 1) {
                        showError = CommonUtil.getResourceString(R.string.show_http_network_error);
                    } else if (errorState == 2) {
                        showError = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                    }
                    sendGetInfoFailed(showError);
                }
            }
        });
    }

    // 删除案例
    public void deleteCase() {
        Request request = HttpRequestManager.getInstance().createDeleteCaseRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Deletion authenticates with the OAuth token, not the common token used for reading.
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("caseId", mCaseId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new
                BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean baseRespBean) {
                        super.onSuccess(what, baseRespBean);
                        // Removes every local row with this caseid before telling the UI. Draft
                        // rows, which have an empty caseId, are not matched.
                        LitePal.deleteAll(CaseBean.class, "caseid = ?", mCaseId);
                        sendMessage(MSG_DELETE_CASE_INFO_SUCCESS);
                    }

                    @Override
                    protected void onRespError(int what, int errorCode, String msg) {
                        super.onRespError(what, errorCode, msg);
                        sendMessage(MSG_DELETE_CASE_INFO_FAILED, msg);
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        super.onFailed(what, response);
                        String showErrorMsg;
                        int errorState = BaseHttpResponseHandler.getErrorState(response);
                        // Uses the http_* strings, not the show_http_* strings used by the detail
                        // request.
                        showErrorMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                        if (errorState == 1) {
                            showErrorMsg = CommonUtil.getResourceString(R.string.http_network_error);
                        } else if (errorState == 2) {
                            showErrorMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                        }
                        sendMessage(MSG_DELETE_CASE_INFO_FAILED, showErrorMsg);
                    }
                });
    }

    // 撤回案例
    public void withdrawCase() {
        // Sends the same delete request and parameters as deleteCase; only the success handling
        // differs.
        Request request = HttpRequestManager.getInstance().createDeleteCaseRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("caseId", mCaseId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new
                BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean baseRespBean) {
                        super.onSuccess(what, baseRespBean);
                        long draftTimeDate = System.currentTimeMillis();
                        KLog.d("draftDate : " + draftTimeDate);

                        // Copies the shown case into a new row with createtime set to the current
                        // milliseconds and with empty updateDate and caseId. Any current time is
                        // far above 1, so getCaseInfo's createtime < 1 filter never returns this
                        // draft.
                        CaseBean tempCase = new CaseBean();
                        tempCase.updateInfo(mCacheCase);
                        tempCase.setCreateTime(draftTimeDate);
                        tempCase.setUpdateDate("");
                        tempCase.setCaseId("");
                        tempCase.save();
                        // Runs after the save and matches only caseid = mCaseId. With a non-empty
                        // mCaseId, the new draft (empty caseId) survives while the published rows
                        // are removed.
                        LitePal.deleteAll(CaseBean.class, "caseid = ?", mCaseId);
                        sendMessage(MSG_WITHDRAW_CASE_INFO_SUCCESS);
                    }

                    @Override
                    protected void onRespError(int what, int errorCode, String msg) {
                        super.onRespError(what, errorCode, msg);
                        sendMessage(MSG_WITHDRAW_CASE_INFO_FAILED, msg);
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        super.onFailed(what, response);
                        String showErrorMsg;
                        int errorState = BaseHttpResponseHandler.getErrorState(response);
                        showErrorMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                        if (errorState == 1) {
                            showErrorMsg = CommonUtil.getResourceString(R.string.http_network_error);
                        } else if (errorState == 2) {
                            showErrorMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                        }
                        sendMessage(MSG_WITHDRAW_CASE_INFO_FAILED, showErrorMsg);
                    }
                });
    }

    public void requestBrowseCount() {
        // Only onBrowseSuccess is overridden here, so this class posts no message when the count
        // request fails.
        BrowseContentRequestHelper.browseContentRequest(mCaseId, new BrowseContentRequestHelper.BrowseCallback() {
            @Override
            public void onBrowseSuccess(BrowseBean bean) {
                sendMessage(MSG_UPDATE_CASE_INFO_BROWSE, bean);
            }
        });
    }
}
