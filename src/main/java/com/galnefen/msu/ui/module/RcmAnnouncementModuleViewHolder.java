/*
 * Shows a scrolling announcement bar: a MarqueeView that cycles through titles, an optional title
 * image and a "more" button. The style bean selects the source. Type 1 is an announcement list;
 * type 2 with action type 17 or 18 is a column-content list; both are fetched from the network and
 * cached under one key. Any other style becomes a single inner-link entry built from the style's
 * own action fields. mAnnouncementData holds AnnouncementAppBean or ColumnContentBean elements
 * depending on that source, and initAnnouncement and its click handler cast by the same source
 * test. initAnnouncement reads mRootView and marqueeView, so createView must run before data
 * reaches it.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.MarqueeView;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.AnnouncementAppBean;
import com.galnefen.msu.http.bean.AnnouncementStyleBean;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.LinkActionBean;
import com.galnefen.msu.http.bean.PageAnnouncementListBean;
import com.galnefen.msu.http.bean.PageCollectListBean;
import com.galnefen.msu.ui.viewholder.ViewHolderHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务模块: 滚动显示的资讯公告栏
 */
public class RcmAnnouncementModuleViewHolder extends BaseModuleViewHolder {

    /** 信息列表接口 **/
    private Request<BaseRespBean> mAnnouncementRequest;

    /**
     * Raw list whose element type follows the source: ColumnContentBean for a section column link,
     * AnnouncementAppBean otherwise.
     */
    private List mAnnouncementData;

    private View mRootView;

    private ImageView mMoreBtn;
    private BImageView mTitle;
    private RelativeLayout mAnnouncementParent;

    /**
     * Decides the data source, single or double row height, the title image and where the "more"
     * button leads.
     */
    private AnnouncementStyleBean mAnnouncementStyleBean;

