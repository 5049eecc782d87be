/*
 * Loads a topic's messages page by page over HTTP into an adapter supplied by a subclass, sends
 * main and reply messages through BizGalnefenTopic, and, when a subclass turns it on, joins an IM
 * group so pushed messages land in the same list. onCreate reads the topic id and builds the biz
 * object on a handler. onCreateView inflates the layout, wires the list and then fires the first
 * refresh query and the IM join. Page results return through responseListener keyed by
 * QUERY_TYPE_REFRESH or QUERY_TYPE_LOADMORE, while send, praise and count results return through
 * handleMsgCallback. topicMsgCount is the local message count pushed to the action menu and to the
 * count listener.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.MenuItemClickInnerCallBack;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.TopicCallbackUtil;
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
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * Subclasses supply the adapter, request, paging parameters and insert or merge logic. Chat types
 * (CHAT, LIVECHAT) keep new messages at the bottom, and pull-to-refresh there fetches a LOADMORE
 * page instead of reloading the first page. COMMENT and LIVEHALL keep new messages at the top.
 */
public abstract class BaseGalnefenTopicFragment extends GalnefenFragment
    implements OnRefreshListener {

  /**
   * Argument key whose value onCreate copies into topicId.
   */
  public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";

  /**
   * Each query type is both the request's "what" key and the argument to getHttpRequestParams, so
   * responseListener knows which kind of query finished.
   */
  protected static final int QUERY_TYPE_REFRESH = 1;
  protected static final int QUERY_TYPE_LOADMORE = 2;

  /**
   * Created in onCreate on this fragment's handler, so every biz result comes back through
   * handleMsgCallback.
   */
  private BizGalnefenTopic mBiz;
  protected String topicId;
  protected String topicBusinessType;

  protected SwipeToLoadLayout swipeToLoadLayout;
  protected EasyRecyclerView recyclerView;
  /**
   * Set by setNeedShowMsgCount; lets queryMsgCount fetch the count even when no action menu shows
   * comments.
   */
  private boolean mShowMsgCount = false;

  private TopicDialogView mTopicDialogView;
  private TopicImgTxtDialogView mTopicImgTxtDialogView;
  private SingleLineCommentDialogView mCommentDialog;

  /**
   * Holds only the latest page request; queryPageData replaces it, so cancelRequest can cancel
   * only the most recent query.
   */
  private Request<BaseGetRespBean> request;
  /**
   * Starts true and changes only in hasLoadAllCheck, which touches it only when supportLoadMore()
   * is true.
   */
  protected boolean hasLoadAllData = true;

  /**
   * Overwritten by the server count in handleMsgCount and raised by one in msgCountPlusOne for
   * each of the user's own sent messages that gets added.
   */
  private long topicMsgCount;

  private TopicActionMenu topicActionMenu;

  private OnMsgCountListener mMsgCountListener = null;

  /**
   * Results from BizGalnefenTopic arrive here through the handler: 4100 and 4101 are send results for
   * main and sub messages, 4104 is a praise success and 4102 carries message counts.
   */
  private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // main message sent
        case 4100:
          BasePostRespBean respBean = (BasePostRespBean) msg.obj;
          handleSendMsg(respBean);
          break;
        // sub message sent
        case 4101:
          BasePostRespBean respBean1 = (BasePostRespBean) msg.obj;
          handleSendMsg(respBean1);
          break;
        // praise succeeded
        case 4104:
          // The praised id is stored in the biz when the praise is sent. It is read here before
          // being cleared, because handlePraise needs it to find the row.
          handlePraise(mBiz.getCurPraiseMsgId());
          mBiz.clearCurPraiseMsgId();
          break;
        // topic message count received
        case 4102:
          List<MsgCountBean> retData = (List<MsgCountBean>) msg.obj;
          handleMsgCount(retData);
          break;
        default:
          break;
      }
    }
  };
  private BaseHandler handler = new BaseHandler(this, handleMsgCallback);
  /**
   * Side result of findParentMsg, which stores the data index of the parent it found;
   * insertSubMsgToParentMsg reads it, so the two must run back to back.
   */
  private int parentMsgIndex = -1;
  private MenuItemClickInnerCallBack itemClickInnerCallBack =
      new MenuItemClickInnerCallBack() {

        @Override
        public void onClickHead() {
          showChangeNicknameDialog();
        }

        @Override
        public void onInput() {
          // Repeated taps are dropped, and input is refused with a toast while no topic id was
          // passed in the arguments.
          if (CommonUtil.isFastDoubleClick()) {
            return;
          }
          if (TextUtils.isEmpty(topicId)) {
            Toast.makeText(getContext(), R.string.topic_no_right, Toast.LENGTH_SHORT).show();
            return;
          }
          handleTopicInput();
        }

        @Override
        public void onLocation() {
          if (CommonUtil.isFastDoubleClick()) {
            return;
          }
          locateOnClick();
        }
      };
  private ChatPresenter imPresenter;
  /**
   * Receives IM messages from ChatPresenter. Only the single-message callback acts, and messages
   * with no elements are dropped before handleImMsg reads element 0.
   */
  private ChatView chatView = new ChatView() {
    @Override
    public void showMessage(TIMMessage message) {
      if (message == null || message.getElementCount() <= 0) {
        return;
      }
      handleImMsg(message);
    }

    @Override
    public void showMessage(List<TIMMessage> message) {
    }

    @Override
    public void showToast(String text) {
      KLog.d(text);
    }
  };


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built before onCreateView runs, so handler results and count queries have a biz to go
    // through.
    mBiz = new BizGalnefenTopic(handler);
    Bundle bundle = getArguments();
    if (bundle != null) {
      topicId = bundle.getString(KEY_TOPIC_ID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // initView must run before initData, because initData attaches the adapter to the recyclerView
    // found here.
    View view = inflater.inflate(getContentViewRes(), container, false);
    initView(view);
    initData();
    return view;
  }

  /**
   * Default of 0 means the layout has no swipe container; swipeToLoadLayout then stays null and
   * isRefreshing reports false.
   */
  protected int getSwipeToLoadLayoutRes() {
    return 0;
  }

  protected abstract int getRecyclerViewRes();

  protected abstract boolean supportRefresh();

  protected abstract boolean supportLoadMore();

  protected void initView(View view) {
    if (getSwipeToLoadLayoutRes() > 0) {
      swipeToLoadLayout = view.findViewById(getSwipeToLoadLayoutRes());
      swipeToLoadLayout.setRefreshEnabled(supportRefresh());
      // The swipe layout's own load-more stays off; paging is driven by the adapter footer set up
      // in registerLoadMore.
      swipeToLoadLayout.setLoadMoreEnabled(false);
      swipeToLoadLayout.setOnRefreshListener(this);
    }

    recyclerView = view.findViewById(getRecyclerViewRes());
    WrapContentLinearLayoutManager manager =
        new WrapContentLinearLayoutManager(getContext());
    manager.setSmoothScrollbarEnabled(true);
    manager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(false);
  }

  private void initData() {
    // The load-more footer is registered before the adapter is attached to the list.
    registerLoadMore();
    if (getAdapter() != null) {
      if (!isChatType()) {
        // Only non-chat lists get the "all loaded" footer, since chat lists page through
        // pull-to-refresh instead.
        getAdapter().setNoMore(R.layout.topic_footer_load_all);
      }
      // Item clicks are wired only for a top-level comment list, where getParentId() is empty and
      // the type is COMMENT.
      if (TextUtils.isEmpty(getParentId()) && TopicType.COMMENT
          .equals(getTopicType())) {
        getAdapter().setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(int position) {
            // Guards against a click position that falls outside the current data after the list
            // changed.
            if (getAdapterDataSource() != null
                && getAdapterDataSource().size() > position) {
              MsgBean curMsg = getAdapterDataSource().get(position);
              handleItemClick(curMsg);
            }
          }
        });
      }
      getAdapter().setError(R.layout.topic_swipe_error_layout,
          new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
              KLog.d();
            }

            @Override
            public void onErrorClick() {
              KLog.d();
              // Tapping the error layout retries a first-page query.
              queryPageData(QUERY_TYPE_REFRESH);
            }
          });
      recyclerView.setAdapterWithProgress(getAdapter());
    }

    // Both run each time a view is created: the first refresh query and, if withIMFunction() is
    // true, the IM group join.
    queryMsgData();
    initializeIM();
  }

  protected void registerLoadMore() {
    // When the adapter reaches its footer it asks for the next page as a LOADMORE query.
    if (supportLoadMore() && getAdapter() != null) {
      getAdapter().setMore(R.layout.topic_footer_load_more,
          new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
          KLog.d();
          queryPageData(QUERY_TYPE_LOADMORE);
        }
      });
    }
  }

  private void queryMsgData() {
    KLog.i("refreshOnInit");
    queryPageData(QUERY_TYPE_REFRESH);
  }

  protected void queryMsgCount() {
    // The count is requested only when the action menu shows comments or setNeedShowMsgCount(true)
    // was called; the result arrives as handler message 4102.
    if ((topicActionMenu != null && topicActionMenu.isShowComment()) || mShowMsgCount) {
      mBiz.getTopicMsgCount(topicId);
    }
  }

  /**
   * Linear scan by msgid that returns true for a null or empty list. For example, with listed ids
   * a and b, asking for c gives true and asking for b gives false.
   */
  private boolean msgNotExist(String msgId) {
    boolean isNewMsg = true;
    List<MsgBean> dataSource = getAdapterDataSource();
    if (dataSource != null && dataSource.size() > 0) {
      for (MsgBean bean : dataSource) {
        if (bean.getMsgid().equals(msgId)) {
          isNewMsg = false;
          break;
        }
      }
    }
    KLog.d(String.format(Locale.getDefault(), "isNewMsg:%b", isNewMsg));
    return isNewMsg;
  }

  private boolean isChatType() {
    return TopicType.CHAT.equals(getTopicType())
        || TopicType.LIVECHAT.equals(getTopicType());
  }

  /**
   * Switches the list back to its data view after a refresh page was applied; subclasses may
   * override it.
   */
  protected void resetDataLayout() {
    showData();
    getTopicType().ordinal();
    getAdapterDataCnt();
  }

  /**
   * For a refresh with rows already shown, the rows stay and the message is toasted; with nothing
   * shown, the error layout appears so the user can tap to retry. Load-more failures behave the
   * same for chat types, while other types just stop the footer so it can be retried.
   */
  private void handleQueryFailed(int queryType, String msg) {
    if (queryType == QUERY_TYPE_REFRESH) {
      if (getAdapterDataCnt() > 0) {
        showData();
        if (!TextUtils.isEmpty(msg)) {
          Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
      } else {
        showError(msg);
      }
    } else if (queryType == QUERY_TYPE_LOADMORE) {
      if (this.isChatType()) {
        if (getAdapterDataCnt() > 0) {
          showData();
          if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
          }
        } else {
          showError(msg);
        }
      } else {
        if (getAdapter() != null) {
          getAdapter().stopMore();
        }
      }
    }
  }

  /**
   * A first page with no rows clears the list and shows the empty view. An empty next page keeps
   * chat rows or shows empty, and for other types it only stops the footer.
   */
  private void handleQueryNoData(int queryType) {
    if (queryType == QUERY_TYPE_REFRESH) {
      getAdapter().clear();
      showEmpty();
    } else if (queryType == QUERY_TYPE_LOADMORE) {
      if (this.isChatType()) {
        if (getAdapterDataCnt() > 0) {
          showData();
        } else {
          showEmpty();
        }
      } else {
        if (getAdapter() != null) {
          getAdapter().stopMore();
        }
      }
    }
  }

  /**
   * Returns 0 when there is no adapter. Callers add getHeaderCount() to it to turn data counts
   * into adapter positions.
   */
  private int getAdapterDataCnt() {
    int totalCount = 0;
    if (getAdapter() != null) {
      totalCount = getAdapter().getCount();
    }
    return totalCount;
  }

  protected int getHeaderCount() {
    if (getAdapter() != null) {
      return getAdapter().getHeaderCount();
    } else {
      return 0;
    }
  }

  private List<MsgBean> getAdapterDataSource() {
    if (getAdapter() != null) {
      return getAdapter().getAllData();
    } else {
      return null;
    }
  }

  protected boolean isRefreshing() {
    if (swipeToLoadLayout != null) {
      return swipeToLoadLayout.isRefreshing();
    } else {
      return false;
    }
  }

  /**
   * An in-flight refresh request is cancelled and its spinner stopped before a new one is sent.
   */
  private void cancelIfRefreshing() {
    if (this.isRefreshing()) {
      this.cancelRequest();
      swipeToLoadLayout.setRefreshing(false);
    }
  }

  /**
   * Cancels an in-flight next-page request and removes its footer, so two page queries do not
   * overlap.
   */
  private void cancelIfLoadingMore() {
    if (!supportLoadMore()) {
      return;
    }
    if (getAdapter().isLoadingMore()) {
      this.cancelRequest();
      getAdapter().clearFooter();
    }
  }

  @Override
  public void onRefresh() {
    KLog.d("onRefresh");
    cancelIfRefreshing();
    cancelIfLoadingMore();

    // Chat lists show new messages at the bottom, so pulling down loads the next (earlier) page
    // rather than reloading.
    if (isChatType()) {
      queryPageData(QUERY_TYPE_LOADMORE);
    } else {
      queryPageData(QUERY_TYPE_REFRESH);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Cancels any pending page query, leaves the IM group if IM was enabled, and drops the
    // temporary nickname held by the action menu.
    cancelRequest();
    releaseIM();

    if (topicActionMenu != null) {
      topicActionMenu.clearTempNickname();
    }
  }

  private void handleSendMsg(BasePostRespBean respBean) {
    // A missing state counts as failure with code -1, and only code 0 is success.
    int retCode = respBean.getState() != null ? respBean.getState().getRc() : -1;
    KLog.d(retCode);
    if (retCode != 0) {
      String retMsg = "";
      if (respBean.getState() != null) {
        retMsg = respBean.getState().getMsg();
      }
      // Falls back to a local "submit failed" string when the server gives no message.
      if (TextUtils.isEmpty(retMsg)) {
        retMsg = getResources().getString(R.string.topic_submit_failed);
      }
      Toast.makeText(getContext(), retMsg, Toast.LENGTH_SHORT).show();
      submitFailed(retCode, retMsg);
    } else {
      SendMsgBean msgBean = respBean.parseData(SendMsgBean.class);
      // completeCacheData turns the send response into a MsgBean for display; a null result makes
      // handleAfterMsgSent do nothing.
      MsgBean sentMsgBean = mBiz.completeCacheData(msgBean);
      handleAfterMsgSent(sentMsgBean);
      submitSuccess();
    }
  }

  /**
   * New top-level messages are inserted and scrolled to. A reply joins its parent's sub list when
   * the parent is listed, and is otherwise inserted like a top-level message. Every path bumps the
   * local count by one.
   */
  protected void handleAfterMsgSent(MsgBean sentMsgBean) {
    if (sentMsgBean == null) {
      return;
    }
    // Skips a message whose id is already listed, for example one that handleImMsg inserted first.
    if (msgNotExist(sentMsgBean.getMsgid())) {
      KLog.d(sentMsgBean.getMsgid());
      if (TextUtils.isEmpty(sentMsgBean.getParentId())) {
        insertNewArrivalData(sentMsgBean);
        locate2NewMsg();
        msgCountPlusOne();
      } else {
        MsgBean parentMsg = findParentMsg(sentMsgBean.getParentId());
        if (parentMsg != null) {
          SubMsgBean subMsg = convertToSubMsg(sentMsgBean);
          insertSubMsgToParentMsg(parentMsg, subMsg);
          msgCountPlusOne();
        } else {
          insertNewArrivalData(sentMsgBean);
          locate2NewMsg();
          msgCountPlusOne();
        }
      }
    }
  }

  /**
   * Returns the first row whose msgid matches and records its data index in parentMsgIndex;
   * returns null for a missing parent or an empty list.
   */
  private MsgBean findParentMsg(String parentId) {
    List<MsgBean> dataSource = getAdapterDataSource();
    if (dataSource != null && dataSource.size() > 0) {
      for (int i = 0; i < dataSource.size(); i++) {
        MsgBean temp = dataSource.get(i);
        if (temp.getMsgid().equals(parentId)) {
          parentMsgIndex = i;
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * Copies the fields a reply row shows from the full MsgBean; a null input gives null.
   */
  private SubMsgBean convertToSubMsg(MsgBean msgBean) {
    SubMsgBean subMsg = null;
    if (msgBean != null) {
      subMsg = new SubMsgBean();
      subMsg.setContent(msgBean.getContent());
      subMsg.setMsgid(msgBean.getMsgid());
      subMsg.setTimestamp(msgBean.getTimestamp());
      subMsg.setAccessories(msgBean.getAccessories());
      subMsg.setTopicid(msgBean.getTopicid());
      subMsg.setParentid(msgBean.getParentId());
      subMsg.setSender(msgBean.getSender());
    }
    return subMsg;
  }

  private void insertSubMsgToParentMsg(MsgBean parentMsg, SubMsgBean subMsg) {
    if (parentMsg != null && subMsg != null) {
      parentMsg.setHaschildren(true);
      int origSubCnt = parentMsg.getSubcount();
      // For example, a parent with 3 replies becomes 4 and is marked as having children.
      parentMsg.setSubcount(origSubCnt + 1);
      if (parentMsg.getSubmsgs() != null) {
        // The new reply goes to index 0, so the newest reply is first.
        parentMsg.getSubmsgs().add(0, subMsg);
      } else {
        List<SubMsgBean> subMsgList = new ArrayList<>();
        subMsgList.add(subMsg);
        parentMsg.setSubmsgs(subMsgList);
      }
      // The adapter position is the header count plus the data index; with 1 header and the parent
      // at index 3, item 4 is redrawn.
      getAdapter()
          .notifyItemChanged(getAdapter().getHeaderCount() + parentMsgIndex);
    }
  }

  private void msgCountPlusOne() {
    ++topicMsgCount;
    showMsgCount(topicMsgCount);
  }

  /**
   * Pushes the count to both the action menu and the listener; either may be absent.
   */
  protected void showMsgCount(long msgCount) {
    KLog.d("count:" + msgCount);
    if (topicActionMenu != null) {
      topicActionMenu.showTopicCount(msgCount);
    }
    if (mMsgCountListener != null) {
      mMsgCountListener.updateMsgCount(msgCount);
    }
  }

  /**
   * Takes the first entry whose topic id equals this fragment's topicId and stops there; if none
   * matches, the old count stays.
   */
  private void handleMsgCount(List<MsgCountBean> msgCountBeans) {
    if (msgCountBeans != null && msgCountBeans.size() > 0) {
      for (MsgCountBean countBean : msgCountBeans) {
        if (!TextUtils.isEmpty(countBean.getTopicid()) && countBean.getTopicid()
            .equals(
                topicId)) {
          topicMsgCount = countBean.getMsgcount();
          showMsgCount(topicMsgCount);
          return;
        }
      }
    }
  }

  /**
   * Passes the data index, not the adapter position, of the first matching row to
   * updatePraiseInfo.
   */
  private void handlePraise(String praiseMsgId) {
    List<MsgBean> dataSource = getAdapterDataSource();
    if (dataSource != null && dataSource.size() > 0) {
      for (int i = 0; i < dataSource.size(); i++) {
        MsgBean bean = dataSource.get(i);
        if (praiseMsgId.equals(bean.getMsgid())) {
          updatePraiseInfo(i);
          return;
        }
      }
    }
  }



  protected void showData() {
    recyclerView.showRecycler();
  }

  protected void showEmpty() {
    recyclerView.showEmpty();
  }

  /**
   * Shows the error layout that initData registered on the adapter.
   */
  protected void showError(String msg) {
    recyclerView.showError();
  }

  /**
   * Returns the timestamp of the row at the end opposite to where new messages appear: the last
   * row for COMMENT and LIVEHALL, the first for chat types. With an empty list it returns the
   * timestamp of a new, unfilled MsgBean.
   */
  protected Long getMinDataTime() {
    MsgBean msgBean = new MsgBean();
    List<MsgBean> dataSource = getAdapterDataSource();
    if (dataSource != null && dataSource.size() > 0) {
      switch (getTopicType()) {
        case COMMENT:
        case LIVEHALL:
          msgBean = dataSource.get(dataSource.size() - 1);
          break;
        case LIVECHAT:
        case CHAT:
          msgBean = dataSource.get(0);
          break;
        default:
          break;
      }
    }

    return msgBean.getTimestamp();
  }

  /**
   * With no parent id this sends a main message carrying topicBusinessType; otherwise it sends a
   * reply under getParentId(). Both use the "text2" type and no attachments.
   */
  protected void submitMessage(String message) {
    if (TextUtils.isEmpty(getParentId())) {
      mBiz.sendMainMsg(topicId, message, null,
          "text2",
          topicBusinessType, "");
    } else {
      mBiz.sendSubMsg(topicId, getParentId(), message,
          null,
          "text2", "");
    }
  }

  /**
   * A main message carries both topicBusinessType and the given businessType, while a reply
   * carries only businessType.
   */
  private void sendMsg(String parentId, String message,
                       List<AccessoriesBean> accessories, String msgType,
                       String businessType) {
    if (TextUtils.isEmpty(parentId)) {
      mBiz.sendMainMsg(topicId, message, accessories,
          msgType,
          topicBusinessType, businessType);
    } else {
      mBiz.sendSubMsg(topicId, parentId, message, accessories,
          msgType,
          businessType);
    }
  }

  /**
   * A non-empty imgUrl turns the message into a one-image picture message; otherwise it goes out
   * as text.
   */
  public void sendTxtMsg(String parentId, String message,
                         String businessType, String imgUrl) {
    if (!TextUtils.isEmpty(imgUrl)) {
      List<String> imgUrls = new ArrayList<>();
      imgUrls.add(imgUrl);
      sendImageMsg(parentId, message, imgUrls, businessType);
    } else {
      sendMsg(parentId, message, null, "text2", businessType);
    }
  }

  /**
   * Each URL becomes one attachment typed "picture2". A null or empty list still sends a
   * "picture2" message, with no attachments.
   */
  protected void sendImageMsg(String parentId, String message,
                              List<String> imgUrls, String businessType) {
    List<AccessoriesBean> accessoriesBeans = new ArrayList<>();
    if (imgUrls != null && imgUrls.size() > 0) {
      AccessoriesBean accessory = null;
      for (String url : imgUrls) {
        accessory = new AccessoriesBean();
        accessory.setUrl(url);
        accessory.setType("picture2");
        accessoriesBeans.add(accessory);
      }
    }
    sendMsg(parentId, message, accessoriesBeans, "picture2",
        businessType);
  }

  /**
   * Scrolls to the first data row, just past any headers.
   */
  protected void locateOnClick() {
    if (getAdapterDataCnt() > 0) {
      scrollRecycleToPosition(getHeaderCount());
    }
  }


  /**
   * Scrolls to where new messages appear. In chat types that is the data count plus headers; for
   * example, 1 header and 10 rows gives position 11, the slot after the last row.
   */
  protected void locate2NewMsg() {
    switch (getTopicType()) {
      case COMMENT:
      case LIVEHALL:
        scrollRecycleToPosition(getHeaderCount());
        break;
      case CHAT:
      case LIVECHAT:
        int totalCount = getAdapterDataCnt();
        scrollRecycleToPosition(totalCount + getHeaderCount());
        break;
      default:
        break;
    }
  }

  protected void scrollRecycleToPosition(final int position) {
    if (recyclerView != null) {
      recyclerView.scrollToPosition(position);
    }

  }

  /**
   * Lets subclasses request the next page without going through the adapter footer.
   */
  protected void queryNextPageData() {
    KLog.i(TAG);
    queryPageData(QUERY_TYPE_LOADMORE);
  }

  /**
   * The result comes back as handler message 4104 only on success; that message triggers
   * handlePraise.
   */
  protected void praiseComment(String msgId, boolean isPraise) {
    mBiz.praiseOperate(topicId, msgId, isPraise);
  }

  protected abstract BaseTopicAdapter getAdapter();

  protected abstract String getParentId();

  protected abstract TopicType getTopicType();

  protected abstract int getContentViewRes();

  /**
   * Called on every query, so each query sends a freshly built request.
   */
  protected abstract Request<BaseGetRespBean> getHttpRequest();

  protected abstract List<NameValuePair> getHttpRequestParams(int queryType);

  protected abstract void insertNewArrivalData(MsgBean msgBean);

  /**
   * Must return how many rows were added; hasLoadAllCheck compares that count with getPageSize().
   */
  protected abstract int mergeNextPageData(List<MsgBean> data);

  /**
   * Must return how many rows were added; a positive count triggers a count query and, for chat
   * types, a scroll to the bottom.
   */
  protected abstract int refreshFirstPageData(List<MsgBean> data);

  protected abstract int getPageSize();

  protected void updatePraiseInfo(int position) {
  }

  protected void submitSuccess() {

  }

  protected void submitFailed(int retCode, String retMsg) {

  }

  protected void handleItemClick(MsgBean msgBean) {
  }

  protected void handleTopicInput() {

  }

  /**
   * Subclasses return true to join the topic's IM group on view creation and leave it on destroy.
   */
  protected boolean withIMFunction() {
    return false;
  }

  /**
   * Stops the presenter only if a join had succeeded and created it, but the group is always left
   * when IM is enabled.
   */
  private void releaseIM() {
    if (withIMFunction()) {
      KLog.d("with IM fuc,release");
      if (imPresenter != null) {
        imPresenter.stop();
      }
      TopicImManager.getInstance().topicQuiteGroup(topicId);
    }
  }

  private void initializeIM() {
    if (withIMFunction()) {
      KLog.d("with IM fuc,initialize");
      // The presenter starts only after the join succeeds; join errors are ignored, so no pushed
      // messages arrive in that case.
      TopicImManager.getInstance().topicJoinGroup(topicId,
          new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
              startReceiveMsg();
            }
          });
    }
  }

  private void startReceiveMsg() {
    KLog.d(TAG);
    imPresenter = new ChatPresenter(chatView, topicId,
        TIMConversationType.Group);
    imPresenter.start();
  }

  private void handleImMsg(TIMMessage message) {
    // Only the first element is read, and only custom elements are handled. Their bytes are
    // decoded as UTF-8 JSON into a MsgBean, and any parse error is logged and the message dropped.
    TIMElem elem = message.getElement(0);
    switch (elem.getType()) {
      case Custom:
        TIMCustomElem customElem = (TIMCustomElem) elem;
        try {
          String customMsg = new String(customElem.getData(),
              StandardCharsets.UTF_8);
          KLog.d(customMsg);
          MsgBean msgBean = JSON.parseObject(customMsg, MsgBean.class);
          if (msgNotExist(msgBean.getMsgid())) {
            // An empty list is showing the empty or error view, so it is switched to the data view
            // before the first pushed row goes in.
            if (getAdapterDataCnt() == 0) {
              showData();
            }
            insertNewArrivalData(msgBean);
            locate2NewMsg();
          }
        } catch (Exception e) {
          KLog.e(e);
        }
        break;
      default:
        break;
    }
  }


  public void setTopicBusinessType(String businessType) {
    this.topicBusinessType = businessType;
  }

  /**
   * Adds the action menu to the given container only when both exist; setTopicActionMenu must be
   * called first.
   */
  protected void initActionMenuBar(FrameLayout viewGroup) {
    if (viewGroup != null && topicActionMenu != null) {
      viewGroup.addView(topicActionMenu);
    }
  }

  /**
   * A null menu is ignored. Otherwise the menu's head, input and locate taps are routed to this
   * fragment.
   */
  public void setTopicActionMenu(TopicActionMenu actionMenu) {
    if (actionMenu != null) {
      this.topicActionMenu = actionMenu;
      topicActionMenu.setItemClickInnerCallBack(itemClickInnerCallBack);
    }
  }

  public void setNeedShowMsgCount(boolean isNeed) {
    mShowMsgCount = isNeed;
  }

  /**
   * Pre-fills the current nickname with the cursor at the end. Confirming stores it as a temporary
   * nickname on the action menu, which onDestroy clears.
   */
  private void showChangeNicknameDialog() {
    View changeNicknameView = LayoutInflater.from(getActivity()).inflate(
        R.layout.topic_change_nickname, null);
    final EditText inputEt =
        changeNicknameView.findViewById(R.id.inputEt);
    String originalNickname =
        new TopicCallbackUtil().getUserNickname();
    inputEt.setText(originalNickname);
    if (!TextUtils.isEmpty(originalNickname)) {
      inputEt.setSelection(originalNickname.length());
    }
    CommonDialog changeNicknameDialog =
        new CommonDialog(getActivity(), getActivity().getLocalClassName());
    changeNicknameDialog.addView(changeNicknameView);
    changeNicknameDialog.setCancelable(true);
    changeNicknameDialog.setCanceledOnTouchOutside(true);
    changeNicknameDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
      @Override
      public void onBtnClicked() {
        topicActionMenu.updateTempNickname(
            inputEt.getText().toString());
      }
    }, "确定");
    changeNicknameDialog.setCancleButton(null, "取消");
    changeNicknameDialog.showDialog();
  }


  /**
   * The dialog is built once and reused. When replying, private messages are offered only if the
   * head message's uid is known and differs from the current user's.
   */
  protected void showTextInputDialog() {
    TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
    if (!callbackUtil.isUserLogin(true)) {
      return;
    }

    if (mTopicDialogView == null) {
      mTopicDialogView = new TopicDialogView(getContext(),
          new TopicDialogView.OnCommentBack() {
            @Override
            public boolean onComment(String text) {
              // Empty or whitespace-only text is only logged. The callback always returns false.
              if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                KLog.e("content empty");
              } else {
                KLog.d("submitMessage");
                submitMessage(text);
              }
              return false;
            }
          });
    }
    if (!TextUtils.isEmpty(getParentId())) {
      String headUid = getHeadMsgUId();
      TopicCallbackUtil topicCallbackUtil = new TopicCallbackUtil();
      String myUid = topicCallbackUtil.getUserId();
      mTopicDialogView.setSupportPrivateMsg(TextUtils.isEmpty(headUid) || headUid.equals(myUid)
          ? false : true);
      mTopicDialogView.setUid(headUid);
      mTopicDialogView.setName(getHeadMsgNickName());
    }

    mTopicDialogView.show();
  }


  /**
   * Non-CHAT types use the image-and-text dialog. CHAT uses a single-line dialog built once, after
   * the same login check.
   */
  protected void showSingleLineDialog(MsgBean msg) {
    if (getTopicType() != TopicType.CHAT) {
      showImgTxtDialog(msg);

    } else {
      TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
      if (!callbackUtil.isUserLogin(true)) {
        return;
      }

      if (mCommentDialog == null) {
        mCommentDialog = new SingleLineCommentDialogView(getContext(),
            new SingleLineCommentDialogView.OnSendCommentlistener() {
              @Override
              public void onCommentSend(String text, String parentId) {
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                  KLog.e("content empty");
                } else {
                  KLog.d("submitMessage");
                  // Sent with an empty parent id, so it goes out as a main text message.
                  sendTxtMsg("", text, parentId, "");
                }
              }
            });
      }
      mCommentDialog.setParentMsg(msg);

      mCommentDialog.show();
    }
  }

  protected void showImgTxtDialog(MsgBean msg) {
    TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
    if (!callbackUtil.isUserLogin(true)) {
      return;
    }

    if (mTopicImgTxtDialogView == null) {
      mTopicImgTxtDialogView = new TopicImgTxtDialogView(getContext(),
          new TopicImgTxtDialogView.OnCommentBack() {
            @Override
            public boolean onComment(String text, String url,
                                     String businessType,
                                     String parentId) {
              // The dialog's parent id wins, and the fragment's own parent id is used when the
              // dialog gives none.
              sendTxtMsg(TextUtils.isEmpty(parentId) ? getParentId() : parentId, text, businessType,
                  url);
              return false;
            }
          });
    }
    mTopicImgTxtDialogView.setParentMsg(msg);
    mTopicImgTxtDialogView.setSupportImg(true);
    mTopicImgTxtDialogView.show();
  }

  protected String getHeadMsgUId() {
    return "";
  }

  protected String getHeadMsgNickName() {
    return "";
  }


  private void cancelRequest() {
    if (request != null) {
      request.cancel();
    }
  }

  /**
   * Replaces the stored request, adds the parameters for this query type, and queues it with the
   * query type as its key.
   */
  private void queryPageData(int responseKey) {
    request = this.getHttpRequest();
    List<NameValuePair> params = this.getHttpRequestParams(responseKey);
    TopicHttpRequestManager.addGetRequestParams(request, params);
    TopicHttpRequestManager.getInstance().addToRequestQueue(responseKey, request, responseListener);
  }

  private OnResponseListener<BaseGetRespBean> responseListener
      = new OnResponseListener<BaseGetRespBean>() {

    @Override
    public void onStart(int what) {
      KLog.d(TAG, "start http request:" + what);
    }

    @Override
    public void onSucceed(int what, Response<BaseGetRespBean> response) {
      KLog.d(TAG, "http request succeed:" + what);
      BaseGetRespBean respBean = response.get();
      // Success needs both a body and isSuccess(); anything else goes to handleQueryFailed with
      // the server message, if any.
      if (respBean != null && respBean.isSuccess()) {
        MsgListBean listBean = respBean.parseData(MsgListBean.class)
            ;

        List<MsgBean> dtoList = listBean.getRows();
        // A successful response with no rows goes to the no-data handling instead.
        if (dtoList != null && dtoList.size() > 0) {
          int addNum = 0;
          switch (what) {
            case QUERY_TYPE_REFRESH:
              KLog.d(TAG, "刷新成功");
              addNum = refreshFirstPageData(dtoList);
              if (addNum > 0) {
                queryMsgCount();
                switch (getTopicType()) {
                  case CHAT:
                  case LIVECHAT:
                    // In chat types the newest rows are at the bottom, so the list scrolls there
                    // after the first page arrives.
                    scrollRecycleToPosition(getAdapterDataCnt() + getHeaderCount());
                    break;
                }
              }
              hasLoadAllCheck(addNum);
              resetDataLayout();
              break;
            case QUERY_TYPE_LOADMORE:
              KLog.d(TAG, "加载更多成功");
              addNum = mergeNextPageData(dtoList);
              hasLoadAllCheck(addNum);
              break;
            default:
              break;
          }
        } else {
          handleQueryNoData(what);
        }
      } else {
        String errMsg = "";
        if (respBean != null && respBean.getState() != null) {
          errMsg = respBean.getState().getMsg();
        }
        handleQueryFailed(what, errMsg);
      }
    }

    @Override
    public void onFailed(int what, Response<BaseGetRespBean> response) {
      KLog.d(TAG, "http request failed, "
          + BaseHttpResponseHandler.getResponseLog(response));
      String msgData =
          BaseHttpResponseHandler.dealOnFailWithoutToast(response);
      // A network failure is handled like any other failed query.
      handleQueryFailed(what, msgData);
    }

    @Override
    public void onFinish(int what) {
      KLog.d(TAG, "finish http request:" + what);
      if (QUERY_TYPE_REFRESH == what) {
        // Only refresh queries stop the swipe spinner here.
        if (isRefreshing()) {
          swipeToLoadLayout.setRefreshing(false);
        }
      }
    }
  };

  /**
   * Fewer rows than a page means the end was reached; for example, with a page size of 20, adding
   * 15 sets hasLoadAllData to true and adding 20 sets it to false.
   */
  private void hasLoadAllCheck(int count) {
    if (supportLoadMore()) {
      if (count < getPageSize()) {
        hasLoadAllData = true;
      } else {
        hasLoadAllData = false;
      }
    }
  }

  /**
   * Receives every count shown by showMsgCount, alongside the action menu.
   */
  public interface OnMsgCountListener {
    void updateMsgCount(long count);
  }

  public void setMsgCountListener(OnMsgCountListener listener) {
    this.mMsgCountListener = listener;
  }

}
