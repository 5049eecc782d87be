/*
 * Shows one case record: its attachments in a recycler under a header view, plus a comment bar. A
 * BizCaseDetailActivity worker does the case requests, and handleActMessage receives the results
 * as handler messages. initData parses the intent and requests the case. Each successful load
 * fills the header and attachments, sets the topic id, then requests the browse and comment
 * counts, which come back as further messages. The case creator gets a menu to share, edit,
 * withdraw or delete the case; other users go straight to sharing. After a delete or withdraw
 * succeeds, the screen posts a CaseRefreshEvent and finishes, while refresh events from elsewhere
 * make it reload.
 */
package com.galnefen.msu.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;
import cn.obvolor.ulsd.contacts.VoteBean;
import cn.obvolor.ulsd.util.PopDialogActivity;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.CaseRefreshEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.http.bean.BrowseBean;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.ui.adapter.CaseDetailAdapter;
import com.galnefen.msu.ui.adapter.ChildAdapter;
import com.galnefen.msu.ui.biz.BizCaseDetailActivity;
import com.galnefen.msu.ui.pop.CustomDialog;
import com.galnefen.msu.ui.viewholder.CaseDetailBaseViewHolder;
import com.galnefen.msu.ui.viewholder.CaseDetailHeadItemView;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.topic.actionbar.MenuItemClickInnerCallBack;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.CommentDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：病例的详情
 *
 */