    private MarqueeView marqueeView;

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            // Cache compare-and-store happens only when belong is 0; other belong values always
            // refresh.
            if (getBelong() == 0) {
                String cachedRespData =
                        CacheDao.getDao().getCache("key_get_announcement_list", mModuleId);
                String respData = response.getData();
                if (!TextUtils.isEmpty(cachedRespData) && cachedRespData.equals(respData)) {
                    KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
                CacheDao.getDao().setCache("key_get_announcement_list", mModuleId, respData);
            }

            // requestData only sends this request for the announcement or section-link sources, so
            // the else branch here parses the column-content list.
            if (isAnnouncement()) {
                PageAnnouncementListBean announcementData = response.parseData(PageAnnouncementListBean.class);
                mAnnouncementData = announcementData.getRows();
            } else {
                PageCollectListBean collectListBean = response.parseData(PageCollectListBean.class);
                mAnnouncementData = collectListBean.getRows();
            }

            // Redraws the marquee with the new rows; a response equal to the cache returned
            // earlier and left the current marquee in place.
            initAnnouncement(mAnnouncementData);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            sendRequestCallBack();
        }
    };

    public RcmAnnouncementModuleViewHolder(Context context, ColumnBean columnBean,
            OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);

        BaseRespBean response = new BaseRespBean();
        response.setData(columnBean.getStyle());
        // Style parsed from the column's style JSON through BaseRespBean.parseData.
        mAnnouncementStyleBean = response.parseData(AnnouncementStyleBean.class);
    }

    @Override
    public void loadCache() {
        String dataStr = CacheDao.getDao().getCache("key_get_announcement_list", mModuleId);
        if (!TextUtils.isEmpty(dataStr)) {
            BaseRespBean response = new BaseRespBean();
            response.setData(dataStr);

            // The cached string is parsed with the same source test as a live response; for the
            // inner-link source the cache is not read.
            if (isAnnouncement()) {
                PageAnnouncementListBean announcementData = response.parseData(PageAnnouncementListBean.class);
                mAnnouncementData = announcementData.getRows();
            } else if (isSectionColumnLink()) {
                PageCollectListBean collectListBean = response.parseData(PageCollectListBean.class);
                mAnnouncementData = collectListBean.getRows();
            }
        }
        // The inner-link source never uses the network or the cache, so its single entry is built
        // from the style right here.
        if (!isAnnouncement() && !isSectionColumnLink()) {
            initInnerLinkData();
        }

        // 通知缓存数据已取到
        sendCacheCallBack();
    }

    /**
     * Builds a one-item list titled with the style's actionTitle and linking to its actionType and
     * actionUrl, so the marquee shows that single entry.
     */
    private void initInnerLinkData() {
        AnnouncementAppBean announcementAppBean = new AnnouncementAppBean();
        announcementAppBean.setTitle(mAnnouncementStyleBean.getActionTitle());
        LinkActionBean actionBean = new LinkActionBean();
        actionBean.setActionType(mAnnouncementStyleBean.getActionType());
        actionBean.setActionUrl(mAnnouncementStyleBean.getActionUrl());
        announcementAppBean.setActionInfo(actionBean);

        List dataList = new ArrayList();
        dataList.add(announcementAppBean);

        mAnnouncementData = dataList;
    }

    @Override
    protected View createView(ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        mRootView = inflater.inflate(R.layout.col_content_announcement_item, parentView, false);

        marqueeView = (MarqueeView) mRootView.findViewById(R.id.marqueeView);
        mTitle = (BImageView) mRootView.findViewById(R.id.title);
        mMoreBtn = (ImageView) mRootView.findViewById(R.id.announcement_more);
        mAnnouncementParent = (RelativeLayout) mRootView.findViewById(R.id.announcement_parent);

        // A row number of exactly 1 gives a single-line marquee; any other value is treated as
        // double height here and in initAnnouncement.
        marqueeView.setShowSingleLine(mAnnouncementStyleBean.getRowNumber() == 1);

        String picUrl = mAnnouncementStyleBean.getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            int iconHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_icon_single_height);
            // The title image height follows the same rule: the single-height dimension for one
            // row, the double-height dimension otherwise.
            if (mAnnouncementStyleBean.getRowNumber() != 1) {
                iconHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_icon_double_height);
            }
            ViewGroup.LayoutParams lp = mTitle.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = iconHeight;
            mTitle.setLayoutParams(lp);

            // The image is loaded only when a picture URL is set; otherwise the title view keeps
            // its layout defaults.
            Glide.with(mContext).load(picUrl).into(mTitle);
        }

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the full announcement list for this area; every other type follows
                // the style's link action and content id.
                if (mAnnouncementStyleBean.getType() == 1) {
                    GotoActivityHelper.gotoAnnouncementListActivity(mContext, mAnnouncementStyleBean.getActionTitle(),
                            getleagueareaId());
                } else {
                    GotoActivityHelper.doLinkMsgRedirect(mContext, mAnnouncementStyleBean.getActionType(),
                            mAnnouncementStyleBean.getActionUrl(), mAnnouncementStyleBean.getActionContentId(),
                            null);
                }
            }
        });
        // Applies data already gathered by loadCache before the view existed.
        initAnnouncement(mAnnouncementData);
        return mRootView;
    }

    @Override
    protected void requestData() {
        // Only these two sources have server-side content; the inner-link source never sends a
        // request.
        if (isAnnouncement() || isSectionColumnLink()) {
            if (mAnnouncementRequest != null) {
                mAnnouncementRequest.cancel();
            }
            mAnnouncementRequest =
                    HttpRequestManager.getInstance().createGetNoticeModuleContentListRequest();

            List<NameValuePair> requestParams = new ArrayList<>();
            requestParams.add(new NameValuePair("moduleId", mModuleId));
            requestParams.add(new NameValuePair("belong", getBelong()));
            requestParams.add(new NameValuePair("type", mAnnouncementStyleBean.getType()));
            requestParams.add(new NameValuePair("size", mAnnouncementStyleBean.getSize()));
            requestParams.add(new NameValuePair("actionType", mAnnouncementStyleBean.getActionType()));
            requestParams.add(new NameValuePair("actionUrl", mAnnouncementStyleBean.getActionUrl()));

            HttpRequestManager.addRequestParams(mAnnouncementRequest, requestParams);

            HttpRequestManager.getInstance().addToRequestQueue(0, mAnnouncementRequest, mResponseListener);

        } else {
            //没有获取到数据源就使用内部链接
            if (mCallBack == null) {
                // With no callback, the inner-link entry is built if needed and drawn directly;
                // with a callback only completion is signalled, and createView draws the data
                // built in loadCache.
                if (mAnnouncementData == null) {
                    initInnerLinkData();
                }
                initAnnouncement(mAnnouncementData);
            } else {
                sendRequestCallBack();
            }
        }
    }

    @Override
    protected boolean hasData() {
        return !(mAnnouncementData == null || mAnnouncementData.size() <= 0);
    }

    private void initAnnouncement(final List data) {
        KLog.d();
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        // Empty or null data clears the marquee's child views and collapses the bar to height 0.
        if (data == null || data.size() <= 0) {
            marqueeView.removeAllViews();

            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置资讯内容的高度
            ViewGroup.LayoutParams pLp = mAnnouncementParent.getLayoutParams();
            // Content height: the single-row dimension for row number 1, the double-row dimension
            // otherwise.
            if (mAnnouncementStyleBean.getRowNumber() == 1) {
                pLp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_single_height);
            } else {
                pLp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_double_height);
            }
            mAnnouncementParent.setLayoutParams(pLp);

            List<String> textList = new ArrayList<String>();
            // Elements are ColumnContentBean only for the section-link source; the announcement
            // and inner-link sources both hold AnnouncementAppBean, so they share the else branch.
            if (!isAnnouncement() && isSectionColumnLink()) {
                for (int i = 0; i < data.size(); i++) {
                    ColumnContentBean colContentBean = (ColumnContentBean) data.get(i);
                    String itemTálte = colContentBean.getTitle();
                    textList.add(itemTálte);
                }

            } else {
                for (int i = 0; i < data.size(); i++) {
                    AnnouncementAppBean tempBean = (AnnouncementAppBean) data.get(i);
                    String itemTálte = tempBean.getTitle();
                    textList.add(itemTálte);
                }
            }
            // Titles enter from the bottom and leave at the top; textList keeps the same order as
            // data.
            marqueeView.startWithList(textList, R.anim.anim_bottom_in, R.anim.anim_top_out);
            // The handler captures the list passed to this call, so a click position indexes the
            // same list that produced the titles.
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    if (!isAnnouncement() && isSectionColumnLink()) {
                        ColumnContentBean colContentBean = (ColumnContentBean) data.get(position);
                        ViewHolderHelper.startDetailActivity(mContext, colContentBean);
                    } else {
                        AnnouncementAppBean announcementAppBean = (AnnouncementAppBean) data.get(position);
                        if (announcementAppBean == null) {
                            return;
                        }
                        gotoAnnouncementDetailPage(announcementAppBean);
                    }
                }
            });
        }
        mRootView.setLayoutParams(lp);
    }

    private void gotoAnnouncementDetailPage(AnnouncementAppBean announcementInfoBean) {
        // 保存点击历史
        ClickHistoryHelper.saveReadStatus(announcementInfoBean.getActionInfo().getActionType(),
                announcementInfoBean.getId());

        // The read status is saved, keyed by action type and announcement id, before the link
        // action is followed.
        GotoActivityHelper.doLinkActionRedirect(mContext, announcementInfoBean.getActionInfo());
    }

    /**
     * 是否是资讯列表
     * @return true-资讯列表 false-其他
     */
    private boolean isAnnouncement() {
        if (mAnnouncementStyleBean != null) {
            // A null style counts as neither source, which leads loadCache to build the inner-link
            // entry.
            return mAnnouncementStyleBean.getType() == 1;
        }
        return false;
    }

    /**
     * 是否是栏目链接
     * @return true 栏目链接  false
     */
    private boolean isSectionColumnLink() {
        if (mAnnouncementStyleBean != null) {
            int sourceType = mAnnouncementStyleBean.getType();
            int actionType = mAnnouncementStyleBean.getActionType();
            // Both conditions are needed; for example, type 2 with an action type other than 17 or
            // 18 falls through to the inner-link source.
            if (sourceType == 2
                    && (actionType == 17
                    || actionType == 18)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
