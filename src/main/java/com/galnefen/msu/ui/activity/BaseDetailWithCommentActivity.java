/*
 * Shows a detail header above a paged comment list for one topic, and lets the user reply to and
 * praise comments. onCreate sets the layout and then runs initView, initRecycler and initData in
 * that order. A subclass then calls setTopicId, which fetches the first page. Each response is
 * routed by its query type: rows go into the adapter, and failures or empty results become error
 * or empty footers. Messages sent through mBizTopic come back as handler messages in
 * handleActMessage, and the new message is placed at the top of the list or under its parent
 * comment.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.ui.adapter.ChildAdapter;
import com.galnefen.msu.ui.adapter.DetailWithCommentAdapter;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.CustomEmptyItemView;
import com.galnefen.topic.component.CustomErrorItemView;
import com.galnefen.topic.component.OnItemViewBindLinstener;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.TopicImgTxtDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * T is the item type of the detail adapter the subclass returns from getDetailAdapter;
 * DetailWithCommentAdapter wraps it.
 */
public abstract class BaseDetailWithCommentActivity<T> extends BaseActivity
        implements RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener, OnItemViewBindLinstener {

	/**
	 * The query types are also the request "what" codes given to the request queue, so the
	 * response callbacks can tell a first page from a later one.
	 */
	protected static final int QUERY_TYPE_INIT = 1;
	protected static final int QUERY_TYPE_LOADMORE = 2;

	protected EasyRecyclerView mRecycler;

	protected DetailWithCommentAdapter<T> mAdapter;

	protected BizGalnefenTopic mBizTopic;

	protected WrapContentLinearLayoutManager mLayoutManager;

	protected String mTopicId;
	private TopicDialogView mCommentDialogView;

	/**
	 * Keeps the more and error footers from being attached again when setLoadMore runs for a later
	 * first-page load.
	 */
	private boolean mHasSetLoadMore = false;

	/**
	 * Nothing in this class assigns it; when a subclass sets it, the text replaces the error_msg
	 * text of the state view bound at position 1002.
	 */
	protected String mErrorMsg;

	private CustomEmptyItemView mEmptyItem = null;
	private CustomErrorItemView mErrorItem = null;
	private TopicImgTxtDialogView mTopicImgTxtDialogView;
	private SingleLineCommentDialogView mCommentDialog;

	/**
	 * Written by findParentMsg as a side effect and read by insertSubMsgToParentMsg, so the find
	 * must run first. It stays -1 until a parent is found.
	 */
	private int parentMsgIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up the recycler, and initRecycler needs
		// that recycler. mBizTopic only exists after initData, so sends and praises cannot work
		// until onCreate returns.
		setContentView(getLayRes());
		initView();
		initRecycler();
		initData();
	}

	protected void setTopicId(String id) {
		mTopicId = id;
		// requestCommentData reads mAdapter, so this must run after initRecycler has created it.
		requestCommentData(QUERY_TYPE_INIT);
	}

	protected void initData() {
		// The biz object reports its results to mHandler, and they arrive in handleActMessage.
		mBizTopic = new BizGalnefenTopic(mHandler);
	}

	protected void initView() {
		mRecycler = (EasyRecyclerView) findViewById(getRecyclerID());
	}

	protected abstract int getRecyclerID();

	protected void initRecycler() {

		mLayoutManager = new WrapContentLinearLayoutManager(this);
		mLayoutManager.setSmoothScrollbarEnabled(true);
		mLayoutManager.setAutoMeasureEnabled(true);
		mRecycler.setLayoutManager(mLayoutManager);

		mRecycler.setHasFixedSize(false);
		// The subclass's detail adapter is wrapped, so adapter positions hold headers, the detail
		// rows and a comment title before the comments themselves.
		mAdapter = new DetailWithCommentAdapter<>(this, getDetailAdapter());
		mAdapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
			@Override
			public void onReplyClick(MsgBean data) {
				// Only authenticated users may reply; everyone else gets the no-auth dialog.
				if (UserData.getInstance().isAuthEd()) {
					showSingleLineDialog(data);
				} else {
					showNoAuthedDialog();
				}
			}

			@Override
			public void onPraiseClick(MsgBean data) {
				// Asks for the opposite of the current praise state; the result returns through
				// handleActMessage.
				mBizTopic.praiseOperate(mTopicId, data.getMsgid(), !data.isPraised());
			}
		});

		// Item clicks are wired only for a top-level COMMENT topic, that is, one with no parent
		// id.
		if (TextUtils.isEmpty(getParentId()) && TopicType.COMMENT.equals(getTopicType())) {
			mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Turns an adapter position into a comment index. With 1 header and a title
					// index of 2, position 5 gives 2. Position 1 gives -2, which the clamp raises
					// to 0; the size check then keeps the index within the data.
					int index = position - mAdapter.getHeaderCount()
					            - mAdapter.getCommentTitleIndex();

					index = Math.max(index, 0);
					if (mAdapter.getAllData() != null
					    && mAdapter.getAllData().size() > index) {
						MsgBean data = mAdapter.getItem(index);
						handleItemClick(data);
					}
				}
			});
		}

		mRecycler.setAdapterWithProgress(mAdapter);
		mRecycler.setOtherStateBindListener(new OtherStateBindListener() {
			@Override
			public void onBindView(OtherStateViewHolder holder, int position) {
				// Position 1002 is the only state handled here: its error_msg text gets mErrorMsg,
				// and a click on it calls onPageErrorClick.
				if (position == 1002) {
					if (!TextUtils.isEmpty(mErrorMsg)) {
						TextView error_msg = (TextView) holder.getView(R.id.error_msg);
						error_msg.setText(mErrorMsg);
					}
				}
			}

			@Override
			public void onItemClick(View itemView, int position) {
				if (position == 1002) onPageErrorClick();
			}

			@Override
			public boolean clickable() {
				return true;
			}
		});

		mRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// A video row that scrolls off screen has its player released, unless the player
				// is full screen.
				GalnefenVideoView videoPlayer = (GalnefenVideoView) view.findViewWithTag("galnefen_video_view");
				if (videoPlayer != null && !videoPlayer.isFullScreen()) {
					videoPlayer.release();
				}
			}
		});
	}

	/**
	 * 监听列表项点击事件
	 *
	 * @param data 所点击的项
	 */
	protected void handleItemClick(MsgBean data) {

	}

	protected abstract ChildAdapter<T> getDetailAdapter();

	@Override
	public void onLoadMore() {
		requestCommentData(QUERY_TYPE_LOADMORE);
	}

	@Override
	public void onErrorClick() {
		// Resumes paging after a failed load-more was paused by pauseMore.
		if (mAdapter != null) mAdapter.resumeMore();
	}

	@Override
	public void onErrorShow() {

	}

	protected void onPageErrorClick() {

	}

	private int getPageSize() {
		// Also the threshold setLoadMore uses to decide whether more pages may exist.
		return 20;
	}

	private Long getMinDataTime() {
		// With no loaded data, the timestamp of a freshly built MsgBean is returned instead.
		MsgBean cmt = new MsgBean();
		List<MsgBean> allData = mAdapter.getAllData();
		if (allData != null && allData.size() > 0) {
			// Rows are requested newest first, so the last item is the oldest, and its timestamp
			// is the cursor for the next page.
			cmt = allData.get(allData.size() - 1);
		}
		return cmt.getTimestamp();
	}

	protected String getParentId() {
		return null;
	}

	protected abstract TopicType getTopicType();

	private void requestCommentData(final int queryType) {
		// Empty and error footers are cleared before each query, but each one only when some
		// comments are already loaded.
		removeAllItem();

		Request request = TopicHttpRequestManager.getInstance().createGetMsgRequest();
		List<NameValuePair> list = new ArrayList<>();
		list.add(new NameValuePair("topicid", mTopicId));
		list.add(new NameValuePair("ascsort", false));
		list.add(new NameValuePair("pagesize", getPageSize()));
		long time = getMinDataTime();
		// The time cursor is sent only when positive. For example, if the last row's timestamp is
		// 1000, the request asks for rows older than that point.
		if (time > 0) {
			list.add(new NameValuePair("time", time));
		}
		TopicHttpRequestManager.addGetRequestParams(request, list);
		// queryType is passed as the "what" code, and the callbacks hand it back to pick the init
		// or load-more branch.
		TopicHttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
	}

	private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseGetRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseGetRespBean body = response.get();
			// Success needs a non-null body whose isSuccess is true. Otherwise the state message
			// is used, or an empty string if there is no state.
			if (body != null && body.isSuccess()) {
				MsgListBean msgs = body.parseData(MsgListBean.class);
				List<MsgBean> rows = msgs.getRows();
				handleInitSuccess(what, rows);
			} else {
				String errMsg = "";
				if (body != null && body.getState() != null) {
					errMsg = body.getState().getMsg();
				}
				handleQueryFailed(what, errMsg);
			}
		}

		@Override
		public void onFailed(int what, Response<BaseGetRespBean> response) {
			KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
			// Builds the failure message without showing a toast, then routes it like a
			// server-side error.
			String msg = BaseHttpResponseHandler.dealOnFailWithoutToast(response);
			handleQueryFailed(what, msg);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};

	private void handleQueryFailed(int queryType, String errMsg) {
		switch (queryType) {
			case QUERY_TYPE_INIT:
				// A failed first page shows an error footer; a failed load-more pauses paging with
				// the message, and onErrorClick can resume it.
				initErrorView(errMsg);
				break;
			case QUERY_TYPE_LOADMORE:
				mAdapter.pauseMore(errMsg);
				break;
			default:
				break;
		}
	}

	private void handleInitSuccess(int queryType, List<MsgBean> rows) {
		switch (queryType) {
			case QUERY_TYPE_INIT:
				if (rows != null && rows.size() > 0) {
					// Paging footers are configured from the row count before the rows are added.
					setLoadMore(rows.size());
					mAdapter.addAll(rows);
				} else {
					// An empty first page shows the empty footer instead of rows.
					initEmptyView();
				}
				break;
			case QUERY_TYPE_LOADMORE:
				// Later pages are appended as they arrive, with no check on the row count.
				mAdapter.addAll(rows);
				break;
			default:
				break;
		}

	}

	/**
	 * The no-more view is always set. Load-more and error views are attached once, and only when
	 * the first page holds at least getPageSize() rows, which is 20. Otherwise paging stops.
	 */
	private void setLoadMore(int count) {
		if (mAdapter != null) {
			mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);

			// A first page of 20 rows enables load-more; a page of 7 stops it.
			if (getPageSize() <= count) {
				if (!mHasSetLoadMore) {
					mHasSetLoadMore = true;
					mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
					mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
				}
			} else {
				mAdapter.stopMore();
			}
		}
	}

	private void initEmptyView() {
		// The error footer is cleared first, so the empty footer takes footer slot 0.
		removeErrorView();
		mEmptyItem = new CustomEmptyItemView(this, this);
		mAdapter.insertFooter(mEmptyItem, 0);
	}

	private void removeEmptyView() {
		if (mAdapter != null) {
			// With zero comments the empty footer stays, so it is removed only after data arrives.
			if (mAdapter.getCommentCount() > 0) {
				if (mEmptyItem != null) {
					mAdapter.removeFooter(mEmptyItem);
					mEmptyItem = null;
				}
			}
		}
	}

	private void initErrorView(String errMsg) {
		// The empty footer is cleared before the error footer is inserted at slot 0.
		removeEmptyView();
		mErrorItem = new CustomErrorItemView(this, this, errMsg);
		mAdapter.insertFooter(mErrorItem, 0);
	}

	private void removeErrorView() {
		if (mAdapter != null) {
			int itemCount = mAdapter.getCommentCount();
			if (itemCount > 0) {
				if (mErrorItem != null) {
					mAdapter.removeFooter(mErrorItem);
					mErrorItem = null;
				}
			}
		}
	}

	private void removeAllItem() {
		removeEmptyView();
		removeErrorView();
	}

	@Override
	public int getViewHeight() {
		// Gives the empty and error item views, which receive this activity as their listener, the
		// screen height left below the comment title row, minus getTitleBottomHeight. For example,
		// a screen of 1920, a title row bottom of 600 and a title height of 150 give 1170. The
		// result is 0 when that row is past the last visible position or has no view.
		int height = 0;
		if (mLayoutManager != null && mAdapter != null) {
			int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
			int position = mAdapter.getHeaderCount() + mAdapter.getCommentTitleIndex();
			KLog.d(position);
			if (position <= lastVisiblePosition) {
				View view = mLayoutManager.findViewByPosition(position);
				if (view != null) {
					int bottom = view.getBottom();
					int screenHeight = WindowUtil.getScreenHeight(this, false);

					height = screenHeight - getTitleBottomHeight() - bottom;
				}
			}
		}
		return height;

	}

	/**
	 * Subclasses with a title bar return its height here; the base value 0 subtracts nothing.
	 */
	protected int getTitleBottomHeight() {
		return 0;
	}

	/**
	 * 提交留言
	 */
	protected void submitMessage(String content) {
		String parentId = getParentId();
		// Without a parent id the text goes out as a main message; otherwise it is a sub message
		// under that parent.
		if (TextUtils.isEmpty(parentId)) {
			mBizTopic.sendMainMsg(mTopicId, content, null, "text2", "commnet", "");
		} else {
			mBizTopic.sendSubMsg(mTopicId, parentId, content, null, "text2", "");
		}
	}

	/**
	 * 发送图片消息
	 */
	protected void sendImageMsg(String parentId, String content,
	                            List<String> picList, String atContent) {
		List<AccessoriesBean> accessories = new ArrayList<>();
		if (picList != null && picList.size() > 0) {
			// Each picture id becomes one accessory of type "picture2"; a null or empty list sends
			// no accessories.
			for (String id : picList) {
				AccessoriesBean acc = new AccessoriesBean();
				acc.setUrl(id);
				acc.setType("picture2");
				accessories.add(acc);
			}
		}

		sendMsg(parentId, content, accessories, "picture2", atContent);
	}

	protected void sendMsg(String parentId, String content,
	                       List<AccessoriesBean> accessoriesBeans, String sendType, String atContent) {
		// Same routing by parent id as submitMessage, but with the caller's accessories, send type
		// and at-content.
		if (TextUtils.isEmpty(parentId)) {
			mBizTopic.sendMainMsg(mTopicId, content, accessoriesBeans, sendType, "commnet", atContent);
		} else {
			mBizTopic.sendSubMsg(mTopicId, parentId, content, accessoriesBeans, sendType, atContent);
		}
	}

	/**
	 * 显示发送文字消息的对话框
	 */
	protected void showSendCommentDialog() {
		// One dialog is built on first use and then reused for later calls.
		if (mCommentDialogView == null) {
			mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
				@Override
				public boolean onComment(String content) {
					submitMessage(content);
					return false;
				}
			});
		}
		mCommentDialogView.show();
	}

	protected void showSingleLineDialog(MsgBean data) {
		// CHAT topics use the single-line dialog, which sends with an empty parent id, so the
		// reply goes out as a main message; the clicked message is only handed to the dialog.
		// Other topic types use the image-and-text dialog.
		if (getTopicType() == TopicType.CHAT) {
			if (mCommentDialog == null) {
				mCommentDialog = new SingleLineCommentDialogView(this,
						new SingleLineCommentDialogView.OnSendCommentlistener() {
							@Override
							public void onCommentSend(String content, String atContent) {
								// Null, empty and whitespace-only content is dropped without
								// sending.
								if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
									KLog.e("content empty");
									return;
								}

								KLog.d("submitMessage");
								sendTxtMsg("", content, atContent, "");
							}
						});
			}
			mCommentDialog.setParentMsg(data);
			mCommentDialog.show();
		} else {
			showImgTxtDialog(data);
		}
	}

	protected void showImgTxtDialog(MsgBean data) {
		// Returns early when the user-login check fails.
		if (!new TopicCallbackUtil().isUserLogin(true)) return;

		if (mTopicImgTxtDialogView == null) {
			mTopicImgTxtDialogView = new TopicImgTxtDialogView(this, new TopicImgTxtDialogView.OnCommentBack() {
				@Override
				public boolean onComment(String content, String imgurl, String atUserId, String parentId) {
					// A parent id supplied by the dialog wins; otherwise the activity's own
					// getParentId is used.
					String pId = TextUtils.isEmpty(parentId) ? BaseDetailWithCommentActivity.this.getParentId() : parentId;
					sendTxtMsg(pId, content, atUserId, imgurl);
					return false;
				}
			});

		}
		mTopicImgTxtDialogView.setParentMsg(data);
		mTopicImgTxtDialogView.setSupportImg(true);
		mTopicImgTxtDialogView.show();
	}

	protected void showChangeNicknameDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.topic_change_nickname, null);
		final EditText inputEt = (EditText) view.findViewById(R.id.inputEt);

		String curNickname = new TopicCallbackUtil().getUserNickname();
		// The field is prefilled with the current nickname, and the cursor is placed after it when
		// it is not empty.
		inputEt.setText(curNickname);
		if (!TextUtils.isEmpty(curNickname)) {
			inputEt.setSelection(curNickname.length());
		}

		CommonDialog dialog = new CommonDialog(this, getLocalClassName());
		dialog.addView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				// The entered text is handed to updateTempNickname, which does nothing unless a
				// subclass overrides it.
				updateTempNickname(inputEt.getText().toString());
			}
		}, "确定");
		dialog.setCancleButton(null, "取消");

		dialog.showDialog();
	}

	protected void updateTempNickname(String nickName) {

	}

	protected void sendTxtMsg(String parentId, String content, String atContent, String imgurl) {
		// A non-empty image url is sent as an image message whose only picture is that url;
		// otherwise a "text2" message with no accessories is sent.
		if (!TextUtils.isEmpty(imgurl)) {
			List<String> picList = new ArrayList<>();
			picList.add(imgurl);

			sendImageMsg(parentId, content, picList, atContent);
		} else {
			sendMsg(parentId, content, null, "text2", atContent);
		}
	}

	@Override
	protected void handleActMessage(Message msg) {
		// The base activity handles the message first. Codes 4100 and 4101 both carry a
		// BasePostRespBean in obj. Code 4104 reads the praise message id held by mBizTopic and
		// clears it afterwards.
		super.handleActMessage(msg);
		switch (msg.what) {
			case 4100:
			case 4101:
				handleSendMsg((BasePostRespBean) msg.obj);
				break;
			case 4104:
				handlePraise(mBizTopic.getCurPraiseMsgId());
				mBizTopic.clearCurPraiseMsgId();
				break;
			default:
				break;
		}
	}

	private void handlePraise(String msgid) {
		List<MsgBean> allData = mAdapter.getAllData();
		if (allData == null || allData.size() <= 0) return;
		// Only the first loaded comment with a matching id gets its praise info updated.
		for (int i = 0; i < allData.size(); i++) {
			if (msgid.equals(allData.get(i).getMsgid())) {
				mAdapter.updatePraiseInfo(i);
				break;
			}
		}
	}

	private void handleSendMsg(BasePostRespBean body) {
		// A missing state counts as rc -1, and any non-zero rc is a failure. The toast shows the
		// server message, or topic_submit_failed when that message is empty, and then the
		// submitFailed hook runs.
		int rc = body.getState() != null ? body.getState().getRc() : -1;
		KLog.d(rc);
		if (rc != 0) {
			String errMsg = "";
			if (body.getState() != null) {
				errMsg = body.getState().getMsg();
			}
			if (TextUtils.isEmpty(errMsg)) {
				errMsg = getResources().getString(R.string.topic_submit_failed);
			}
			Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();

			submitFailed(rc, errMsg);

		} else {
			SendMsgBean sendMsg = body.parseData(SendMsgBean.class);

			// The parsed send result is turned into a MsgBean by mBizTopic, placed in the list,
			// and only then is submitSuccess called.
			MsgBean data = mBizTopic.completeCacheData(sendMsg);
			handleAfterMsgSent(data);

			// 发送成功
			submitSuccess();
		}
	}

	protected void submitSuccess() {

	}

	protected void submitFailed(int rc, String errMsg) {

	}

	private void handleAfterMsgSent(MsgBean msgData) {
		if (msgData == null) {
			return;
		}

		KLog.d(msgData.getMsgid());
		// A message whose id is already loaded is skipped, so a repeated result is never added
		// twice.
		if (msgNotExist(msgData.getMsgid())) {
			if (TextUtils.isEmpty(msgData.getParentId())) {
				// 主评论
				insertNewArrivalData(msgData);
				locate2NewMsg();
			} else {
				// 子评论
				MsgBean parentMsg = findParentMsg(msgData.getParentId());
				if (parentMsg != null) {
					insertSubMsgToParentMsg(parentMsg, convertToSubMsg(msgData));
				} else {
					insertNewArrivalData(msgData);
					locate2NewMsg();
				}
			}
		}

	}

	private boolean msgNotExist(String msgid) {
		boolean isNewMsg = true;
		List<MsgBean> allData = mAdapter.getAllData();
		if (allData != null && allData.size() > 0) {
			Iterator<MsgBean> iterator = allData.iterator();
			while (iterator.hasNext()) {
				// Compares every loaded comment's id against the new one and stops at the first
				// match.
				if (iterator.next().getMsgid().equals(msgid)) {
					isNewMsg = false;
					break;
				}
			}
		}

		KLog.d(String.format(Locale.getDefault(), "isNewMsg:%b", isNewMsg));
		return isNewMsg;
	}

	private void insertNewArrivalData(MsgBean msgData) {
		// The footer is set to no-more before the insert. Because removeAllItem only clears
		// footers when the comment count is above zero, it must run after the new item is in
		// place.
		mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
		mAdapter.insertCommentData(msgData);
		removeAllItem();
	}

	private void locate2NewMsg() {
		// New comments go in at the first comment slot, so this scrolls to where the message was
		// just inserted.
		int index = mAdapter.getHeaderCount() + mAdapter.getFirstCommentIndex();
		mRecycler.scrollToPosition(index);
	}

	private MsgBean findParentMsg(String parentid) {
		List<MsgBean> allData = mAdapter.getAllData();
		if (allData != null && allData.size() > 0) {
			for (int i = 0; i < allData.size(); i++) {
				MsgBean msg = allData.get(i);
				if (msg.getMsgid().equals(parentid)) {
					parentMsgIndex = i;
					return msg;
				}
			}
		}
		return null;
	}

	/**
	 * Copies the fields a sub-comment needs from the full message; a null message gives null.
	 */
	private SubMsgBean convertToSubMsg(MsgBean msg) {
		SubMsgBean subMsg = null;
		if (msg != null) {
			subMsg = new SubMsgBean();
			subMsg.setContent(msg.getContent());
			subMsg.setMsgid(msg.getMsgid());
			subMsg.setTimestamp(msg.getTimestamp());
			subMsg.setAccessories(msg.getAccessories());
			subMsg.setTopicid(msg.getTopicid());
			subMsg.setParentid(msg.getParentId());
			subMsg.setSender(msg.getSender());
		}
		return subMsg;
	}

	private void insertSubMsgToParentMsg(MsgBean parentMsg, SubMsgBean msg) {
		if (parentMsg != null && msg != null) {
			// Marks the parent as having children and raises its count by one. The reply goes to
			// the front of an existing sub list, or starts a new list.
			parentMsg.setHaschildren(true);
			parentMsg.setSubcount(parentMsg.getSubcount() + 1);

			List<SubMsgBean> submsgs = parentMsg.getSubmsgs();
			if (submsgs != null) {
				parentMsg.getSubmsgs().add(0, msg);
			} else {
				submsgs = new ArrayList<>();
				submsgs.add(msg);
				parentMsg.setSubmsgs(submsgs);
			}

			// Adapter position is headers plus first comment index plus the parent's data index.
			// For example, 1 header, a first comment index of 1 and a parentMsgIndex of 3 refresh
			// position 5.
			mAdapter.notifyItemChanged(mAdapter.getHeaderCount() + mAdapter.getFirstCommentIndex() + parentMsgIndex);
		}
	}

	/**
	 * The layout passed to setContentView in onCreate; it must contain the view named by
	 * getRecyclerID.
	 */
	protected abstract int getLayRes();

}
