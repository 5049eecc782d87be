/*
 * Drives the data side of a channel main screen: it fetches a channel's detail by id, then its
 * subscription info and a paged content list, and reports each outcome to the screen's handler as
 * MSG_ codes. The chain starts in init, which requests the detail; respListener then stores
 * channelBean and triggers the subscription and first-page content requests, whose results arrive
 * in onContentUserOprInfoResp and contentListener. The flat module list inside channelBean is
 * linked by parent ids and turned into top menu entries, second-level pages, list modules and the
 * content query id, with results cached in fields until resetData. getMenuData sets mainSectionId,
 * which getChnModuleData needs, so the menu must be built before the channel modules are read.
 */
package com.galnefen.msu.ui.biz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ChannelDetailBean;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道主页业务类
 */

public class BizChannelMainAct extends BizBaseIPlayerAct implements
        ContentUserOprateHelper.ReqContentUserOprInfoCallback {
    /** 查询频道信息成功 **/
    public static final int MSG_QUERY_CHANNELDETAIL_SUCCESS = 17;
    /** 查询频道信息失败 **/
    public static final int MSG_QUERY_CHANNELDETAIL_FAIL = 18 ;
    /** 查询频道信息加载中 **/
    public static final int MSG_QUERY_CHANNELDETAIL_LOADING = 16 ;
    /** 频道内容获取成功 **/
    public static final int MSG_QUERY_CHANNEL_CONTENT = 19;
    /** 频道内容获取失败 **/
    public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 21;
    /** 频道更多内容获取成功 **/
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 20;
    /** 频道更多内容获取失败 **/
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL = 22;
    /** 无效频道，关闭界面 **/
    public static final int MSG_INVIDCHANNEL_FINISH = 23;
    /** 查询频道详情的id **/
    public static final String INTENT_KEY_CHANNELID = "channelId";
    /** 错误框需要消失 **/
    public static final int MSG_ERROR_DIALOG_DISMISS = 24;
    /** 查询订阅信息 **/
    public static final int MSG_QUERY_CHANNEL_DESC_INFO_SUCCESS = 32;
    /** 更新订阅信息 **/
    public static final int MSG_UPDATE_SUBSCRIPT = 25;
    /** 每次查询返回的内容数量 **/
    private static final int PAGE_SIZE = 20;


    /** 查询频道详情 **/
    public static final int HTTP_REQUEST_CHANNELDETAIL = 100 ;
    /** 查找节目内容 */
    private static final int HTTP_REQUEST_CHANNEL_CONTENT = 101 ;
    /** 查找更多节目内容 */
    private static final int HTTP_REQUEST_CHANNEL_MORE_CONTENT = 102 ;
    /** 查询频道描述与订阅信息的id **/
    private static final int HTTP_REQUEST_CHANNEL_DESC_CONTENT = 103 ;



    /** 频道id **/
    private String channelId ;
    /** 网络请求bean对象 **/
    private Request<BaseRespBean> httpRequest;

    /** 频道详情数据 */
    private ChannelDetailBean channelBean ;



    /**
     * The handler goes to the base class; the sendMessage calls in this class deliver the MSG_
     * codes through it, and mHandler is used to obtain messages that carry text.
     */
    public BizChannelMainAct(BaseHandler handler) {
        super(handler);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }




    /**
     * Only a non-empty extra overwrites channelId, so a value set earlier through setChannelId
     * survives an intent that lacks the key.
     */
    public void getIntentData(Intent intent) {
        String channelIdStr = intent.getStringExtra(INTENT_KEY_CHANNELID);
        //频道id数据
        if(!TextUtils.isEmpty(channelIdStr)){
            channelId = channelIdStr;
        }
    }
    /**
     * 重置数据
     */
    public void resetData(){
        // Clearing the menu cache and mChildId makes getMenuData and getColumnId rebuild from the
        // next channelBean. mainSectionId, columnContentBeanList and the subscription bean are
        // left as they are.
        channelBean = null ;
        mLandscapeMenuData = null ;
        mPageData = null ;
        mChildId = null ;
        listModuleColumnBean.clear();
        multiListModuleBean = null ;
    }
    /**
     * 获取频道id
     */
    public String getChannelId(){
        return channelId;
    }





    /**
     * 获取频道详情的bean对象
     */
    public ChannelDetailBean getChannelDetailBean() {
        return channelBean;
    }
    /** 是否用户登录 **/
    private boolean isUserLogin = false;

    /** token 是否失效 **/
    private boolean isTokenInvalid = false;

    /**
     * 初始化界面数据
     */
    public void init(){
        // The login state is recorded here so that onActivityResume can compare against it, and
        // the token flag is cleared before the detail request can set it again.
        sendMessage(MSG_QUERY_CHANNELDETAIL_LOADING);
        isTokenInvalid = false;
        isUserLogin = UserData.getInstance().isLogin();
        //请求频道详情数据
        requestChannelDetailData();

    }

    /**
     * 重置频道订阅与喜好的数据
     */
    private void resetContentUserOprInfo() {
        // Cleared first so the subscription getters return -1 until the new response arrives; the
        // reply comes back through onContentUserOprInfoResp because this object is passed as the
        // callback.
        contentOperateInfoBean = null;

        ContentUserOprateHelper.requestContentUserOprInfo(this, 0, channelId, "1");
    }


    /**
     * 请求频道详情的信息数据
     */
    private void requestChannelDetailData(){
        //获取token
        String token = UserData.getInstance().getOauthToken();
        //创建网络请求对象
        httpRequest = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        //拼装请求参数
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        //添加频道id的参数
        nameValuePairList.add(new NameValuePair("channelId",channelId));
        // The OAuth token is added even when empty, unlike the content requests, which add it only
        // when it is non-empty.
        nameValuePairList.add(new NameValuePair("token",token));
        //添加参数
        HttpRequestManager.addRequestParams(httpRequest,nameValuePairList);

        // httpRequest is overwritten by every request this class creates, so onActivityDestory can
        // cancel only the most recent one.
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNELDETAIL ,
                httpRequest, respListener);
    }

    /**
     * 网络请求相应监听事件
     */
    private OnResponseListener<BaseRespBean> respListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int whatWhat) {

        }

        @Override
        public void onSucceed(int whatWhat, Response<BaseRespBean> baseRespBeanResponse) {
            // With no parsed body the listener returns without sending any message.
            BaseRespBean respBean = baseRespBeanResponse.get() ;
            if(null == respBean){
                return;
            }

            //请求成功
            if(respBean.isSuccess()){
                //频道信息
                channelBean = respBean.parseData(ChannelDetailBean.class);
                // The success messages are sent only when the data parses to a bean, but the
                // subscription and content requests below are started in either case.
                if(null != channelBean){

                    sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
                    sendMessage(65288);
                }
                // These two calls must come after channelBean is assigned, because the content
                // request reads the module list through getColumnId.
                resetContentUserOprInfo();
                //获取频道内容信息
                requestChannelContentData();


            }
            //请求失败
            else{
                // For state 2012 the screen gets a toast and the finish message, and no FAIL
                // message is sent.
                if(respBean.getState() == 2012){
                    //频道id无效
                    showToast(respBean.getMessage());
                    sendMessage(MSG_INVIDCHANNEL_FINISH);
                    return;
                }
                // An invalid token is not toasted; the flag makes onActivityResume run init again
                // when the screen comes back.
                if(BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())){
                    //token失效
                    isTokenInvalid = true;
                } else {
                    showToast(respBean.getMessage());
                }

                // The failure text carries the server state, e.g. state 500 gives the
                // unknown-error string followed by "(500)".
                String errorMsg = getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState());
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_QUERY_CHANNELDETAIL_FAIL;
                msg.obj = errorMsg;
                sendMessage(msg);
            }
        }

        @Override
        public void onFailed(int whatWhat, Response<BaseRespBean> baseRespBeanResponse) {
            // Error code 1 selects the network-error text and 2 the timeout text; any other code
            // keeps the unknown-error text.
            int errorCode = BaseHttpResponseHandler.getErrorState(baseRespBeanResponse);
            String errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            if(errorCode == 1){
                errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if(errorCode == 2) {
                errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            }

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_QUERY_CHANNELDETAIL_FAIL;
            msg.obj = errorMsg;
            sendMessage(msg);

            // The shared failure handling runs after the screen has already received the FAIL
            // message.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),
                    whatWhat, baseRespBeanResponse);
        }

        @Override
        public void onFinish(int whatWhat) {

        }
    };

    @Override
    protected ProgramBean getProgramBean() {
        // This screen gives the base player logic no ProgramBean.
        return null;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {
        // Reloads when the last detail request reported an invalid token or the login state
        // differs from the one recorded in init, e.g. logged out at init, logged in on another
        // screen, then back here.
        if(isTokenInvalid || UserData.getInstance().isLogin() != isUserLogin){
            KLog.d("token失效，或者登录状态改变，重新刷新界面");
            init();
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {
        // Only the request stored last is cancelled; earlier ones may still deliver to the
        // listeners.
        if(null != httpRequest)httpRequest.cancel();
    }


    /** 存放频道内容看的数据 */
    private List<ColumnContentBean> columnContentBeanList;
    /**
     * 获取频道当前获取的栏目内容
     */
    public void requestChannelContentData(){
        // Paging restarts at page 0 with more pages assumed until a response shows fewer than
        // PAGE_SIZE rows.
        queryPageIdx = 0;
        mCurrentIdx = 0;
        isLoadMore = true;
        //获取token
        String token = UserData.getInstance().getOauthToken();
        //获取栏目id
        String plateId = getColumnId();
        // Without a content module id no request is sent; the fail message is posted after 100 ms
        // and isLoadMore stays true.
        if(TextUtils.isEmpty(plateId)){
            sendMessageByDelayTime(MSG_QUERY_CHANNEL_CONTENT_FAIL, 100L);
            return;
        }
        //创建网络请求对象
        httpRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        //拼装请求参数
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        //添加token的参数
        if(!TextUtils.isEmpty(token)){
            // The request can carry two "token" parameters: the OAuth token when present, then the
            // common token always.
            nameValuePairList.add(new NameValuePair("token",token));
        }
        nameValuePairList.add(new NameValuePair("token",UserData.getInstance().getCommonToken()));
        //添加栏目id参数
        nameValuePairList.add(new NameValuePair("moduleId",plateId));
        //从0开始查询
        nameValuePairList.add(new NameValuePair("idx",0));
        // The first page always starts at idx 0 with PAGE_SIZE rows and belong 1.
        nameValuePairList.add(new NameValuePair("size", PAGE_SIZE));
        nameValuePairList.add(new NameValuePair("belong", 1));

        //添加参数
        HttpRequestManager.addRequestParams(httpRequest,nameValuePairList);
        // First-page and more-page requests share contentListener, which tells them apart by the
        // what code given here.
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT , httpRequest, contentListener);
    }
    /**
     * mCurrentIdx is the last page that loaded successfully; queryPageIdx is the page being
     * requested; isLoadMore is public and is only ever cleared by the content responses.
     */
    private int mCurrentIdx = 0; //表示当前读取到的idx
    private int queryPageIdx = 0 ;
    public boolean isLoadMore = true;

    /**
     * 加载频道更多内容
     */
    public void loadMoreChannelContentData() {

        // The next page is the last loaded one plus one, and mCurrentIdx moves only on success, so
        // a failed load asks for the same page again. After the first page, queryPageIdx becomes 1
        // and idx 20.
        queryPageIdx = mCurrentIdx + 1;
        //获取token
        String token = UserData.getInstance().getOauthToken();
        //创建网络请求对象
        httpRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        //拼装请求参数
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        //添加token的参数
        if(!TextUtils.isEmpty(token)){
            nameValuePairList.add(new NameValuePair("token",token));
        }
        nameValuePairList.add(new NameValuePair("token",UserData.getInstance().getCommonToken()));
        //添加栏目id参数
        nameValuePairList.add(new NameValuePair("moduleId",getColumnId()));
        //从下一页的起始位置查询
        nameValuePairList.add(new NameValuePair("idx",getStartQueryIndex()));
        nameValuePairList.add(new NameValuePair("size", PAGE_SIZE));
        nameValuePairList.add(new NameValuePair("belong", 1));

        //添加参数
        HttpRequestManager.addRequestParams(httpRequest,nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_MORE_CONTENT , httpRequest, contentListener);
    }

    /**
     * 获取当前要获取多少个数据开始的数据
     * @return
     */
    private int getStartQueryIndex(){
       // Page index times PAGE_SIZE gives the row offset, e.g. page 2 starts at row 40.
       return queryPageIdx * PAGE_SIZE;
    }
    /**
     * 获取栏目内容的list
     */
    public List<ColumnContentBean> getColumnContentBeanList() {
        // Holds only the rows of the latest successful response; both first-page and more-page
        // results replace it, so callers must append more pages themselves.
        return columnContentBeanList;
    }
    /**
     * 获取网络请求响应事件
     */
    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {


        @Override
        public void onStart(int whatWhat) {

        }

        @Override
        public void onSucceed(int whatWhat, Response<BaseRespBean> baseRespBeanResponse) {
            BaseRespBean respBean = baseRespBeanResponse.get() ;
            // A success callback without a body is treated as an unknown error with status -1 and
            // routed by request type.
            if(null == respBean){
                // 在SUC响应下，获取不到respBean，归属为未知错误
                showErrorViewOrToast(whatWhat,
                        getErrorStatusSting(R.string.show_http_unknown_error, -1),
                        getErrorStatusSting(R.string.http_unknown_error, -1));
                return;
            }

            //请求成功
            if(respBean.isSuccess()){
                //查询栏目内容信息，默认前20个

                if(whatWhat == HTTP_REQUEST_CHANNEL_CONTENT){
                    //获取主栏目中的内容模块
                    PageColContentListBean pageBean = respBean.parseData(PageColContentListBean.class);
                    // A page with fewer than PAGE_SIZE rows, e.g. 13, ends paging; a full page of
                    // exactly 20 keeps isLoadMore true, so the next load finds out whether more
                    // rows exist.
                    if(null != pageBean && null != pageBean.getRows()){
                        //内容小于20个，不需要加载更多
                        if(pageBean.getRows().size() < PAGE_SIZE){
                            isLoadMore = false;
                        }
                        columnContentBeanList = pageBean.getRows();
                        sendMessage(MSG_QUERY_CHANNEL_CONTENT);
                        //加载个数无效
                    } else {
                        // With no rows, paging stops but the success message is still sent, and
                        // the list keeps its previous value.
                        isLoadMore = false;
                        sendMessage(MSG_QUERY_CHANNEL_CONTENT);
                    }

                } else if (whatWhat == HTTP_REQUEST_CHANNEL_MORE_CONTENT) {

                    //获取主栏目中的内容模块
                    PageColContentListBean pageBean = respBean.parseData(PageColContentListBean.class);
                    // When a more-page response has no rows, no message is sent and the page index
                    // is not advanced.
                    if(null != pageBean && null != pageBean.getRows()){
                        //内容小于20个，不需要加载更多
                        if(pageBean.getRows().size() < PAGE_SIZE){
                            isLoadMore = false;
                        }
                        // The page index is committed only here, after rows arrive.
                        mCurrentIdx = queryPageIdx;
                        columnContentBeanList = pageBean.getRows();
                        sendMessage(MSG_QUERY_CHANNEL_CONTENT_MORE);
                        //加载个数无效
                    }

                }else if(whatWhat == HTTP_REQUEST_CHANNEL_DESC_CONTENT){
                    //订阅信息
                    sendMessage(MSG_QUERY_CHANNEL_DESC_INFO_SUCCESS);
                }
            }else {
                // Token无效时不提示
                if (!BizLogin.isTokenInvalid(AppApplication.getApp()
                        .getApplicationContext(), respBean.getState())) {
                    // 响应失败，按请求失败处理，toast提示-统一
                    showErrorViewOrToast(
                            whatWhat,
                            getErrorStatusSting(R.string.show_http_unknown_error,
                                    respBean.getState()),
                            getErrorStatusSting(R.string.http_unknown_error,
                                    respBean.getState()));
                }
            }
        }

        @Override
        public void onFailed(int whatWhat, Response<BaseRespBean> baseRespBeanResponse) {
            // Each case picks a pair of texts: a show_ string for the toast argument and the plain
            // string for the view argument.
            int errorCode = BaseHttpResponseHandler.getErrorState(baseRespBeanResponse);
            String toastMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String errorMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
            if(errorCode == 1){
                toastMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
                errorMsg = CommonUtil.getResourceString(R.string.http_network_error);
            } else if(errorCode == 2) {
                toastMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                errorMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
            }
            // 响应失败，toast提示
            showErrorViewOrToast(whatWhat, toastMsg, errorMsg);

        }

        @Override
        public void onFinish(int whatWhat) {

        }
    };


    /**
     * 显示错误信息，并发送对应消息
     * @param whatWhat
     * @param showMsg
     * @param toastMsg
     */
    private void showErrorViewOrToast(int whatWhat, String showMsg,String toastMsg){
        // A first-page failure toasts the second argument and sends the fail message; a more-page
        // failure sends no toast and puts the first argument in msg.obj; any other code only
        // toasts.
        switch (whatWhat) {
            case HTTP_REQUEST_CHANNEL_CONTENT:
                showToast(toastMsg);
                sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
                break;
            case HTTP_REQUEST_CHANNEL_MORE_CONTENT:
                Message msg = mHandler.obtainMessage(MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL);
                msg.obj = showMsg;
                sendMessage(msg);
                break;
            default:
                showToast(toastMsg);
        }
    }

//---------------------------以下数据处理业务---------------------

    /** 频道的更多模块列表模块的Bean **/
    private List<ColumnBean> listModuleColumnBean = new ArrayList<ColumnBean>();
    /** 频道的多列表模块的bean **/
    private ColumnBean multiListModuleBean = null ;
    /**
     * 获取当前频道的栏目菜单
     * @return
     */
    public List<ColumnBean> getChnModuleData() {
        // listModuleColumnBean is rebuilt on every call, while the returned list holds only type
        // 1, 2 and 7 children of the main plate.
        List<ColumnBean> columnlist = new ArrayList<ColumnBean>();
        listModuleColumnBean.clear();
        if (null != channelBean && null != channelBean.getChannelModules()) {

            List<ColumnBean> moduleList = channelBean.getChannelModules();

            //记录主栏目版块
            ColumnBean mainPlate = null;

            for (ColumnBean moduleBean : moduleList) {
                // The main plate is the first type 9 module whose parentId equals mainSectionId,
                // which is set only by getMenuData; before that it is "" and only a module with an
                // empty parentId can match.
                if (null != moduleBean && moduleBean.getType() == 9 && moduleBean.getParentId().equals(mainSectionId)) {
                    mainPlate = moduleBean;
                    break;
                }
            }

            if (null != mainPlate) {


                // Children of the main plate are sorted by type: 8 becomes multiListModuleBean
                // (the last one found wins), 4 goes to listModuleColumnBean, 1, 2 and 7 are
                // returned, and other types are dropped.
                for(ColumnBean moduleBean : moduleList){
                    if (null != moduleBean && mainPlate.getId().equals(moduleBean.getParentId())) {

                        if(moduleBean.getType() == 8){
                            multiListModuleBean = moduleBean ;
                        } else if(moduleBean.getType() == 4){
                            // This adds to a field rather than to the local list. The field is
                            // emptied at the start of this method.
                            listModuleColumnBean.add(moduleBean);
                        } else if(moduleBean.getType() == 1
                                || moduleBean.getType() == 2
                                || moduleBean.getType() == 7){
                            columnlist.add(moduleBean);
                        }
                    }
                }

            }

            // multiListModuleBean is not cleared at the start of this method, so a value found by
            // an earlier call stays in use until resetData. Its children are appended after the
            // type 4 modules, e.g. A plus M's children X, Y gives [A, X, Y].
            if(null != multiListModuleBean){
                List<ColumnBean> listChnModuleBeans = get3LevelModuleBean(multiListModuleBean.getId());
                if(null != listChnModuleBeans && listChnModuleBeans.size() > 0){
                    listModuleColumnBean.addAll(listChnModuleBeans);
                }
            }

        }
        return columnlist;
    }

    /**
     * view的数据
     */
    private List<LandscapeMenuBean> mLandscapeMenuData;
    // 二级菜单数据
    private Map<LandscapeMenuBean, PageColumnListBean> mPageData;
    /** 主栏目的id地址 **/
    private String mainSectionId = "";
    /** 查询内容用的子栏目id **/
    private String mChildId;
    //----------------------------以下针对菜单的处理-----------------------
    /**
     * 获取频道底下的可以作为频道切换功能的栏目菜单
     * @return
     */
    public List<LandscapeMenuBean> getMenuData() {

        // The menu and mPageData are built together once and kept until resetData clears them.
        if(null == mLandscapeMenuData){

            if (null != channelBean && null != channelBean.getChannelModules()) {
                List<ColumnBean> moduleList = channelBean.getChannelModules();

                //可以作为频道切换栏目的菜单，一般来用作app的顶部菜单切换
                mLandscapeMenuData = new ArrayList<LandscapeMenuBean>();

                for (ColumnBean columnBean : moduleList) {
                    if(null != columnBean){
                        // Category 2 modules become menu entries; a category 1 module sets
                        // mainSectionId, the last one found winning.
                        if(columnBean.getSectionCategory() == 2){
                            LandscapeMenuBean menuBean = new LandscapeMenuBean();
                            menuBean.setTitle(columnBean.getName());
                            menuBean.setIcon(columnBean.getIcon());
                            menuBean.setContentInfo(columnBean);
                            mLandscapeMenuData.add(menuBean);
                        } else if(columnBean.getSectionCategory() == 1){
                            mainSectionId = columnBean.getId();
                        }
                    }
                }

                // construct mPageData
                mPageData = new HashMap<LandscapeMenuBean, PageColumnListBean>();
                // Each menu entry's page holds its direct children from the module list, and each
                // child gets its own direct children attached, which changes the shared ColumnBean
                // objects inside channelBean.
                for (LandscapeMenuBean menuData : mLandscapeMenuData) {
                    ColumnBean columnBean = (ColumnBean) menuData.getContentInfo();
                    List<ColumnBean> beans = new ArrayList<ColumnBean>();
                    for (ColumnBean tmp : moduleList) {
                        if (null != tmp && !TextUtils.isEmpty(tmp.getParentId()) &&
                                tmp.getParentId().equals(columnBean.getId())) {
                            tmp.setModulesOfColumn(get3LevelModuleBean(tmp.getId()));//获取出的是第三层的数据
                            beans.add(tmp);
                        }
                    }
                    PageColumnListBean pageColBean = new PageColumnListBean();
                    pageColBean.setRows(beans);
                    // The map is keyed by the menu objects created above, which
                    // getPageDataByParentData is then called with.
                    mPageData.put(menuData, pageColBean);
                }
            }
        }
        return mLandscapeMenuData;
    }
    /**
     * 根据栏目id获取栏目数据
     * @param chnId
     * @return
     */
    public LandscapeMenuBean getMenuBeanById(String chnId){
        // This walks mLandscapeMenuData directly, so getMenuData must already have built it.
        for (LandscapeMenuBean mBean : mLandscapeMenuData){
            ColumnBean cBean = (ColumnBean)mBean.getContentInfo();
            if(cBean.getId().equals(chnId)){
                return mBean;
            }
        }
        return null;
    }
    /**
     * 根据上级菜单id获取下级模块
     * @param parentId
     * @return
     */
    public List<ColumnBean> get3LevelModuleBean(String parentId){
        // Returns null when there is no channel data and an empty list when nothing has this
        // parentId; only direct children are collected.
        List<ColumnBean> fostercolumnBeans = null ;
        if(null != channelBean && null != channelBean.getChannelModules()){
            List<ColumnBean> columnBeans = channelBean.getChannelModules();

            fostercolumnBeans = new ArrayList<ColumnBean>();
            for(ColumnBean mBean : columnBeans){
                if(null != mBean && !TextUtils.isEmpty(mBean.getParentId()) &&
                        mBean.getParentId().equals(parentId)){
                    fostercolumnBeans.add(mBean);
                }
            }

        }
        return fostercolumnBeans;
    }

    /**
     * 获取主栏目下第三层的列表模块id作为内容查询的栏目id
     */
    private String getColumnId() {
        // The id is cached, and only resetData clears it, so a new channel needs resetData before
        // its content is queried.
        if (!TextUtils.isEmpty(mChildId)) {
            return mChildId;
        }
        if (null != channelBean && null != channelBean.getChannelModules()) {
            List<ColumnBean> moduleList = channelBean.getChannelModules();
            for (ColumnBean sectionBean : moduleList) {
                // For each category 1 section, the first module whose plateId is that section's
                // id, with level 3 and type 4, becomes the query id; when none matches, "" makes
                // requestChannelContentData send the fail message.
                if (null != sectionBean && sectionBean.getSectionCategory() == 1) {
                    for (ColumnBean moduleBean : moduleList) {
                        if (null != moduleBean && !TextUtils.isEmpty(moduleBean.getPlateId())
                                && moduleBean.getPlateId().equals(sectionBean.getId()) && moduleBean.getLevel() == 3
                                && moduleBean.getType() == 4) {
                            mChildId = moduleBean.getId();
                            return mChildId;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取一级菜单下的二级菜单栏目
     * @param parentMenuBean
     * @return
     */
    public PageColumnListBean getPageDataByParentData(LandscapeMenuBean parentMenuBean){
        // mPageData is null until getMenuData has run.
        if(null != mPageData){
            return mPageData.get(parentMenuBean);
        }
        return null;
    }
    /**
     * 获取栏目的数据
     * @param id
     * @return
     */
    public ColumnBean getCloumnModuleById(String id){

        // The first module with this id is returned with its direct children attached to it,
        // changing the instance held in channelBean.
        if(null != channelBean && null != channelBean.getChannelModules()){
            List<ColumnBean> columnBeans = channelBean.getChannelModules() ;
            for (ColumnBean mBean : columnBeans){
                if(null != mBean && !TextUtils.isEmpty(mBean.getId())
                        && mBean.getId().equals(id)){
                    mBean.setModulesOfColumn(get3LevelModuleBean(mBean.getId()));
                    return mBean;
                }
            }
        }
        return null ;
    }
    /**
     * 查询列表模块的集合的数据
     */
    public List<ColumnBean> getListModuleColumnBean() {
        List<ColumnBean> listBeans;
        // Each list module is wrapped in a new type 9 container. A child of the multi-list module
        // gets its id plus the index, e.g. "M" at index 2 gives "M2", with the multi-list's parent
        // and style; other modules use their own parentId as the id and an empty parent.
        if(null != listModuleColumnBean && listModuleColumnBean.size() > 0){
            listBeans = new ArrayList<>() ;
            int listSize = listModuleColumnBean.size();

            for(int i = 0 ; i < listSize ; i ++){

                ColumnBean listModule = listModuleColumnBean.get(i);
                ColumnBean tempBean = new ColumnBean();

                if(null != multiListModuleBean && multiListModuleBean.getId().equals(listModule.getParentId())){
                    tempBean.setId(multiListModuleBean.getId() + i);
                    tempBean.setParentId(multiListModuleBean.getParentId());
                    tempBean.setStyle(multiListModuleBean.getStyle());
                } else {
                    tempBean.setId(listModuleColumnBean.get(i).getParentId());
                    tempBean.setParentId("");
                }
                tempBean.setColumnType(1);
                tempBean.setType(9);
                tempBean.setBelong(1);
                tempBean.setName(listModule.getName());
                List<ColumnBean> modulsOfColumnList = new ArrayList<ColumnBean>();
                modulsOfColumnList.add(listModule);
                tempBean.setModulesOfColumn(modulsOfColumnList);

                listBeans.add(tempBean);

            }

        } else {
            // With no list modules, one placeholder with id "empty_list_id" is returned, so the
            // result is never empty.
            listBeans = new ArrayList<ColumnBean>();
            ColumnBean bean = new ColumnBean();
            bean.setId("empty_list_id");
            bean.setType(9);
            bean.setName("空列表栏目");
            listBeans.add(bean);
        }

        return listBeans;
    }
    /**
     * 是否有多列表的列表存在
     * @return
     */
    public boolean hasMultiListModule(){
        // Becomes true once getChnModuleData finds a type 8 child and stays so until resetData.
        if(null == multiListModuleBean){
            return false;
        }

        return true;
    }
    /**
     * 频道订阅信息
     */
    private ContentOperateInfoBean contentOperateInfoBean;


    @Override
    public void onContentUserOprInfoResp(int statusCode, List<ContentOperateInfoBean> infoList) {
        // A response that is empty or whose first item belongs to another channel, e.g. one
        // requested before a channel switch, is ignored.
        if (null == infoList || infoList.size() == 0 || !infoList.get(0).getContentId().equals(channelId)) {
            KLog.d("已切换频道，不处理");
            return;
        }
        contentOperateInfoBean = infoList.get(0);

        //更新订阅信息
        updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());

    }
    /**
     * 更新订阅消息
     * @param subState 订阅状态
     * @param subCnt 订阅数量
     */
    private void updateSubscriptView(int subState, int subCnt) {
        // The receiver reads the values under the keys "subState" and "subCnt".
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle data = new Bundle();
        data.putInt("subState", subState);
        data.putInt("subCnt", subCnt);
        msg.setData(data);
        sendMessage(msg);
    }


    /**
     * 获取频道订阅信息,返回 -1信息不存在
     */
    public int getChannelSubscriptFlag(){
        // -1 is returned while no info is held, e.g. between resetContentUserOprInfo and its
        // response.
        if(contentOperateInfoBean != null){
            return contentOperateInfoBean.getConcernFlag() ;
        }
        return -1;
    }
    /**
     * 获取频道订阅数量
     */
    public int getChannelSubscriptCount(){
        if(contentOperateInfoBean != null){
            return contentOperateInfoBean.getConcernNum();
        }
        return -1;
    }

    private String getErrorStatusSting(int res, int status) {
        // Appends the status in brackets, e.g. status 2012 gives the resource text followed by
        // "(2012)".
        return CommonUtil.getResourceString(res) + "(" + status + ")";
    }

    /**
     * 设置订阅信息，用于外部调用更新
     *
     * @param concernFlag 订阅标识
     * @param concernNum 订阅数量
     */
    public void setSubscribeInfo(int concernFlag, int concernNum) {
        // Creates the bean when absent so the getters return these values instead of -1; no
        // message is sent to the screen.
        if (null == this.contentOperateInfoBean){
            this.contentOperateInfoBean = new ContentOperateInfoBean();
        }
        this.contentOperateInfoBean.setConcernFlag(concernFlag);
        this.contentOperateInfoBean.setConcernNum(concernNum);
    }
}
