/*
 * String constants name the user-behavior types, content types and view scenes used in behavior
 * reports, together with integer upload-state codes and a data format version string. The two
 * getAdViewContentId overloads choose the content id reported for a focus picture or a boot ad.
 * Both prefer the inner content id from the bean's action info and fall back to the bean's own id,
 * so callers get one id whichever kind of ad was shown.
 */
package com.galnefen.msu.userbehavior;

import android.text.TextUtils;

import com.galnefen.msu.http.bean.BootAdsContentBean;
import com.galnefen.msu.http.bean.FocusPicBean;

public class BehaviorConstant {

    /**用户行为类型：启动**/
    public static final String TYPE_STARTUP = "startup";
    /**用户行为类型：浏览**/
    public static final String TYPE_VIEW = "view";
    /**用户行为类型：使用**/
    public static final String TYPE_USED = "used";
    /**用户行为类型：点赞**/
    public static final String TYPE_LIKE = "like";
    /**用户行为类型：取消点赞**/
    public static final String TYPE_CANCEL_LIKE = "cancel_like";
    /**用户行为类型：点踩**/
    public static final String TYPE_DISLIKE = "dislike";
    /**用户行为类型：打赏**/
    public static final String TYPE_GRADE = "grade";
    /**用户行为类型：评论**/
    public static final String TYPE_COMMENT = "comment";
    /**用户行为类型：收藏**/
    public static final String TYPE_COLLECT = "collect";
    /**用户行为类型：取消收藏**/
    public static final String TYPE_UNCOLLECT = "uncollect";
    /**用户行为类型：分享**/
    public static final String TYPE_SHARE_HT = "share";
    /**用户行为类型：点击**/
    public static final String TYPE_CLICK_HT = "click";
    /**用户行为类型：消费**/
    public static final String TYPE_CONSUME = "consume";
    /**用户行为类型：注册**/
    public static final String TYPE_REG = "register";
    /**用户行为类型：登录**/
    public static final String TYPE_LOGIN = "login";
    /**用户行为类型：搜索**/
    public static final String TYPE_SEARCH = "search";
    /**用户行为类型：搜索点击**/
    public static final String TYPE_SEARCH_CLICK = "search_click";
    /**用户行为类型：详情浏览**/
    public static final String TYPE_DETAIL_VIEW = "detail_view";
    /**用户行为类型：详情点击**/
    public static final String TYPE_DETAIL_CLICK = "detail_click";

    /**内容类型：直播**/
    public static final String CONTENT_TYPE_LIVE = "live";
    /**内容类型：视频**/
    public static final String CONTENT_TYPE_VIDEO = "video";
    /**内容类型：专辑**/
    public static final String CONTENT_TYPE_ALBUM = "album";
    /**内容类型：音频**/
    public static final String CONTENT_TYPE_AUDIO = "audio";
    /**内容类型：图集**/
    public static final String CONTENT_TYPE_ATLAS = "atlas";
    /**内容类型：文章**/
    public static final String CONTENT_TYPE_ARTICLE = "article";
    /**内容类型：专题**/
    public static final String CONTENT_TYPE_SUBJECT = "subject";
    /**内容类型： 广告**/
    public static final String CONTENT_TYPE_AD = "ad";

    /**浏览场景：焦点图**/
    public static final String VIEW_SCENE_FOCUS = "focus";
    /**浏览场景：启动广告**/
    public static final String VIEW_SCENE_LAUNCH_AD = "launchAd";

    /**上传状态*/
    public final static int ACTION_UPLOADED = 0x00;
    /**
     * The three upload states are the distinct codes 0, 1 and 2, compared as plain ints.
     */
    public final static int ACTION_UPLOADING = 0x01;
    public final static int ACTION_UNUPLOAD = 0x02;

    /**数据格式版本*/
    public static final String DATA_VERSION = "1.0";

    /**
     * A null bean gives an empty string. If the action info is missing, or its inner content id is
     * null or empty, the bean id is used instead; an action info holding "" still falls back to
     * getId(). The result is null when getId() returns null.
     */
    public static String getAdViewContentId(FocusPicBean focusPicBean){
        String contentId = "";
        if (focusPicBean != null){
            if (focusPicBean.getActionInfo() != null){
                contentId = focusPicBean.getActionInfo().getInnerContentId();
            }
            if (TextUtils.isEmpty(contentId)){
                contentId = focusPicBean.getId();
            }
        }
        return contentId;
    }

    /**
     * Applies the same fallback order as the FocusPicBean overload, here to a boot ad bean.
     */
    public static String getAdViewContentId(BootAdsContentBean bootAdsContentBean){
        String contentId = "";
        if (bootAdsContentBean != null){
            if (bootAdsContentBean.getActionInfo() != null){
                contentId = bootAdsContentBean.getActionInfo().getInnerContentId();
            }
            if (TextUtils.isEmpty(contentId)){
                contentId = bootAdsContentBean.getId();
            }
        }
        return contentId;
    }

    public static String getObjType(String objType){
        return "";
    }
}
