/*
 * Backs the case editor with three local CaseBean copies kept in LitePal, plus a submit to the
 * server. initData reads the case id or draft time from the intent. initEditInfoList then loads
 * the matching rows and sorts them into the temp, draft and case slots. TempSave writes an
 * autosave row marked temp, DraftSave writes a draft stamped with the current time, and clearTemp
 * or clearCache delete those rows again. publishCase sends the edited fields and reports the
 * result to the handler, while requestCaseLabels fills the category list on its own.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.http.bean.PageCaseLabelBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public class BizEditCaseActivity extends BaseActivityBiz {

    /**
     * Intent extra keys read by initData: the server id of a case to edit and the createtime of a
     * draft to edit.
     */
    public static final String EDIT_CASE_ID = "edit_case_id";
    public static final String EDIT_DRAFT_DATE = "edit_draft_date";

    public static final int MSG_PUSH_CASE_SUCCESS = 3;
    public static final int MSG_PUSH_CASE_FAILED = 4;

    /**
     * The three slots filled by initEditInfoList: the published case, the saved draft and the temp
     * autosave; a slot stays null when no row of that kind was found.
     */
    private CaseBean mCaseData;
    private CaseBean mDraftData;
    private CaseBean mTempData;
    private String mCaseId;
    /**
     * Stays 0 without an intent and is -1 when the extra is missing; both mean no draft, because
     * every check uses mDraftDate > 0.
     */
    private long mDraftDate;
    private List<CaseLabelBean> mLabels = new ArrayList<>();

    /**
     * Set while a submit is in flight, so publishCase ignores repeated calls until onFinish clears
     * it.
     */
    private boolean mIsPublish = false;

    private Context mContext;

    public BizEditCaseActivity(BaseHandler baseHandler, Context context) {
        super(baseHandler);
        this.mContext = context;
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
     * Must run before initEditInfoList and the save methods, since mCaseId and mDraftDate choose
     * the query and are stamped onto saved rows.
     */
    public void initData(Intent intent) {
        if (intent != null) {
            mCaseId = intent.getStringExtra(EDIT_CASE_ID);
            mDraftDate = intent.getLongExtra(EDIT_DRAFT_DATE, -1);
        }
    }

    public CaseBean getCaseData() {
        return mCaseData;
    }

    public CaseBean getDraftData() {
        return mDraftData;
    }

    public CaseBean getTempData() {
        return mTempData;
    }


    public void setData(CaseBean caseData) {
        this.mCaseData = caseData;
    }

    public List<CaseLabelBean> getLabels() {
        return mLabels;
    }

    /**
     * On success mLabels is replaced by the returned rows; on failure it keeps its previous
     * contents and only a log line is written. No handler message is sent, so callers read
     * getLabels once the response has arrived.
     */
    public void requestCaseLabels() {
        Request request = HttpRequestManager.getInstance().createGetCaseCategoryListRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        HttpRequestManager.addRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                KLog.d("get lable success");
                PageCaseLabelBean labelPageBean = respBean.parseData(PageCaseLabelBean.class);
                mLabels = labelPageBean.getRows();
            }

            @Override
            protected void onRespError(int whatCode, int errCode, String errMsg) {
                super.onRespError(whatCode, errCode, errMsg);
                KLog.d("get lable failed");
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                KLog.d("get lable failed");
            }
        });
    }

    private void sendPushCaseSuccessMsg() {
        sendMessage(MSG_PUSH_CASE_SUCCESS);
    }

    private void sendPushCaseFailedMsg(String errMsg) {
        sendMessage(MSG_PUSH_CASE_FAILED, errMsg);
    }


    public void initEditInfoList() {
        List<CaseBean> caseList = null;
        String findWhere;
        // The query depends on what is being edited: a case by its id, a draft by its createtime,
        // or a new case by the temp row that has neither.
        if (!TextUtils.isEmpty(mCaseId)) {
            caseList = LitePal.where("caseid = ?", mCaseId).find(CaseBean.class);
        } else if (mDraftDate > 0) {
            caseList = LitePal.where("createtime = ?", String.valueOf(mDraftDate))
                    .find(CaseBean.class);
        } else {
            findWhere = "caseid = '' and createtime < 1 and isTemp = 1";
            caseList = LitePal.where(findWhere).find(CaseBean.class);
        }
        // No match leaves all three slots as they were.
        if (caseList == null || caseList.size() <= 0) {
            return;
        }
        for (Iterator<CaseBean> iterator = caseList.iterator(); iterator.hasNext(); ) {
            CaseBean caseBean = iterator.next();
            KLog.d(
                    caseBean.isTemp() + " | " + caseBean.getCreateTime() + " | " + caseBean
                            .getCaseId());
            // Checks run in order: temp flag, then createtime, then caseid. Editing a draft with
            // createtime 5000 returns the draft row and any temp row that TempSave stamped with
            // 5000; the temp row lands in mTempData and the other in mDraftData. A later row of
            // the same kind overwrites an earlier one.
            if (caseBean.isTemp()) {
                mTempData = caseBean;
            } else if (caseBean.getCreateTime() > 0) {
                mDraftData = caseBean;
            } else if (!TextUtils.isEmpty(caseBean.getCaseId())) {
                mCaseData = caseBean;
            }
        }
    }


    /**
     * Deletes only the autosave row, from the database and from memory; the draft and case rows
     * stay.
     */
    public void clearTemp() {
        if (mTempData != null) {
            mTempData.delete();
            mTempData = null;
        }
    }


    /**
     * Deletes all three local rows and clears their references, so a following initEditInfoList
     * finds nothing for this case.
     */
    public void clearCache() {
        if (mTempData != null) {
            mTempData.delete();
            mTempData = null;
        }
        if (mDraftData != null) {
            mDraftData.delete();
            mDraftData = null;
        }
        if (mCaseData != null) {
            mCaseData.delete();
            mCaseData = null;
        }
    }

    public void TempSave(String title, String categoryName, String categoryId,
            List<CaseAttachmentBean> attachList, int commentFlag) {
        KLog.d(
                "TempSave : " + title + " | " + categoryName + " | " + categoryId + " | "
                        + attachList
                        + " | " + commentFlag);
        // The first autosave starts as a copy of the draft if one exists, else of the published
        // case, so fields not passed here are kept.
        if (mTempData == null) {
            mTempData = new CaseBean();
            CaseBean copyData = mDraftData != null ? mDraftData : mCaseData;
            if (copyData != null) {
                mTempData.updateInfo(copyData);
            }
        }
        // Stamping the case id or draft time lets initEditInfoList find this temp row again with
        // the same query on the next open.
        if (!TextUtils.isEmpty(mCaseId)) {
            mTempData.setCaseId(mCaseId);
        }
        if (mDraftDate > 0) {
            mTempData.setCreateTime(mDraftDate);
        }
        mTempData.setTitle(title);
        mTempData.setCategoryName(categoryName);
        mTempData.setCategoryId(categoryId);
        mTempData.setCommentFlag(commentFlag);
        mTempData.setAttachList(attachList);
        // The temp flag puts this row in mTempData on reload and keeps it out of getDraftData;
        // save() inserts the row the first time and updates it afterwards.
        mTempData.setTemp(1);
        mTempData.save();
    }

    public void DraftSave(String title, String categoryName, String categoryId,
            List<CaseAttachmentBean> attachList, int commentFlag) {
        // Every draft save takes a fresh timestamp. The draft's createtime, which is its key for
        // deleteDraft and its order in getDraftData, therefore moves to now, and later TempSave
        // calls stamp that new time.
        mDraftDate = System.currentTimeMillis();
        KLog.d(
                "createCacheData : "
                        + title
                        + " | "
                        + categoryName
                        + " | "
                        + categoryId
                        + " | "
                        + attachList
                        + " | "
                        + commentFlag + "mDraftDate : " + mDraftDate);
        // A new draft is seeded from the published case only, not from the temp row.
        if (mDraftData == null) {
            mDraftData = new CaseBean();
            if (mCaseData != null) {
                mDraftData.updateInfo(mCaseData);
            }
        }

        if (!TextUtils.isEmpty(mCaseId)) {
            mDraftData.setCaseId(mCaseId);
        }
        if (mDraftDate > 0) {
            mDraftData.setCreateTime(mDraftDate);
        }
        mDraftData.setTitle(title);
        mDraftData.setCategoryName(categoryName);
        mDraftData.setCategoryId(categoryId);
        mDraftData.setCommentFlag(commentFlag);
        mDraftData.setAttachList(attachList);
        // istemp 0 together with a positive createtime is what getDraftData selects.
        mDraftData.setTemp(0);
        mDraftData.save();

        ToastUtil.showToast(mContext.getString(R.string.case_edit_save_draft_success));
    }

    public void publishCase(String title, String categoryId,
            List<CaseAttachmentBean> plList, int commentFlag) {
        // Returns without a message while a previous submit has not finished.
        if (mIsPublish) {
            return;
        }
        mIsPublish = true;

        Request request = HttpRequestManager.getInstance().createCaseSubmitCaseRequest();

        List<NameValuePair> requestParams = new ArrayList<>();
        // The id is sent only for an existing case; a new case is submitted without one.
        if (!TextUtils.isEmpty(mCaseId)) {
            NameValuePair caseIdParam = new NameValuePair("id", mCaseId);
            requestParams.add(caseIdParam);
        }
        NameValuePair titleParam = new NameValuePair("title", title);
        requestParams.add(titleParam);
        NameValuePair categoryIdParam = new NameValuePair("categoryId", categoryId);
        requestParams.add(categoryIdParam);
        NameValuePair commentFlagParam = new NameValuePair("commentFlag", commentFlag);
        requestParams.add(commentFlagParam);
        // Attachments are sent as a single JSON string built by fastjson.
        NameValuePair attachListParam = new NameValuePair("attachList",
                JSON.toJSONString(plList));
        requestParams.add(attachListParam);


        NameValuePair tokenParam = new NameValuePair("token",
                UserData.getInstance().getCommonToken());
        requestParams.add(tokenParam);

        HttpRequestManager.addRequestParams(request, requestParams);
        // Local rows are not touched here; the handler receives success or failure and decides
        // what happens next.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                KLog.d("publishCase success");
                sendPushCaseSuccessMsg();
                ToastUtil.showToast(mContext.getString(R.string.case_edit_publish_case_success));
            }

            @Override
            protected void onRespError(int whatCode, int errCode, String errMsg) {
                super.onRespError(whatCode, errCode, errMsg);
                KLog.d("publishCase failed");
                sendPushCaseFailedMsg(errMsg);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                KLog.d("publishCase failed");
                int errState = BaseHttpResponseHandler.getErrorState(response);
                String errMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                // Transport failures map error state 1 to the network text, 2 to the timeout text,
                // and anything else to the unknown-error text.
                if (errState == 1) {
                    errMsg = CommonUtil.getResourceString(R.string.http_network_error);
                } else if (errState == 2) {
                    errMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                }
                sendPushCaseFailedMsg(errMsg);
            }

            @Override
            public void onFinish(int what) {
                // NoHttp calls onFinish after either outcome, so the guard is released for success
                // and failure alike.
                super.onFinish(what);
                mIsPublish = false;
            }
        });
    }
}
