/*
 * Static navigation helper in which each method builds an explicit Intent for one screen, fills
 * extras under string keys that the target screen reads, and starts it from the given Context.
 * Link data arrives as a JSON string, a LinkDetailBean or a LinkActionBean, and flows through
 * doLinkDataRedirect to doLinkActionRedirect and then to doLinkMsgRedirect, which switches on an
 * integer action type to choose one of the goto methods. Some launches record side effects after
 * starting the screen: credit tasks through CreditsTaskHelper, click tracking through
 * CollectBehaviorManager, a history row through HistoryDao, or the app version through SPUtil.
 * Login-gated screens call checkLogin first, and that call opens the login screen itself when the
 * user is logged out. The class holds no fields, and every method is static.
 */
package com.galnefen.msu.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.PhotoView.PhotoView2Activity;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.http.bean.ChannelDetailBean;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.http.bean.LinkActionBean;
import com.galnefen.msu.http.bean.LinkDetailBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.galnefen.msu.operatecenter.OperateCenterActivity;
import com.galnefen.msu.scancode.CaptureActivity;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.systemmsg.ui.MessageActivity;
import com.galnefen.msu.ui.activity.AnnouncementListActivity;
import com.galnefen.msu.ui.activity.CaseDetailActivity;
import com.galnefen.msu.ui.activity.ChannelMainMsuActivity;
import com.galnefen.msu.ui.activity.ChannelQueryActivity;
import com.galnefen.msu.ui.activity.ChannelQueryResultActivity;
import com.galnefen.msu.ui.activity.ConsultationCheckActivity;
import com.galnefen.msu.ui.activity.ConsultationDetailActivity;
import com.galnefen.msu.ui.activity.ConsultationListActivity;
import com.galnefen.msu.ui.activity.ContributeActivity;
import com.galnefen.msu.ui.activity.EditCaseActivity;
import com.galnefen.msu.ui.activity.ExpertDescActivity;
import com.galnefen.msu.ui.activity.FileDetailActivity;
import com.galnefen.msu.ui.activity.LiveDetailActivity;
import com.galnefen.msu.ui.activity.LoginActivity;
import com.galnefen.msu.ui.activity.MainFragmentActivity;
import com.galnefen.msu.ui.activity.ModifyUserInfoActivity;
import com.galnefen.msu.ui.activity.MyCasesActivity;
import com.galnefen.msu.ui.activity.MyCollectionActivity;
import com.galnefen.msu.ui.activity.MyHistoryActivity;
import com.galnefen.msu.ui.activity.MyInforCardActivity;
import com.galnefen.msu.ui.activity.PlayVedioActivity;
import com.galnefen.msu.ui.activity.QRCodeActivity;
import com.galnefen.msu.ui.activity.SecretSettingActivity;
import com.galnefen.msu.ui.activity.SectionManagerActivity;
import com.galnefen.msu.ui.activity.SettingActivity;
import com.galnefen.msu.ui.activity.SpecialIntroduceActivity;
import com.galnefen.msu.ui.activity.StaticHtmlActivity;
import com.galnefen.msu.ui.activity.WebPageActivity;
import com.galnefen.msu.ui.activity.WelcomeActivity;
import com.galnefen.msu.ui.activity.WriteOffActivity;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.msu.viewphoto.ViewPhotosActivity;
import com.galnefen.topic.http.bean.ImageAttr;
import com.galnefen.topic.ui.CommentDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>页面跳转实现辅助类</p>
 */

public class GotoActivityHelper {

