/*
 * Shows a module's focus pictures in a BGABanner, where each item is either an image or a looping
 * video. The constructor parses the column's style string into display settings, and createView
 * applies them together with a transition effect read from settings. Data comes from the cache in
 * loadCache or from a focus picture request in requestData, whose listener updates the cache,
 * fills mFocusData and rebinds the banner through setBannerData. The class serves as the banner's
 * delegate, adapter and page listener, so fillBannerItem chooses per item between the image and
 * video views, and clicks open the item's linked action.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGAPageChangeListener;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.helper.GalnefenPlayerHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.FocusPicBean;
import com.galnefen.msu.http.bean.FocusPicStyleBean;
import com.galnefen.player.controller.BannerFocusController;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>描述：焦点图 View 封装</p>
 */

public class FocusPicModuleViewHolder extends BaseModuleViewHolder implements BGABanner.Delegate<View, FocusPicBean>,
        BGABanner.Adapter<GlideImageView, GalnefenVideoView, FocusPicBean>, BGAPageChangeListener {

    private BGABanner mBanner;

    /* 焦点图数据内容 */
    private List<FocusPicBean> mFocusData;
    private Request<BaseRespBean> mFocusPicsRequest;

    /* 焦点图样式内容 */
    private FocusPicStyleBean mPicStyleBean;


    /**
     * Built when the field is initialised, but it reads mModuleId and getBelong only when a
     * response arrives, so it sees the values the constructor set.
     */
    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean baseRespBean) {
            super.onSuccess(what, baseRespBean);
            // Only top-level modules (belong 0) use the cache; for child modules every response is
            // parsed and shown.
            if (getBelong() == 0) {
                String oldData = CacheDao.getDao().getCache("key_get_focus_channel_list", mModuleId);
                String newData = baseRespBean.getData();

                // Unchanged data returns before parsing and before setBannerData, so the banner
                // keeps what createView bound from the cache; onFinish still sends the request
                // callback.
                if (!TextUtils.isEmpty(oldData) && oldData.equals(newData)) {
                    KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
                CacheDao.getDao().setCache("key_get_focus_channel_list", mModuleId, newData);
            }

            // Because onRefresh puts requestData off until createView has run, mBanner exists by
            // the time this rebinds it.
            mFocusData = baseRespBean.parseDataList(FocusPicBean.class);
            setBannerData();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            // Runs on success and failure alike, so the module always reports that its request has
            // ended.
            sendRequestCallBack();
        }
    };

    /**
     * The style string from the column is parsed through a BaseRespBean; createView and
     * setBannerData both check the result for null.
     */
    public FocusPicModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);
        BaseRespBean baseRespBean = new BaseRespBean();
        baseRespBean.setData(columnBean.getStyle());
        mPicStyleBean = baseRespBean.parseData(FocusPicStyleBean.class);
    }

    /**
     * 读取缓存数据
     */
    @Override
    public void loadCache() {
        // Only fills mFocusData; the banner shows it when createView calls setBannerData.
        String content = CacheDao.getDao().getCache("key_get_focus_channel_list", mModuleId);
        KLog.d(content);
        if (!TextUtils.isEmpty(content)) {
            BaseRespBean resp = new BaseRespBean();
            resp.setData(content);
            mFocusData = resp.parseDataList(FocusPicBean.class);
        }
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup parent) {
        View focusPicView = LayoutInflater.from(mContext).inflate(R.layout.focus_module_layout, parent, false);
        mBanner = (BGABanner) focusPicView.findViewById(R.id.banner);
        // Without a style, the banner keeps its own defaults for autoplay, looping, interval and
        // title layout.
        if (mPicStyleBean != null) {
            mBanner.setAutoPlayAble(mPicStyleBean.getAutoScroll() == 1);
            mBanner.setLoopPlayAble(mPicStyleBean.getLoopScroll() == 1);
            // The style duration is multiplied by 1000, so a duration of 5 gives an autoplay
            // interval of 5000.
            mBanner.setAutoPlayInterval(mPicStyleBean.getDuration() * 1000);
            mBanner.setBannerTitleGravity(mPicStyleBean.getTitleLocation());
            mBanner.setBannerTitleLine(mPicStyleBean.getTitleRows());
        }
        setBannerTransitionEffect();
        mBanner.setDelegate(this);
        mBanner.setAdapter(this);
        mBanner.setOnPageChangeListener(this);
        // Binds any data that loadCache has already read, so cached pictures appear as soon as the
        // view is created.
        setBannerData();
        return focusPicView;
    }

    @Override
    protected boolean hasData() {
        return mFocusData != null && mFocusData.size() > 0;
    }

    /**
     * 轮播图滑动效果
     * value:	‘1’=平滑
     * ‘2’=渐显
     * ‘3’=缩放
     * ‘4’=中心缩小
     * ‘5’=旋转
     * ‘6’=立体旋转
     * ‘7’=翻页
     */
    private void setBannerTransitionEffect() {
        TransitionEffect transitionEffect;
        // Reads a stored setting with an empty default; empty or unknown values fall into the
        // default case and give the plain effect.
        String type = SettingDao.getDao().getKeyValue(ConfigType.KEY_FOCUSPIC_SWIPER_TYPE, "");
        switch (type) {
            case "1":
                transitionEffect = TransitionEffect.Default;
                break;
            case "2":
                transitionEffect = TransitionEffect.Fade;
                break;
            case "3":
                transitionEffect = TransitionEffect.ZoomFade;
                break;
            case "4":
                transitionEffect = TransitionEffect.Depth;
                break;
            case "5":
                transitionEffect = TransitionEffect.Rotate;
                break;
            case "6":
                transitionEffect = TransitionEffect.Cube;
                break;
            case "7":
                transitionEffect = TransitionEffect.Flip;
                break;
            default:
                transitionEffect = TransitionEffect.Default;

        }
        mBanner.setTransitionEffect(transitionEffect);

    }

    /**
     * A missing column bean counts as showing titles.
     */
    private boolean showTitleFlag() {
        return mColumnBean == null || mColumnBean.getShowTitleFlg() == 1;
    }

    private void setBannerData() {
        if (mFocusData != null && mFocusData.size() > 0) {

            // Hidden titles are stored as empty strings, so the title lists keep the same length
            // and order as mFocusData.
            List<String> titles = new ArrayList<>();
            for (FocusPicBean item : mFocusData) {
                titles.add(showTitleFlag() ? item.getTitle() : "");
            }
            List<String> subTitles = new ArrayList<>();
            for (FocusPicBean item : mFocusData) {
                subTitles.add(showTitleFlag() ? item.getSubTitle() : "");
            }
            // 未配置样式时按 16:9 处理
            int width = mPicStyleBean == null || mPicStyleBean.getWidth() == 0 ? 16 : mPicStyleBean.getWidth();
            int height = mPicStyleBean == null || mPicStyleBean.getHeight() == 0 ? 9 : mPicStyleBean.getHeight();
            // Capping the divisor at twice the width keeps the ratio at 0.5 or more: for 16:9,
            // rate is min(9, 32) = 9, giving 1.78, while 20 by 100 gives min(100, 40) = 40 and a
            // ratio of 0.5.
            int rate = Math.min(height, width * 2);
            mBanner.setAspectRatio(width * 1.0f / rate);
            mBanner.setData(mFocusData, titles, subTitles);
        } else {
            // A ratio of 0 is what the banner gets when there are no items.
            mBanner.setAspectRatio(0);
        }
    }

    @Override
    protected void requestData() {
        KLog.d();
        // Cancels the previous request so that only the latest response updates mFocusData.
        if (mFocusPicsRequest != null) {
            mFocusPicsRequest.cancel();
        }
        mFocusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("moduleId", mModuleId));
        // Sends the parent module id with the request; the listener checks the same value to
        // decide whether to cache.
        params.add(new NameValuePair("belong", getBelong()));
        HttpRequestManager.addRequestParams(mFocusPicsRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, mFocusPicsRequest, mResponseListener);
    }


    /**
     * Both calls are guarded because the banner exists only after createView.
     */
    public void startFocusPicsAutoSkip() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
            mBanner.resumePlay();
        }
    }


    public void stopFocusPicsAutoSkip() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
            mBanner.pausePlay();
        }
    }

    /**
     * 判断列表是否有数据
     */
    private boolean hasData(List<FocusPicBean> mDataList) {
        return mDataList != null && mDataList.size() > 0;
    }

    /**
     * Banner 被点击
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, FocusPicBean model, int position) {
        KLog.d("点击焦点图");
        // A null model ignores the click; otherwise the item's action info decides where to go.
        if (model != null) {
            GotoActivityHelper.doLinkActionRedirect(mContext, model.getActionInfo());
        }
    }

    /**
     * @param banner    BGABanner 控件
     * @param imageView 永远是 ImageView
     * @param videoView 永远是 VideoView
     * @param model     当前数据对象
     */
    @Override
    public void fillBannerItem(BGABanner banner, GlideImageView imageView, GalnefenVideoView videoView, FocusPicBean model) {
        // 根据资源类型加载图片或视频
        if (model != null) {
            // Type 3 shows an image and hides the video view; type 1 does the reverse, and any
            // other type changes neither view and only logs.
            if (model.getResourceType() == 3) {
                if (videoView != null && videoView.getVisibility() != View.GONE) {
                    videoView.setVisibility(View.GONE);
                }
                if (imageView != null) {
                    imageView.loadImageUrl(model.getPicUrl());
                    imageView.setVisibility(View.VISIBLE);
                }
            } else if (model.getResourceType() == 1) {
                if (imageView != null && imageView.getVisibility() != View.GONE) {
                    imageView.setVisibility(View.GONE);
                }
                if (videoView != null) {
                    // Each fill gives the video view a new config with caching and looping.
                    videoView.setPlayerConfig(new PlayerConfig.Builder()
                            .enableCache()
                            .setLooping()
                            .build());
                    videoView.setVisibility(View.VISIBLE);
                    String playUrl = GalnefenPlayerHelper.extractPlayUrl(model.getPicUrl());
                    KLog.d("videoView : " + videoView.getPlayUrl() + " model : " + playUrl);
                    // A new controller showing the item's still as a cover is made on every fill.
                    BannerFocusController controller = new BannerFocusController(mContext);
                    controller.setCover(model.getResourceStills());
                    videoView.setVideoController(controller);
                    // Releases whatever the reused view played before so the new URL starts from a
                    // clean player.
                    videoView.release();
                    videoView.setUrl(playUrl);
                }
            } else {
                KLog.e("unknown media type : " + model.getResourceType());
            }
        }
    }

    /**
     * banner 页改变
     */
    @Override
    public void onPageSelected(int position, int positionOffset) {
    }


    /**
     * Scrolling events are received as the page listener but do not change any state here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