public class CaseDetailActivity extends
    BaseDetailWithCommentActivity<CaseAttachmentBean> implements
    CaseDetailBaseViewHolder.CaseItemOperateListener {

    /**
     * Created on the first successful load and null before it, so count messages that arrive
     * earlier are dropped.
     */
    private CaseDetailHeadItemView mHeadItemView;
    /**
     * Creator menu entries, built on the first call to showMoreTitle by a creator and reused after
     * that.
     */
    private List<PopDialogActivity.MenuInfo> mMoreInfo;
    private CaseBean mMoreCase;

    /**
     * Sends the case requests and posts their results to mHandler, which handleActMessage
     * consumes.
     */
    private BizCaseDetailActivity mBiz;
    /**
     * Cleared just before this screen posts its own delete or withdraw refresh event, so
     * onEventMainThread does not reload a case that has just been removed.
     */
    private boolean mReceiveEvent = true;
    /**
     * Tags the comment detail launch so onActivityResult can recognise its result.
     */
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;
    private TopicActionMenu mCommentActionMenu;
    private FrameLayout mCommentContainer;

    protected int getLayRes() {
        return R.layout.activity_case_detail_layout;
    }

    protected int getRecyclerID() {
        return R.id.recycler;
    }

    @Override protected boolean needRegistEventBus() {
        return true;
    }

    @Override protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override protected void initData() {
        // The case request is made from the parsed intent before super.initData runs. Its result
        // arrives later through handleActMessage.
        mBiz = new BizCaseDetailActivity(mHandler);
        mBiz.parseIntent(getIntent());
        mBiz.getCaseInfo();

        super.initData();
    }

    @Override protected void initView() {
        super.initView();
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.cases));
        setImmersionTitle(getSkinTitleBar().getTitle());
        // The comment action menu sits in the menu_container frame. The two listener fields below
        // decide whether input opens and what head and input taps do.
        mCommentActionMenu = new TopicActionMenu(this);
        mCommentActionMenu.setMenuItemClickListener(menuItemClickListener);
        mCommentActionMenu.setItemClickInnerCallBack(itemClickInnerCallBack);
        mCommentContainer = (FrameLayout) findViewById(R.id.menu_container);
        mCommentContainer.addView(mCommentActionMenu);
    }

    @Override protected void updateTempNickname(String tempName) {
        super.updateTempNickname(tempName);
        // Keeps the menu's nickname in step with the one the base class just updated.
        mCommentActionMenu.updateTempNickname(tempName);
    }

    private CaseDetailAdapter mDetailAdapter;

    @Override protected ChildAdapter<CaseAttachmentBean> getDetailAdapter() {
        // The adapter is kept in a field so stopPlay, previews and onStop can reach it. This
        // activity is passed in both as context and as the item operate listener.
        mDetailAdapter = new CaseDetailAdapter(this, this);
        return mDetailAdapter;
    }

    @Override public void stopPlay() {
        if (mDetailAdapter != null) {
            mDetailAdapter.stopPlay();
        }
    }

    @Override protected int getTitleBottomHeight() {

        // Title bar height plus 50dp converted to pixels; for example, 48px plus 50dp at density 3
        // gives 198px.
        return getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + CommonUtil.dp2px(
            this, 50.0F);
    }

    /**
     * Links vote attachments to their vote records and returns the same list object, or null or
     * empty unchanged. Each attachment with sub-type "95" treats its content as a vote id and
     * receives the first VoteBean with an equal id. For example, content "v1" with votes [v2, v1]
     * gets the second vote. Attachments with no match keep no vote.
     */
    private List<CaseAttachmentBean> initAttachList(CaseBean caseBean) {
        List<CaseAttachmentBean> attachList = caseBean.getAttachList();
        if (attachList != null && attachList.size() > 0) {
            List<VoteBean> voteList = caseBean.getVoteList();
            if (voteList != null && voteList.size() > 0) {
                for (CaseAttachmentBean item : attachList) {
                    if (item != null && "95".equals(item.getvSubType())) {
                        String voteId = item.getContent();
                        if (!TextUtils.isEmpty(voteId)) {
                            for (VoteBean voteBean : voteList) {
                                if (voteBean != null && voteId.equals(voteBean.getVoteId())) {
                                    item.setVoteBean(voteBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return attachList;
    }

    @Override protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case 4102: { //话题评论数
                // The list can hold counts for several topics. Only the first entry whose topic id
                // equals mTopicId updates the header, and each element is cast to MsgCountBean.
                List countList = (List) msg.obj;
                if (countList != null && countList.size() > 0) {
                    for (Object countItem : countList) {
                        MsgCountBean countBean = (MsgCountBean) countItem;
                        if (!TextUtils.isEmpty(countBean.getTopicid())
                            && countBean.getTopicid().equals(mTopicId)) {
                            if (mHeadItemView != null) {
                                mHeadItemView.updateCommentCount(countBean.getMsgcount());
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case BizCaseDetailActivity.MSG_GET_CASE_INFO_SUCCESS: //获取病例详情成功

                // Nothing happens if the adapter is not set up yet.
                if (mAdapter != null) {
                    final CaseBean caseInfo = (CaseBean) msg.obj;
                    // The more button is rebound on every successful load, so the menu acts on the
                    // case from the latest load.
                    getSkinTitleBar().enableRightIconBtn(R.drawable.nav_more_black,
                        new View.OnClickListener() {
                            @Override public void onClick(View view) {

                                showMoreTitle(caseInfo);
                            }
                        });
                    //设置头部信息
                    if (mHeadItemView == null) {
                        // The header is added only once, so reloads do not add a second header.
                        mHeadItemView = new CaseDetailHeadItemView(this, caseInfo);
                        mAdapter.addHeader(mHeadItemView);
                    }
                    mAdapter.setDetailData(initAttachList(caseInfo));
                    setTopicId(caseInfo.getTopicid());    //设置TopicId
                    //请求该病例的浏览量,话题评论数
                    mBiz.requestBrowseCount();     //获取浏览量
                    // Browse count and comment count come back as MSG_UPDATE_CASE_INFO_BROWSE and
                    // 4102 messages.
                    mBizTopic.getTopicMsgCount(caseInfo.getTopicid());
                }
                break;
            case BizCaseDetailActivity.MSG_GET_CASE_INFO_FAILED: //刷新病例信息失败
                // The error text is stored for the base class's error page before it is shown.
                mErrorMsg = (String) msg.obj;
                mRecycler.showError();
                break;
            case BizCaseDetailActivity.MSG_DELETE_CASE_INFO_SUCCESS: //删除病例成功

                ToastUtil.showToast("删除成功");
                mReceiveEvent = false;
                // Type 1 marks a delete and type 3 a withdraw; these are the two types
                // onEventMainThread reacts to.
                EventBus.getDefault().post(new CaseRefreshEvent(1));
                finish();
                break;
            case BizCaseDetailActivity.MSG_DELETE_CASE_INFO_FAILED: //删除病例失败
                ToastUtil.showToast((String) msg.obj);
                break;
            case BizCaseDetailActivity.MSG_WITHDRAW_CASE_INFO_SUCCESS: //撤回成功
                ToastUtil.showToast("撤回成功");
                mReceiveEvent = false;
                EventBus.getDefault().post(new CaseRefreshEvent(3));
                finish();
                break;
            case BizCaseDetailActivity.MSG_WITHDRAW_CASE_INFO_FAILED: //撤回失败
                ToastUtil.showToast((String) msg.obj);
                break;
            case BizCaseDetailActivity.MSG_UPDATE_CASE_INFO_BROWSE: //获取浏览量成功
                if (mHeadItemView != null) {
                    mHeadItemView.updateBrowseCount((BrowseBean) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the base class submits a comment, the header count goes up by one locally instead of
     * being requested again.
     */
    @Override protected void submitSuccess() {
        super.submitSuccess();
        if(mHeadItemView != null){
            mHeadItemView.addCommentCount();
        }
    }

    private void showMoreTitle(CaseBean caseBean) {

        // A null case, or one with an empty creator, counts as not created by the current user.
        // For a null case, showShareDialog then shows its no-share toast.
        boolean isCreator = caseBean != null && !TextUtils.isEmpty(caseBean.getCreateBy())
            && caseBean.getCreateBy().equals(UserData.getInstance().getUserId());

        if (!isCreator) {
            showShareDialog(caseBean);
            return;
        }

        // The creator menu is built on the first call and reused afterwards. Its share handler
        // uses the case passed to the latest call.
        mMoreCase = caseBean;
        if (mMoreInfo == null) {
            mMoreInfo = new ArrayList<>();
            mMoreInfo.add(new PopDialogActivity.MenuInfo(R.drawable.nav_share,
                getString(R.string.share_case), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showShareDialog(mMoreCase);
                }
            }));
            mMoreInfo.add(new PopDialogActivity.MenuInfo(R.drawable.nav_edit,
                getString(R.string.edit_case), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Edit opens with the case id held by mBiz and passes 0L as the second value.
                    GotoActivityHelper.gotoEditCaseActivity(CaseDetailActivity.this,
                        mBiz.getCaseId(), 0L);
                }
            }));

            mMoreInfo.add(new PopDialogActivity.MenuInfo(R.drawable.withdraw_iocn,
                getString(R.string.withdraw_case), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showWithDrawConfirmDialog();
                }
            }));

            mMoreInfo.add(new PopDialogActivity.MenuInfo(R.drawable.nav_delete_icon,
                getString(R.string.delete_case), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showDeleteConfirmDialog();
                }
            }));
        }
        // The entries are handed to PopDialogActivity through a static setter, so they must be set
        // before the launch below.
        PopDialogActivity.setMenuInfo(mMoreInfo);
        startActivity(new Intent(this, PopDialogActivity.class));
    }

    private void showShareDialog(CaseBean caseBean) {
        if (caseBean == null) {
            showToast("当前没有分享信息，无法分享");
            return;
        }
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(caseBean);
        KLog.d(JSON.toJSONString(shareDataBean));
        // Landscape makes the share dialog full screen; portrait and any other orientation leave
        // it windowed.
        int screenOrientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        switch (screenOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                isFullScreen = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isFullScreen = true;
                break;
            default:
                break;
        }

        ShareDialogBuilder.with(this)
            .setShareData(shareDataBean)
            .setFullScreen(isFullScreen)
            .setShareType(1)
            .setShareContentType(2)
            .build()
            .show();
    }

    private void showWithDrawConfirmDialog() {
        KLog.i("showWithDrawConfirmDialog()");
        // The withdraw request runs only from the positive button; cancel passes no listener. The
        // result comes back as the withdraw success or failed message.
        CustomDialog.builder(this)
            .setMessage(getString(R.string.withdraw_case_tip))
            .setCancelBtn(getString(R.string.cancel_message), null)
            .setPositiveBtn(getString(R.string.confirm_message), new CustomDialog.BtnClickListener() {
                @Override public void onBtnClick() {
                    mBiz.withdrawCase();
                }
            }).showDialog();
    }

    private void showDeleteConfirmDialog() {
        KLog.i("showDeleteConfirmDialog()");
        // Same confirm flow as withdraw, but it leads to the delete request and its success or
        // failed message.
        CustomDialog.builder(this)
            .setMessage(getString(R.string.delete_case_tip))
            .setCancelBtn(getString(R.string.cancel_message), null)
            .setPositiveBtn(getString(R.string.confirm_message), new CustomDialog.BtnClickListener() {
                @Override public void onBtnClick() {
                    mBiz.deleteCase();
                }
            }).showDialog();
    }

    @Override public void gotoPreview(CaseAttachmentBean item) {
        //预览图片或视频
        mDetailAdapter.stopPlay();
        if ("93".equals(item.getvSubType())) {
            gotoPreviewPic(item);
        } else {
            gotoPreviewVideo(item.getContent());
        }
    }

    @Override public void gotoVote(VoteBean bean) {
        // The vote page URL is built from the vote id, and the vote title becomes the page title.
        GotoActivityHelper.gotoStaticWebAcitivity(this,
            HtmlPageHelper.getVoteUrl(bean.getVoteId()), bean.getTitle(),
            false);
    }

    private void gotoPreviewPic(CaseAttachmentBean item) {
        if (mDetailAdapter != null) {
            mDetailAdapter.gotoPreviewPic(item);
        }
    }

    private void gotoPreviewVideo(String content) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(content), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KLog.d("没有找到相关应用");
        }
    }

    /**
     * EventBus runs this on the main thread. The case is reloaded only for types 3 and 1, only
     * while this instance has not posted its own event, and only when the worker exists and the
     * activity is not finishing.
     */
    public void onEventMainThread(CaseRefreshEvent event) {
        CustomLog.d(TAG, "Receive CaseRefreshEvent");
        if (mReceiveEvent && event != null && (event.getRefreshType()
            == 3 || event.getRefreshType()
            == 1) && mBiz != null && !isFinishing()) {
            mBiz.getCaseInfo();
        }
    }

    @Override protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override protected void handleItemClick(MsgBean msgBean) {
        // The comment opens for a result so that reply changes made there come back to
        // onActivityResult.
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("key_detail_data", msgBean);
        startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
    }

    @Override protected void onPageErrorClick() {
        super.onPageErrorClick();
        // The progress view is shown and the case is requested again; the outcome uses the same
        // success or failed messages.
        mRecycler.showProgress();
        //请求详情
        mBiz.getCaseInfo();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results apply. Comment detail results also need a non-empty parent id and a
        // non-null reply list.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_COMMENTDETAIL_CODE) {
            //刷新显示信息
            String parentId = data.getStringExtra("key_child_parentid");
            List<MsgBean> msgBeens =
                (List<MsgBean>) data.getSerializableExtra("key_child_comment");
            //进行判断
            if (!TextUtils.isEmpty(parentId) && msgBeens != null) {
                refreshItemifNecessary(parentId, msgBeens);
            }
        }
    }

    /**
     * Replaces the sub-replies of each comment whose msgid equals parentId, when it has none yet
     * or the returned list is longer than its sub count. For example, subcount 2 with 3 returned
     * replies is replaced and set to 3, while 2 returned replies leave it unchanged. The loop does
     * not stop at a match, so every matching entry is updated.
     */
    private void refreshItemifNecessary(String parentId, List<MsgBean> msgBeens) {

        List<MsgBean> currentDatas = mAdapter.getAllData();

        if (currentDatas.size() > 0) {
            for (int i = 0; i < currentDatas.size(); i++) {
                MsgBean msgBean = currentDatas.get(i);
                if (msgBean.getMsgid().equals(parentId) && (msgBean.getSubmsgs() == null
                    || msgBeens.size() > msgBean.getSubcount())) {
                    //替换数据
                    List<SubMsgBean> newSubMsgs = new ArrayList<>();
                    for (MsgBean item : msgBeens) {
                        // Each returned reply is copied field by field into a SubMsgBean that
                        // points back to parentId.
                        SubMsgBean subItem = new SubMsgBean();
                        subItem.setParentid(parentId);
                        subItem.setMsgid(item.getMsgid());
                        subItem.setSender(item.getSender());
                        subItem.setContent(item.getContent());
                        subItem.setAccessories(item.getAccessories());
                        subItem.setTopicid(item.getTopicid());
                        subItem.setTimestamp(item.getTimestamp());
                        newSubMsgs.add(subItem);
                    }
                    msgBean.setSubmsgs(newSubMsgs);
                    msgBean.setSubcount(newSubMsgs.size());
                    // Adapter position is the data index plus header count plus the first comment
                    // offset; index 2 with one header and offset 4 gives position 7.
                    mAdapter.notifyItemChanged(
                        i + mAdapter.getHeaderCount() + mAdapter.getFirstCommentIndex(),
                        currentDatas);
                }
            }
        }
    }

    /**
     * Stops inline playback and releases the shared video player whenever the screen leaves the
     * foreground.
     */
    @Override protected void onStop() {
        super.onStop();
        if (mDetailAdapter != null) {
            mDetailAdapter.stopPlay();
        }
        VideoViewManager.instance().releaseVideoPlayer();
    }

    /**
     * A head tap opens the nickname dialog and an input tap opens the single-line input with null.
     * Location taps do nothing.
     */
    private MenuItemClickInnerCallBack itemClickInnerCallBack =
        new MenuItemClickInnerCallBack() {
            @Override public void onClickHead() {
                showChangeNicknameDialog();
            }

            @Override public void onInput() {
                showSingleLineDialog(null);
            }

            @Override public void onLocation() {

            }
        };

    private TopicActionMenu.MenuItemClickListener menuItemClickListener =
        new TopicActionMenu.MenuItemClickListener() {
            // Returning true consumes the click and blocks input. That happens on a fast double
            // tap, before a topic id is set, for a user who is not authenticated, or when the
            // comment flag is 0. Returning false lets the menu go on to input.
            @Override public boolean onInputClick() {
                if (com.galnefen.android.util.CommonUtil.isFastDoubleClick()) {
                    return true;
                }

                if (TextUtils.isEmpty(mTopicId)) {
                    Toast.makeText(CaseDetailActivity.this, R.string.topic_no_right,
                        Toast.LENGTH_SHORT).show();
                    return true;
                }

                if (!UserData.getInstance().isAuthEd()) {
                    showNoAuthedDialog();
                    return true;
                }

                if (mBiz.getCommentFlag() == 0) {
                    ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                    return true;
                }

                return false;
            }

            @Override public void onItemClick(TopicActionMenuItem item) {

            }
        };
}