    /**
     * 跳转欢迎页
     */
    public static void gotoWelcomeActivity(Context context) {
        // The welcome screen is started with no extras, so nothing from the caller reaches it.
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 处理新的跳转类型的数据
     *
     * @param context
     * @param linkActionBean
     */
    public static void doLinkActionRedirect(Context context, LinkActionBean linkActionBean) {
        // A LinkDetailBean whose action info is absent also ends here, because doLinkDataRedirect
        // passes getActionInfo() through unchecked; logging and returning avoids a null
        // dereference on the getters below.
        if (linkActionBean == null) {
            KLog.d("linkActionBean == null，无法打开对应的界面");
            return;
        }
        int actionType = linkActionBean.getActionType();
        String actionUrl = linkActionBean.getActionUrl();
        String contentId = linkActionBean.getContentId();
        // The share payload comes from the same bean before dispatch, so web targets (types 4 and
        // 7) can open with share info; every other branch ignores it.
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(linkActionBean);
        doLinkMsgRedirect(context, actionType, actionUrl, contentId, shareDataBean);
    }

    /**
     * 信息跳转类型，配合上边的数据结构
     *
     * @param context
     * @param actionType
     * @param actionUrl
     */
    public static void doLinkMsgRedirect(Context context, int actionType, String actionUrl, String contentId, ShareDataBean shareDataBean) {
        KLog.d("actionType:" + actionType + " actionUrl is " + actionUrl + " contentId is " + contentId + " shareDataBean is " + shareDataBean);
        // Dispatch stops only when both values are empty. The branches below read only actionUrl,
        // so contentId counts here only for this check. With an empty url and contentId "abc", the
        // switch still runs with an empty id.
        if (TextUtils.isEmpty(actionUrl) && TextUtils.isEmpty(contentId)) {
            return;
        }
        // The action type picks the screen. For example, 17 and 31 both open the section screen,
        // with belong type 0 and 1 respectively, and 18 and 32 do the same for columns. Any value
        // without a case, such as 5, falls through to the toast in default.
        switch (actionType) {
            case 1:
                //栏目
                gotoChannelDetailAcitivity(context, actionUrl);
                break;
            case 2:
                //直播
                gotoProgramDetailAcitivity(context, actionUrl);
                break;
            case 3:
                //病例
                gotoCaseDetailActivity(context, actionUrl);
                break;
            case 4:
                // Types 4 and 7 share this web path. A web page cannot open without a URL, so when
                // only contentId was set this branch logs and does nothing.
                if (!TextUtils.isEmpty(actionUrl)) {
                    gotoOutLinkWebAcitivity(context, actionUrl, shareDataBean);
                } else {
                    KLog.d("外链&富文本 未配置链接，不跳转");
                }
                break;
            case 6:
                //视频
                gotoPlayVideoActivity(context, actionUrl);
                break;
            case 7:
                if (!TextUtils.isEmpty(actionUrl)) {
                    gotoOutLinkWebAcitivity(context, actionUrl, shareDataBean);
                } else {
                    KLog.d("外链&富文本 未配置链接，不跳转");
                }
                break;
            case 17:
                // The third argument becomes param_key_column_belong_type in the args bundle. Type
                // 17 sends 0 and type 31 sends 1 to the same screen.
                gotoSectionActivity(context, actionUrl, 0);
                break;
            case 18:
                gotoColumnFragment(context, actionUrl, 0);
                break;
            case 19:
                gotoSpecialIntroduceActivity(context, actionUrl);
                break;
            case 22:
                //资讯
                gotoInforHtmlActivity(context, actionUrl);
                break;
            case 23:
                // Files opened from links pass view_right -1, while the live and video overloads
                // default to 0.
                gotoFileDetailActivity(context, actionUrl, -1);
                break;
            case 31:
                gotoSectionActivity(context, actionUrl, 1);
                break;
            case 32:
                gotoColumnFragment(context, actionUrl, 1);
                break;
            default:
                //不支持的类型
                Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * 数据JSON，新的消息跳转逻辑
     *
     * @param context
     * @param linkDetailBeanStr
     */
    public static void doLinkDataRedirect(Context context, String linkDetailBeanStr) {
        // The raw JSON is logged before the empty check, so an empty input also shows in the log.
        KLog.d(linkDetailBeanStr);
        if (TextUtils.isEmpty(linkDetailBeanStr)) {
            return;
        }
        // The try covers both parsing and the whole redirect chain. A malformed string, or an
        // exception thrown while starting the target screen, is logged and swallowed rather than
        // reaching the caller.
        try {
            LinkDetailBean linkDetailBean = JSON.parseObject(linkDetailBeanStr, LinkDetailBean.class);
            doLinkDataRedirect(context, linkDetailBean);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 处理新的消息跳转数据
     *
     * @param context
     * @param linkDetailBean
     */
    public static void doLinkDataRedirect(Context context, LinkDetailBean linkDetailBean) {
        if (linkDetailBean == null) {
            return;
        }
        // The action info may be null here. The null check at the top of doLinkActionRedirect
        // handles that case.
        LinkActionBean actionBean = linkDetailBean.getActionInfo();
        doLinkActionRedirect(context, actionBean);
    }

    /**
     * 跳转到栏目Activity界面
     *
     * @param context
     */
    public static void gotoChannelDetailAcitivity(Context context, String channelId) {
        // The target screen reads the id under the key "channelId", the same key that
        // gotoProgramDetailAcitivity uses for its channel id.
        Intent intent = new Intent(context, ChannelMainMsuActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    /**
     * 跳转静态html页面
     */
    public static void gotoStaticWebAcitivity(Context context, String webUrl, String title) {
        // The url and title go under the yang_fan keys with no check, so an empty title reaches
        // the screen as it is.
        Intent intent = new Intent(context, StaticHtmlActivity.class);
        intent.putExtra("yang_fan_url", webUrl);
        intent.putExtra("yang_fan_h5_title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转静态html页面
     */
    public static void gotoStaticWebAcitivity(Context context, String webUrl, String title, boolean is2MainPage) {
        Intent intent = new Intent(context, StaticHtmlActivity.class);
        intent.putExtra("yang_fan_url", webUrl);
        intent.putExtra("yang_fan_h5_title", title);
        // This overload also sets need_open_mainpage, which lets the caller ask the static page to
        // lead on to the main page.
        intent.putExtra("need_open_mainpage", is2MainPage);
        context.startActivity(intent);
    }

    /**
     * This overload sets the same extras as the four-argument one, plus show_skip_btn, so the
     * static page can offer a skip button.
     */
    public static void gotoStaticWebAcitivity(Context context, String webUrl, String title, boolean is2MainPage, boolean showSkipButton) {
        Intent intent = new Intent(context, StaticHtmlActivity.class);
        intent.putExtra("yang_fan_url", webUrl);
        intent.putExtra("yang_fan_h5_title", title);
        intent.putExtra("need_open_mainpage", is2MainPage);
        intent.putExtra("show_skip_btn", showSkipButton);
        context.startActivity(intent);
    }


    /**
     * 跳转到直播详情界面
     *
     * @param context
     * @param programid
     */
    public static void gotoProgramDetailAcitivity(Context context, String programid) {
        // The overloads form a chain. This one adds view_right 0, and the next adds a null
        // channelId, so all three end in the four-argument version.
        gotoProgramDetailAcitivity(context, programid, 0);
    }

    /**
     * 跳转到直播详情界面
     *
     * @param context
     * @param programid
     * @param view_right
     */
    public static void gotoProgramDetailAcitivity(Context context, String programid, int view_right) {
        gotoProgramDetailAcitivity(context, programid, null, view_right);
    }

    /**
     * 跳转到直播详情界面
     *
     * @param context
     * @param programid
     * @param channelId
     * @param view_right
     */
    public static void gotoProgramDetailAcitivity(Context context, String programid, String channelId, int view_right) {
        // After the screen starts, a watch_program credit task is reported and a detail click of
        // kind "2" is logged.
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("programid", programid);
        intent.putExtra("channelId", channelId);
        intent.putExtra("view_right", view_right);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        // The tracked id falls back to the channel. With programid "" and channelId "c1" the click
        // is logged for "c1", and with programid "p9" it is logged for "p9".
        String detailId = TextUtils.isEmpty(programid) ? channelId : programid;
        CollectBehaviorManager.getInstance().detailClick(detailId, "2");
    }

    /**
     * 非推荐的，从搜索页面跳到直播详情界面
     *
     * @param context
     * @param programid
     * @param keyword
     */
    public static void gotoProgramDetailAcitivityFromSearch(Context context, String programid, String keyword) {
        // The search variant sets no channelId or view_right extras, so the live screen sees
        // neither key. It logs a search click carrying the keyword instead of a detail click.
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("programid", programid);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance().searchClick(keyword, programid, "2");
    }

    /**
     * 跳转到主页面,通用
     *
     * @param context
     */
    public static void goToMainFragmentActivity(Context context) {
        // A null paramObj is stored under "paramObj", so the main screen gets that key with no
        // value.
        goToMainFragmentActivity(context, null);
    }


    /**
     * 跳转到主页面,通用
     */
    public static void goToMainFragmentActivity(Context context, Serializable paramObj) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra("paramObj", paramObj);
        context.startActivity(intent);
        // The current app version is written to shared preferences under last_login_app_version
        // each time the main page is opened this way, after the launch call.
        SPUtil.put(context, "last_login_app_version", AppApplication.appVersion);
    }

    /**
     * 跳转到登录页面
     *
     * @param context
     */
    public static void gotoLoginActivity(Context context) {
        // Unlike checkLogin, this method never checks the login state. It always shows the toast
        // and opens the login screen.
        KLog.d();
        Toast.makeText(context, "您还未登录，请先登录", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an Activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检查是否登录，没有登录则直接登录
     *
     * @param context
     * @return 已登录true, 未登录false
     */
    public static boolean checkLogin(Context context) {
        // 若已登录，直接返回
        if (UserData.getInstance().isLogin()) {
            // A logged-in user gets true with no side effects. Otherwise the toast and login
            // screen appear and false is returned, so callers such as goToMyCollectionActivity and
            // gotoWriteOffActivity open their screen only on true.
            return true;
        }
        // The same FLAG_ACTIVITY_NEW_TASK reasoning as gotoLoginActivity applies to this login
        // launch.
        KLog.d("您还未登录");
        Toast.makeText(context, "您还未登录，请先登录", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /**
     * 检查用户是否绑定手机
     *
     * @param context
     * @return
     */
    public static boolean checkBindMobile(Context context) {
        // When no phone is bound, the user only sees a toast and no screen opens. Any navigation
        // to a binding screen is up to the caller after false is returned.
        if (BizLogin.haveBindPhone()) {
            return true;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.bind_mobile_toast), Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Only the section id goes out as a top-level extra. The back-button flag and the belong type
     * go in a nested Bundle under fragment.args.bundle, which the section screen reads as fragment
     * arguments.
     */
    public static void gotoSectionActivity(Context context, String sectionId, int paramType) {
        KLog.d("根据板块ID获取板块信息打开对应页面");
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("param_key_section_show_back", true);
        args.putInt("param_key_column_belong_type", paramType);
        intent.putExtra("fragment.sectionId", sectionId);
        intent.putExtra("fragment.args.bundle", args);
        context.startActivity(intent);
    }

    /**
     * This overload is for section data that is already loaded. It passes the ColumnBean and the
     * page data instead of an id, so the screen can show them without looking the section up.
     */
    public static void gotoSectionActivity(Context context, ColumnBean sectionBean, PageColumnListBean sectionData, int paramType) {
        KLog.d("根据板块信息打开对应板块页面");
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("param_key_section_show_back", true);
        args.putSerializable("param_key_section_data", sectionData);
        args.putInt("param_key_column_belong_type", paramType);
        intent.putExtra("fragment.sectionBean", sectionBean);
        intent.putExtra("fragment.args.bundle", args);
        context.startActivity(intent);
    }

    public static void gotoColumnFragment(Context context, PageColumnListBean columnData, int paramType) {
        KLog.d("跳转到对应栏目页面");
        // A fresh ColumnBean with section type -1 and top style 1 is sent as fragment.sectionBean.
        // The column itself is identified through the args bundle, by its page data here and by id
        // in the String overload.
        ColumnBean columnBean = new ColumnBean();
        columnBean.setSectionType(-1);
        columnBean.setTopStyle(1);
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("param_key_section_show_back", true);
        args.putInt("param_key_column_belong_type", paramType);
        args.putSerializable("param_key_section_data", columnData);
        intent.putExtra("fragment.sectionBean", columnBean);
        intent.putExtra("fragment.args.bundle", args);
        context.startActivity(intent);
    }

    public static void gotoColumnFragment(Context context, String columnId, int paramType) {
        //跳转到某个栏目首页
        KLog.d("跳转到对应栏目页面");
        // The bean is built the same way as in the data overload. The column id goes under
        // param_key_column_id inside the args bundle, not as a top-level extra.
        ColumnBean columnBean = new ColumnBean();
        columnBean.setSectionType(-1);
        columnBean.setTopStyle(1);
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("param_key_section_show_back", true);
        args.putString("param_key_column_id", columnId);
        args.putInt("param_key_column_belong_type", paramType);
        intent.putExtra("fragment.sectionBean", columnBean);
        intent.putExtra("fragment.args.bundle", args);
        context.startActivity(intent);
    }

    /**
     * 资讯文档的跳转
     *
     * @param context
     * @param webpageUrl
     */
    public static void gotoInforHtmlActivity(Context context, String webpageUrl) {
        // Information pages use web_type 1, while every other WebPageActivity launch here uses 50.
        // A watch_information credit task is reported after the launch.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_page_url", webpageUrl);
        intent.putExtra("web_type", 1);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_information);
    }

    public static void gotoActionWebActivity(Context context, String actionUrl, ShareDataBean shareDataBean) {
        // This method puts the same extras as gotoOutLinkWebAcitivity: type 50, a title line,
        // share on, and the given share payload.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_page_url", actionUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareDataBean);
        context.startActivity(intent);
    }

    /**
     * 跳转到外链的H5
     *
     * @param context
     * @param outLinkUrl
     */
    public static void gotoOutLinkWebAcitivity(Context context, String outLinkUrl, ShareDataBean shareDataBean) {
        // Link types 4 and 7 land here only with a non-empty URL. A null shareDataBean is still
        // put under share_info, as a null value.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_page_url", outLinkUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareDataBean);
        context.startActivity(intent);
    }

    /**
     * 跳转到普通的H5页面
     *
     * @param context
     * @param outLinkUrl
     * @param shareEnabel 是否支持分享
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, boolean shareEnabel) {
        // Each shorter gotoComWebPage overload ends in the seven-argument version. Unless a caller
        // supplies them, the title bar is on, serviceContentId is null and refresh is off.
        gotoComWebPage(context, outLinkUrl, true, null, shareEnabel);
    }

    /**
     * 跳转到普通的H5页面
     *
     * @param context
     * @param outLinkUrl
     * @param shareEnabel 是否支持分享
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, String title, boolean shareEnabel) {
        gotoComWebPage(context, outLinkUrl, true, title, shareEnabel);
    }

    /**
     * 跳转到普通的H5页面
     *
     * @param context
     * @param outLinkUrl
     * @param shareEnabel 是否支持分享
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, String title, boolean shareEnabel, boolean refreshEnable) {
        gotoComWebPage(context, outLinkUrl, true, title, shareEnabel, null, refreshEnable);
    }

    /**
     * @param context
     * @param outLinkUrl  页面链接地址
     * @param hasTitleBar 是否显示title
     * @param title       页面title
     * @param shareEnabel 是否支持分享
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, boolean hasTitleBar, String title, boolean shareEnabel) {
        gotoComWebPage(context, outLinkUrl, hasTitleBar, title, shareEnabel, null, false);
    }

    /**
     * @param context
     * @param outLinkUrl  页面链接地址
     * @param shareEnabel 是否支持分享
     * @param refreshEnable  是否支持下拉刷新
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, boolean shareEnabel, boolean refreshEnable) {
        gotoComWebPage(context, outLinkUrl, true, null, shareEnabel, null, refreshEnable);
    }

    /**
     * @param context
     * @param outLinkUrl  页面链接地址
     * @param hasTitleBar 是否显示title
     * @param title       页面title
     * @param shareEnabel 是否支持分享
     * @param serviceContentId  关联的serviceContent ID
     */
    public static void gotoComWebPage(Context context, String outLinkUrl, boolean hasTitleBar, String title,
                                      boolean shareEnabel, String serviceContentId, boolean refreshEnable) {
        // None of the gotoComWebPage overloads put share_info, so the web page gets only the
        // has_share flag and no share payload.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_page_url", outLinkUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", hasTitleBar);
        // The title is sent only when the title bar is shown and the title is non-empty. Otherwise
        // the web_title key is absent, and the page is left to supply its own title.
        if (hasTitleBar && !TextUtils.isEmpty(title)) {
            intent.putExtra("web_title", title);
        }
        intent.putExtra("has_share", shareEnabel);
        intent.putExtra("refresh_page", refreshEnable);
        // content_id is added only for a non-empty id, so pages opened without a related service
        // content see no such key.
        if(!TextUtils.isEmpty(serviceContentId)) {
            intent.putExtra("content_id", serviceContentId);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityDetailPage(Context context, String outLinkUrl, String service_content_id) {
        // This method differs from gotoComWebPage in two ways: the id goes under
        // belongs_content_id instead of content_id, and no refresh_page extra is set.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_page_url", outLinkUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        if (!TextUtils.isEmpty(service_content_id)) {
            intent.putExtra("belongs_content_id", service_content_id);
        }
        context.startActivity(intent);
    }

    /**
     * 意见反馈页面
     */
    public static void gotoFeedbackActivity(Context context) {
        // The (url, title, share) overload shows the title bar with the feedback title, turns
        // sharing off and leaves refresh off.
        gotoComWebPage(context, HtmlPageHelper.getFeedbackPageUrl(), context.getString(R.string.set_user_feedback), false);
    }

    /**
     * 投稿界面
     */
    public static void gotoContributeActivity(Context context, String channelId, String channelName) {
        // The channel id and name are passed through unchecked, and the contribute screen reads
        // them under channel_id and channel_name.
        Intent intent = new Intent(context, ContributeActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        context.startActivity(intent);
    }

    /**
     * 跳转视频播放页面
     */
    public static void gotoPlayVideoActivity(Context context, String videoId) {
        // Single-argument callers get view_right 0.
        gotoPlayVideoActivity(context, videoId, 0);
    }

    public static void gotoPlayVideoActivityFromDetailRelative(Context context, String videoId, int view_right) {
        // The video opens first, through the path that reports the watch_program credit. A detail
        // click of kind "5" is then logged for the same id.
        gotoPlayVideoActivity(context, videoId, view_right);
        CollectBehaviorManager.getInstance().detailClick(videoId, "5");
    }

    public static void gotoPlayVideoActivity(Context context, String videoId, int view_right) {
        // A watch_program credit task is reported after the player starts, the same task used for
        // live programs.
        Intent intent = new Intent(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("view_right", view_right);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * 跳转到搜索界面
     *
     * @param context
     */
    public static void gotoChannelQueryActivity(Context context) {
        KLog.d("点击搜索，跳转到搜索界面");
        Intent intent = new Intent(context, ChannelQueryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到搜索界面
     *
     * @param context
     */
    public static void gotoChannelQueryActivity(Context context, ChannelQueryResultActivity.SearchType searchType) {
        KLog.d("点击搜索，跳转到搜索界面");
        Intent intent = new Intent(context, ChannelQueryActivity.class);
        // The search type goes under channel_query_flag. The no-argument overload leaves this key
        // out, so the search screen gets no type from it.
        intent.putExtra("channel_query_flag", searchType);
        context.startActivity(intent);
    }

    /**
     * 跳转到扫一扫界面
     *
     * @param context
     */
    public static void gotoCaptureActivity(final Context context) {
        KLog.d("点击搜索，跳转到扫一扫界面");
        // 打开扫码页面前先申请相机权限
        PermissionManager.requestPermission(context, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(context, context.getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, "android.permission.CAMERA");
    }

    /**
     * 展示设置列表页面
     *
     * @param context
     */
    public static void gotoSettingActivity(Context context) {
        KLog.d("跳转到SettingActivity界面");
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示历史记录页面
     *
     * @param context
     */
    public static void gotoMyHistoryActivity(Context context) {
        KLog.d("跳转到MyHistoryActivity界面");
        Intent intent = new Intent(context, MyHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示收藏页面
     *
     * @param context
     */
    public static void goToMyCollectionActivity(Context context) {
        KLog.d("跳转到 我的收藏 页面");
        if (checkLogin(context)) {
            Intent intent = new Intent(context, MyCollectionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 展示消息通知页面
     *
     * @param context
     */
    public static void gotoNotifyActivity(Context context) {
        KLog.d("跳转到  信息通知主页面");
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示远程设备控制页面
     *
     * @param context
     */
    public static void gotoRemoteDeviceActivity(Context context) {
        KLog.d("跳转到  远程设备页面");
        // Building an empty Intent and calling setClass has the same effect as the two-argument
        // constructor used elsewhere.
        Intent intent = new Intent();
        intent.setClass(context, OperateCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示会诊详情页面
     *
     * @param context
     */
    public static void gotoConsultationDetailActivity(Context context, ConsultationBean consultationBean) {
        KLog.d("跳转到  会诊详情页面");
        Intent intent = new Intent(context, ConsultationDetailActivity.class);
        // The whole ConsultationBean goes as an extra, so the detail screen gets it without
        // looking it up again.
        intent.putExtra("consultation_info", consultationBean);
        context.startActivity(intent);
    }

    /**
     * 展示会诊详情页面并展示申请人信息
     *
     * @param context
     */
    public static void gotoConsultationDetailActivity(Context context, ConsultationBean consultationBean, Boolean showDialog) {
        KLog.d("跳转到  会诊详情页面");
        Intent intent = new Intent(context, ConsultationDetailActivity.class);
        intent.putExtra("consultation_info", consultationBean);
        // Because showDialog is a Boolean object, Java picks putExtra(String, Serializable) over
        // the boolean overload, since no unboxing is needed. A null value is therefore stored
        // instead of throwing.
        intent.putExtra("show_requester_dialog", showDialog);
        context.startActivity(intent);
    }

    /**
     * 展示个人信息页面
     *
     * @param context
     */
    public static void gotoMyInfoActivity(Context context) {
        KLog.d("跳转到 MyInforCardActivity页面");
        Intent intent = new Intent(context, MyInforCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示修改个人信息页面
     *
     * @param context
     */
    public static void gotoModifyUserInfoActivity(Context context, String modityrInfoType) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        // The key comes from a constant on the target class, so both sides share one key string.
        intent.putExtra(ModifyUserInfoActivity.KEY_MODIFY_INFO_TYPE, modityrInfoType);
        context.startActivity(intent);
    }

    /**
     * 查看大图界面
     *
     * @param context
     */
    public static void gotoViewPhotoActivity(Context context, ArrayList<String> photoList, int selectIndex) {
        Intent intent = new Intent(context, ViewPhotosActivity.class);
        // The list goes out as a string ArrayList, and the index picks the photo shown first. The
        // target reads them under photos_list and photos_select_index.
        intent.putStringArrayListExtra("photos_list", photoList);
        intent.putExtra("photos_select_index", selectIndex);
        context.startActivity(intent);
    }

    public static void gotoPhotoView2Activity(Activity activity, ArrayList<ImageAttr> imageBeanList, int requestCode) {
        Intent intent = new Intent(activity, PhotoView2Activity.class);
        Bundle bundle = new Bundle();
        // The image list and start position are nested in a Bundle under pic_info, not put as
        // top-level extras.
        bundle.putParcelableArrayList("pic_list", imageBeanList);
        // The value passed as requestCode is stored as current_position. The launch below uses
        // startActivity, not startActivityForResult.
        bundle.putInt("current_position", requestCode);
        intent.putExtra("pic_info", bundle);
        activity.startActivity(intent);
        // Zero for both animations switches off the transition for this launch. The call must come
        // after startActivity to take effect.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 跳转到二维码生成页面
     *
     * @param context
     */
    public static void gotoQRCodeActivity(final Context context, final ChannelDetailBean channelData, final ShareDataBean shareDataBean) {
        KLog.d("跳转到 二维码生成页面");
        // At least one of the two inputs must be present. Each one alone is enough, and with both
        // null the method logs and returns before asking for permissions.
        if (null == channelData && null == shareDataBean) {
            KLog.e("all data is null");
            return;
        }
        // 跳转到二维码生成页面
        PermissionManager.requestPermission(context, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(context, QRCodeActivity.class);
                if (null != channelData) {
                    intent.putExtra("QrCode.raw.channel.data", channelData);
                }
                if (null != shareDataBean) {
                    intent.putExtra("QrCode.share.data", shareDataBean);
                }
                context.startActivity(intent);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(context, context.getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 跳转到公告展示页面
     *
     * @param context
     * @param title
     */
    public static void gotoAnnouncementListActivity(Context context, String title, String leaguearea_id) {
        KLog.d("跳转到公告列表页面");
        Intent intent = new Intent(context, AnnouncementListActivity.class);
        // Both values go through unchecked, and the list screen reads them under title and
        // leaguearea_id.
        intent.putExtra("title", title);
        intent.putExtra("leaguearea_id", leaguearea_id);
        context.startActivity(intent);

    }

    /**
     * 跳转到话题详情页面
     *
     * @param msgId
     */
    public static void gotoTopicDetailActivity(Context context, String msgId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        // The comment detail screen reads the message id under key_msg_id.
        intent.putExtra("key_msg_id", msgId);
        context.startActivity(intent);
    }

    /**
     * 跳转到专题介绍页面
     *
     * @param context
     * @param specialId
     */
    public static void gotoSpecialIntroduceActivity(Context context, String specialId) {
        Intent intent = new Intent(context, SpecialIntroduceActivity.class);
        // The special introduction screen reads the id under special_id.
        intent.putExtra("special_id", specialId);
        context.startActivity(intent);
    }

    /**
     * 跳转到专家简介及专家排班页面
     *
     * @param context
     * @param expertId
     * @param consultationMode
     */
    public static void gotoExpertDescActivity(Context context, String expertId, int consultationMode) {
        Intent intent = new Intent(context, ExpertDescActivity.class);
        // The consultation mode passed here is the same int that gotoConsultationCheckActivity
        // later sends under consultation_mode.
        intent.putExtra("expert_id", expertId);
        intent.putExtra("consultation_mode", consultationMode);
        context.startActivity(intent);
    }

    /**
     * 跳转到医生排班时间选择后下个逻辑处理页面
     *
     * @param context
     * @param consultationMode
     * @param consultationType
     * @param expert
     */
    public static void gotoConsultationCheckActivity(Context context, int consultationMode, String consultationType,
                                                     String categoryId, ExpertBean expert, boolean deviceIsNecessary) {
        // All six values are put with no checks, so a null expert or empty category reaches the
        // check screen as it is.
        Intent intent = new Intent(context, ConsultationCheckActivity.class);
        intent.putExtra("consultation_mode", consultationMode);
        intent.putExtra("consultation_type", consultationType);
        intent.putExtra("consultation_categoryId", categoryId);
        intent.putExtra("consultation_expert", expert);
        intent.putExtra("device_is_necessary", deviceIsNecessary);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的会诊列表页面
     */
    public static void gotoConsultationListActivity(Context context) {
        // The list screen is opened with no extras.
        Intent intent = new Intent(context, ConsultationListActivity.class);
        context.startActivity(intent);
    }


    /**
     * 页面跳转规则，Article相关跳转
     *
     * @param context       当前的Activity
     * @param columnContent
     */
    public static void gotoArticleDetailActivity(Context context, ColumnContentBean columnContent) {
        // The content bean is read as an ArticleBean and dereferenced without a check, so
        // columnContent must carry an article. The page opens first. Then a click is logged with
        // the article id and the content type as a string (type 3 becomes "3"), and a history row
        // is inserted or updated.
        ArticleBean article = columnContent.getContentBean(ArticleBean.class);
        gotoInforHtmlActivity(context, article.getModelUrl());
        CollectBehaviorManager.getInstance().click(article.getId(), "" + columnContent.getType());
        HistoryDao.getDao().insertOrUpdate(new HistoryEntity(columnContent));
    }


    /**
     * 跳转到编辑病例界面
     *
     * @param context
     * @param caseId    病例详情界面编辑跳转入口
     * @param draftDate 草稿箱入口跳转
     */
    public static void gotoEditCaseActivity(Context context, String caseId, long draftDate) {
        // Both extras are always set. The edit screen receives the case id and the draft date
        // together and must tell apart which entry it came from.
        Intent intent = new Intent(context, EditCaseActivity.class);
        intent.putExtra("edit_case_id", caseId);
        intent.putExtra("edit_draft_date", draftDate);
        context.startActivity(intent);
    }

    /**
     * 跳转到病例详情界面
     *
     * @param context
     * @param caseId
     */
    public static void gotoCaseDetailActivity(Context context, String caseId) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        // The case detail screen reads the id under case_id.
        intent.putExtra("case_id", caseId);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的病例界面
     *
     * @param context
     */
    public static void gotoMyCaseActivity(Context context) {
        Intent intent = new Intent(context, MyCasesActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到SecretSettingActivity界面
     *
     * @param context
     */
    public static void gotoSecretSettingActivity(Context context) {
        // The secret settings screen is opened with no extras.
        Intent intent = new Intent(context, SecretSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 点播文档跳转到FileDetailActivity资讯的详情
     * @param context
     * @param actionUrl
     */
    public static void gotoFileDetailActivity(Context context, String actionUrl,
                                               int view_right) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        // The value called actionUrl carries the file id and is stored under file_id. Link type 23
        // arrives here with view_right -1.
        intent.putExtra("file_id", actionUrl);
        intent.putExtra("view_right", view_right);
        context.startActivity(intent);
    }

    public static void gotoWriteOffActivity(Context context) {
        // The write-off screen opens only for a logged-in user. Otherwise checkLogin has already
        // shown the toast and opened the login screen.
        if (checkLogin(context)) {
            Intent intent = new Intent(context, WriteOffActivity.class);
            context.startActivity(intent);
        }
    }

}
