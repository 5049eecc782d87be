/*
 * Builds the header of a video detail screen by inflating its layout into itself. The header shows
 * the title, a collapsible description, the play count, channel logo and name, the praise and
 * subscribe state, share and gift buttons, and two horizontal lists: one of issues and one of
 * related programs. setData stores the activity, the video and the album id, then fills the text,
 * builds both adapters and requests the first page of related programs. User actions are passed to
 * a UserOperateClickLister, and issue selection goes to an IssuePlayCallBack. Set the operate
 * listener before setData so the initial praise and subscribe state can be read from it.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerVideoDetailDecoration;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.PageVideoListBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.adapter.VideoIssueAdapter;
import com.galnefen.msu.ui.adapter.VideoProgramAdapter;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailView extends LinearLayout {

    /**
     * Request codes passed through as `what`, so the one response listener can tell a first-page
     * load, which replaces the list, from a load-more, which appends.
     */
    private static final int HTTP_REQUEST_PROGRAM_REFRESH = 2001;
    private static final int HTTP_REQUEST_PROGRAM_MORE = 2002;
    private RelativeLayout mCurIssueLayout;
    private TextView mIssueGoBack;
    private EasyRecyclerView mIssueContent;
    private EasyRecyclerView mProgramContent;
    private RelativeLayout mPastProgramLayout;
    private TextView titleTV = null;
    private TextView descTV = null;
    private TextView lookedCountTV = null;
    private ImageView descDisplayIV = null;
    private LinearLayout praisedLL = null;
    private ImageView praisedIV = null;
    private TextView praisedCountTV = null;
    private RoundCornerImageView channelLogoIV = null;
    private TextView channelNameTV = null;
    private TextView lookTV = null;
    private TextView subscribeTV = null;
    private String channelId;
    /**
     * Copied from the video in setData and shown trimmed by initUI; a null video leaves the
     * earlier values in place.
     */
    private String channelName;
    private String albumId;

    private View shareWXLL = null;
    private View shareFriendLL = null;
    private View shareWeiBoLL = null;

    private View giftLL = null;
    private TextView giftCountTV = null;
    private LinearLayout giftIconLL = null;
    private LinearLayout giftLine1 = null;
    private LinearLayout giftLine2 = null;
    private LinearLayout giftLine3 = null;

    /**
     * Comes from setData. It is used for the adapters, the layout managers and web page
     * navigation, and its destroyed state makes late responses be dropped.
     */
    private Activity mActivity = null;
    private VideoBean videoDetailBean = null;
    private UserOperateClickLister operateClickLister = null;

    /**
     * The index of the last program page loaded successfully, while mProgramNextIdx is the page
     * being requested. Example: after a refresh both are 0. A load-more sets next to 1 and sends
     * idx 1*20=20, and on success cur becomes 1. If that request fails, cur stays 0, so the next
     * load-more asks for page 1 again.
     */
    private int mProgramCurIdx = 0;
    private int mProgramNextIdx = 0;
    private int mProgramPageSize = 20;   //一页显示的条数
    private VideoIssueAdapter mIssueAdapter;
    private VideoProgramAdapter mProgramAdapter;
    private IssuePlayCallBack mIssueCallBack;
    /**
     * The play URL of the issue currently chosen; null means the main video is playing and no
     * issue is highlighted.
     */
    private String mCurPlayIssueUrl;
    private Request<BaseRespBean> mIssueRequest;
    /**
     * Kept so that a new related-list fetch cancels the one still pending, leaving only the latest
     * request in flight.
     */
    private Request<BaseRespBean> mProgramRequest;

    /**
     * Every constructor runs createView, so the view works the same whether it is built in code or
     * inflated from XML.
     */
    public VideoDetailView(Context context) {
        super(context);
        createView();
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView();
    }

    public UserOperateClickLister getOperateClickLister() {
        return operateClickLister;
    }

    public void setOperateClickLister(UserOperateClickLister operateClickLister) {
        this.operateClickLister = operateClickLister;
    }

    /**
     * Inflates the header layout with this view as root, so the returned view is this one. Every
     * listener reads its fields only when clicked, so the operate listener, the callback and the
     * data can all be set after construction.
     */
    private void createView() {
        KLog.d();
        View view = inflate(getContext(), R.layout.video_detail_header, this);
        mCurIssueLayout = view.findViewById(R.id.current_issue_layout);
        mIssueGoBack = view.findViewById(R.id.issue_goback);
        mIssueGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving an issue hides the button and clears both the stored URL and the adapter
                // highlight, so the same issue can be picked again later. Nothing happens without
                // a callback.
                if (mIssueCallBack != null) {
                    mIssueGoBack.setVisibility(View.GONE);
                    mCurPlayIssueUrl = null;
                    mIssueAdapter.setCurUrl(null);
                    mIssueCallBack.goBackMain();
                }
            }
        });
        mIssueContent = view.findViewById(R.id.issue_content);
        mPastProgramLayout = view.findViewById(R.id.past_program_layout);
        mProgramContent = view.findViewById(R.id.program_content);
        titleTV = view.findViewById(R.id.title_tv);
        descTV = view.findViewById(R.id.desc_tv);
        lookedCountTV = view.findViewById(R.id.looked_count_tv);
        descDisplayIV = view.findViewById(R.id.desc_display_icon);
        descDisplayIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the description between shown and hidden and swaps the arrow icon
                // to match.
                if (descTV.getVisibility() == VISIBLE) {
                    descTV.setVisibility(View.GONE);
                    descDisplayIV.setImageResource(R.drawable.video_arrow_down);
                } else {
                    descTV.setVisibility(View.VISIBLE);
                    descDisplayIV.setImageResource(R.drawable.video_arrow_up);
                }
            }
        });

        // Stays hidden until initUI finds a non-empty description.
        descDisplayIV.setVisibility(View.GONE);

        praisedCountTV = view.findViewById(R.id.praise_tv);
        praisedIV = view.findViewById(R.id.praise_iv);
        praisedLL = view.findViewById(R.id.praise_ll);
        praisedLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    operateClickLister.onPraise();
                }
            }
        });

        channelLogoIV = view.findViewById(R.id.channel_logo_icon);
        channelNameTV = view.findViewById(R.id.channel_name_tv);
        lookTV = view.findViewById(R.id.look_txt);

        channelLogoIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setData are ignored because no video, and so no channel id, is known
                // yet.
                if (videoDetailBean != null) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), videoDetailBean.getChannelId());
                }
            }
        });
        channelNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoDetailBean != null) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), videoDetailBean.getChannelId());
                }
            }
        });
        lookTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the look and subscribe texts call onSubcribe, and updateSubscribedStatus
                // shows only one of them, so the same callback serves both states; rapid repeat
                // taps are dropped.
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (operateClickLister != null) {
                    operateClickLister.onSubcribe();
                }
            }
        });
        subscribeTV = view.findViewById(R.id.subscribe_txt);
        subscribeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (operateClickLister != null) {
                    operateClickLister.onSubcribe();
                }
            }
        });

        shareWXLL = view.findViewById(R.id.shareWX_LL);
        shareFriendLL = view.findViewById(R.id.shareFriend_LL);
        shareWeiBoLL = view.findViewById(R.id.shareWeiBo_LL);
        giftLL = view.findViewById(R.id.gift_LL);
        giftIconLL = view.findViewById(R.id.giftIcon_LL);
        giftCountTV = view.findViewById(R.id.giftCountTv);
        giftLine1 = view.findViewById(R.id.img_line1);
        giftLine2 = view.findViewById(R.id.img_line2);
        giftLine3 = view.findViewById(R.id.img_line3);

        shareWXLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    // Share targets are passed as the integers 1, 2 and 3; the listener decides
                    // what each one means.
                    operateClickLister.onShare(1);
                }
            }
        });
        shareFriendLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    operateClickLister.onShare(2);
                }
            }
        });
        shareWeiBoLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    operateClickLister.onShare(3);
                }
            }
        });

        giftLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    operateClickLister.onPay();
                }
            }
        });

        giftIconLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the host followed directly by app/article/reward.html?a= and the
                // video id. The format adds no separator, so the host string must carry its own
                // trailing one. With an empty host the tap does nothing.
                String h5Host = HtmlPageHelper.getH5Host();
                if (!TextUtils.isEmpty(h5Host)) {//跳转到h5页面
                    String url = String.format("%sapp/article/reward.html?a=%s", h5Host, videoDetailBean.getId());
                    GotoActivityHelper.gotoComWebPage(mActivity, url, false);
                }
            }
        });
    }

    public void setGoBackBtnVisibility(int visibility) {
        if (mIssueGoBack != null) {
            mIssueGoBack.setVisibility(visibility);
        }
    }

    /**
     * The order of the calls matters. The channel fields must be set before initUI reads
     * channelName, and initList must create the adapters before the fetch's response fills them.
     */
    public void setData(Activity actv, VideoBean video, String albumId) {
        mActivity = actv;
        videoDetailBean = video;
        this.albumId = albumId;
        if (videoDetailBean != null) {
            this.channelId = videoDetailBean.getChannelId();
            this.channelName = videoDetailBean.getChannelName();
        }
        initUI();
        initList();
        getRelationVideoList(HTTP_REQUEST_PROGRAM_REFRESH);
    }

    private void initUI() {
        titleTV.setText(videoDetailBean.getName());
        // The description is filled and made visible only when it is non-empty; otherwise the view
        // keeps its previous state.
        if (!TextUtils.isEmpty(videoDetailBean.getDescription())) {
            descTV.setText(videoDetailBean.getDescription());
            descTV.setVisibility(View.VISIBLE);
            descDisplayIV.setVisibility(View.VISIBLE);
        }

        lookedCountTV.setText(videoDetailBean.getViewCount() + "次播放");
        channelNameTV.setText(channelName.trim());
        // Starts in the unsubscribed display; the listener's info below may switch it.
        lookTV.setVisibility(View.INVISIBLE);
        subscribeTV.setVisibility(View.VISIBLE);

        // 40dp is converted to pixels and given to the resize helper, so the requested image fits
        // the logo's displayed size.
        int channelLogoDispHeight = CommonUtil.dp2px(getContext(), 40);
        String itemDispLogoUrl = videoDetailBean.getChannelIcon();
        if (!TextUtils.isEmpty(itemDispLogoUrl)) {
            RequestOptions options = new RequestOptions();
            // The placeholder and the error image are the same default logo. RESOURCE caches only
            // the decoded, transformed result on disk.
            options.centerCrop().placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Loading through the application context ties the request to the app lifecycle rather
            // than to this screen.
            Glide.with(AppApplication
                    .getApp()
                    .getApplicationContext())
                    .load(ImageProcessHelper
                            .getResizedWidthImgUrl(itemDispLogoUrl, channelLogoDispHeight))
                    .apply(options)
                    .into(channelLogoIV);
        }

        // A praise flag of exactly 1 counts as praised; this runs only when the listener and its
        // info are both present.
        if (operateClickLister != null && operateClickLister.getContentOperateInfoBean() != null) {
            ContentOperateInfoBean info = operateClickLister.getContentOperateInfoBean();
            boolean isPraised = info.getPraiseFlag() == 1;
            int praisedCount = info.getPraiseNum();
            updatePraiseStatus(isPraised, praisedCount);
        }

        if (operateClickLister != null && operateClickLister.getContentOperateInfoBean() != null) {
            //是否订阅
            boolean isSubscribed = false;
            // A concern flag of exactly 1 counts as subscribed.
            isSubscribed = operateClickLister.getContentOperateInfoBean().getConcernFlag() == 1;
            updateSubscribedStatus(isSubscribed);
        }
    }

    private void initList() {
        // The issue adapter gets the current play URL to mark the item that matches it, and the
        // program adapter gets the current video id.
        mIssueAdapter = new VideoIssueAdapter(mActivity, videoDetailBean.getPlayUrl());
        mProgramAdapter = new VideoProgramAdapter(mActivity, videoDetailBean.getId());
        mIssueContent.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, HORIZONTAL, false));
        mIssueContent.addItemDecoration(new DividerVideoDetailDecoration(getResources().getDimensionPixelOffset(R.dimen.length_10dp), getResources().getDimensionPixelOffset(R.dimen.length_10dp)));
        mProgramContent.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, HORIZONTAL, false));
        mProgramContent.addItemDecoration(new DividerVideoDetailDecoration(getResources().getDimensionPixelOffset(R.dimen.length_10dp), getResources().getDimensionPixelOffset(R.dimen.length_14dp)));

        mIssueContent.setAdapter(mIssueAdapter);
        mProgramContent.setAdapter(mProgramAdapter);
        mIssueAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check skips positions outside the data. An empty URL, or the URL
                // already playing, is ignored, so tapping the current issue again does not restart
                // it. The URL is recorded and highlighted even without a callback, but the go-back
                // button and onPlay need one.
                if (mIssueAdapter.getAllData() != null && mIssueAdapter.getAllData().size() > position) {
                    VideoBean video = mIssueAdapter.getItem(position);
                    String playUrl = video.getPlayUrl();
                    if (TextUtils.isEmpty(playUrl) || playUrl.equals(mCurPlayIssueUrl)) {
                        return;
                    }

                    mCurPlayIssueUrl = playUrl;
                    mIssueAdapter.setCurUrl(playUrl);
                    if (mIssueCallBack != null) {
                        mIssueGoBack.setVisibility(VISIBLE);
                        mIssueCallBack.onPlay(position, video);
                    }
                }
            }
        });
        mProgramAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mProgramAdapter.getAllData() != null && mProgramAdapter.getAllData().size() > position) {
                    VideoBean video = mProgramAdapter.getItem(position);
                    // A related program opens a new play screen, passing its id and viewing
                    // rights.
                    GotoActivityHelper.gotoPlayVideoActivityFromDetailRelative(getContext(), video.getId(), video.getViewingRights());
                }
            }
        });
    }

    /**
     * Exactly one of the two texts is visible at a time. INVISIBLE rather than GONE keeps their
     * space, so the layout does not shift when the state toggles.
     */
    public void updateSubscribedStatus(boolean isSubscribed) {
        if (isSubscribed) {
            lookTV.setVisibility(View.VISIBLE);
            subscribeTV.setVisibility(View.INVISIBLE);
        } else {
            lookTV.setVisibility(View.INVISIBLE);
            subscribeTV.setVisibility(View.VISIBLE);
        }
    }

    public void updatePraiseStatus(boolean isPraised, int praisedCount) {
        KLog.d("updatePraiseStatus praised:" + isPraised + " count:" + praisedCount);
        // Example: (true, 0) shows the lit icon and a blank count. A count of zero or less shows
        // spaces instead of a number, so the text view keeps some width.
        int resId = isPraised ? R.drawable.comment_zan_light : R.drawable.comment_zan;
        if (praisedIV != null) {
            praisedIV.setImageResource(resId);
        }

        if (praisedCountTV != null) {
            if (praisedCount > 0) {
                praisedCountTV.setText("" + praisedCount);
            } else {
                praisedCountTV.setText("     ");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d(" visibility " + visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d(" Attached");
    }

    private void getRelationVideoList(int requestCode) {
        // Does nothing without a video, or unless its related flag is exactly 1, so the program
        // section keeps its layout default.
        if (videoDetailBean == null || videoDetailBean.getRelatedFlag() != 1) {
            //不支持相关视频不处理
            return;
        }

        // A refresh resets both indexes to 0; a load-more targets the page after the last one that
        // succeeded.
        if (requestCode == HTTP_REQUEST_PROGRAM_REFRESH) {
            mProgramCurIdx = mProgramNextIdx = 0;
        } else if (requestCode == HTTP_REQUEST_PROGRAM_MORE) {
            mProgramNextIdx = mProgramCurIdx + 1;
        }

        if (mProgramRequest != null) {
            mProgramRequest.cancel();
            mProgramRequest = null;
        }
        mProgramRequest = HttpRequestManager.getInstance().createGetRelatedVideoListRequest();
        String token = UserData.getInstance().getOauthToken();
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent only when one exists, so signed-out users still get the list.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }

        params.add(new NameValuePair("videoId", videoDetailBean.getId()));
        params.add(new NameValuePair("autoRelatedFlag", videoDetailBean.getAutoRelatedFlag()));
        // The offset is the page times the page size; for example, page 2 gives idx 40.
        params.add(new NameValuePair("idx", mProgramNextIdx * mProgramPageSize));
        params.add(new NameValuePair("size", mProgramPageSize));
        params.add(new NameValuePair("resourceType", 1));
        if (!TextUtils.isEmpty(albumId)) {
            params.add(new NameValuePair("albumId", albumId));
        }

        HttpRequestManager.addRequestParams(mProgramRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(requestCode, mProgramRequest,
                new BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean response) {
                        super.onSuccess(what, response);
                        // Responses that arrive after the activity is destroyed, or before the
                        // adapters exist, are dropped.
                        if (mActivity == null || mActivity.isDestroyed() || mProgramAdapter == null)
                            return;
                        if (response != null) {
                            PageVideoListBean programListInfo = response.parseData(PageVideoListBean.class);
                            if (programListInfo != null) {
                                // On a first page with rows, the section is shown and the list
                                // replaced, and load-more is switched on only when totalCount
                                // exceeds the rows received. For example, 35 total with 20 rows
                                // enables it, while 20 total does not. An empty first page hides
                                // the section.
                                if (what == HTTP_REQUEST_PROGRAM_REFRESH) {
                                    if (programListInfo.getRows() != null && programListInfo.getRows().size() > 0) {
                                        List<VideoBean> programList = programListInfo.getRows();
                                        mPastProgramLayout.setVisibility(View.VISIBLE);
                                        mProgramAdapter.setData(programList);
                                        if (programListInfo.getTotalCount() > programList.size()) {
                                            setProgramMoreListener();
                                        }
                                    } else {
                                        mPastProgramLayout.setVisibility(View.GONE);
                                    }

                                } else if (what == HTTP_REQUEST_PROGRAM_MORE) {
                                    // The page index is committed only here, after success, and
                                    // the rows are appended.
                                    mProgramCurIdx = mProgramNextIdx;
                                    mProgramAdapter.addAll(programListInfo.getRows());
                                }
                            }
                        }
                    }
                });
    }

    private void setProgramMoreListener() {
        // Registers the footer that asks for the next page when reached, and the footer shown once
        // the adapter reports no more data.
        mProgramAdapter.setMore(R.layout.video_detail_item_more_view, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRelationVideoList(HTTP_REQUEST_PROGRAM_MORE);
            }
        });
        mProgramAdapter.setNoMore(R.layout.video_detail_item_no_more_view);
    }


    /**
     * Without a callback, issue taps only update the highlight, and the go-back button does
     * nothing.
     */
    public void setIssuePlayCallBack(IssuePlayCallBack callBack) {
        mIssueCallBack = callBack;
    }

    /**
     * Implemented by the host screen. getContentOperateInfoBean is read once, in initUI, while the
     * other methods run on the matching taps.
     */
    public interface UserOperateClickLister {
        public ContentOperateInfoBean getContentOperateInfoBean();

        public void onSubcribe();

        public void onPraise();

        public void onPay();

        public void onShare(int shareType);
    }

    /**
     * onPlay receives the tapped position and item after the selection has been recorded;
     * goBackMain runs after the issue state is cleared.
     */
    public interface IssuePlayCallBack {
        void onPlay(int idx, VideoBean video);

        void goBackMain();
    }
}
