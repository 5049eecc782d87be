/*
 * Builds and signs NoHttp requests for the server endpoints the app calls. Each public create
 * method joins a base address with a service segment and a method name, then createRequest adds
 * shared parameters and appendUserAgent tags the User-Agent header. Callers add their own
 * parameters, often through addRequestParams, and then must pass the request to addToRequestQueue,
 * which computes galnefenTst and galnefenSign from the URL path and the text parameters present at
 * that moment. Parameters added after that call are not covered by the signature. The main host
 * can be replaced at runtime through setHttpIpPort or configHttpHost, while the user-center host
 * comes from HttpConfigConstant.
 */
package com.galnefen.msu.http;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.galnefen.library.tools.ToolPhoneInfo;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HttpRequestManager extends BaseHttpRequestManager {
    private static final String TAG = "NoHttpHaiTun";
    private static volatile HttpRequestManager httpRequestManager;
    /**
     * Static override for the main host, shared by every caller; null or empty means getHttpIpPort
     * falls back to HttpConfigConstant.HTTP_IP_PORT.
     */
    private static String httpIpPort;

    /**
     * Read each time a URL is built, so changing the override only affects requests created
     * afterwards, never ones already built.
     */
    public String getHttpIpPort() {
        if (TextUtils.isEmpty(httpIpPort)) {
            return HttpConfigConstant.HTTP_IP_PORT;
        } else {
            return httpIpPort;
        }
    }

    /**
     * Reads the static field on every call, so a value written by configHttpHost applies to all
     * later user requests.
     */
    public String getUsercenterHttpIpPort() {
        return HttpConfigConstant.HTTP_USERCENTER_IP_PORT;
    }

    /**
     * Passing null or an empty string restores the default host, because getHttpIpPort treats both
     * as unset.
     */
    public static void setHttpIpPort(String httpIpPort) {
        HttpRequestManager.httpIpPort = httpIpPort;
    }

    /**
     * Base for createUserRequest only: with user-center host H, a login request goes to
     * H/usercenter/external/login.
     */
    public String getHttpRequestOriginalUrl() {
        return getUsercenterHttpIpPort() + "/usercenter/external";
    }

    /**
     * Base for every service group other than createUserRequest: with main host H,
     * createGetVideoDetailRequest targets H/msu/external/content/getVideoDetail.
     */
    public String getHttpRequestExternalUrl() {
        return getHttpIpPort() + "/msu/external";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Lazy double-checked locking; the volatile field lets other threads see the instance only
     * after construction has finished, and the inner null check stops two threads from each
     * creating one.
     */
    public static HttpRequestManager getInstance() {
        if (httpRequestManager == null) {
            synchronized (HttpRequestManager.class) {
                if (httpRequestManager == null) {
                    httpRequestManager = new HttpRequestManager();
                }
            }
        }
        return httpRequestManager;
    }

    /**
     * Must run before requests are built, since URLs are fixed when created. The file name is
     * appended to the base directory string with no separator added. A missing file leaves both
     * hosts unchanged.
     */
    public static void configHttpHost() {
        String configFileName = "http_config.cfg";
        File file = new File(AppDirectoryHelper.getBaseDir(AppApplication.getApp()) + configFileName);
        if (!file.exists()) {
            return;
        }
        Properties properties = new Properties();
        // On an IOException the error is logged and the method carries on with whatever keys were
        // loaded before the failure, possibly none, so a missing key simply leaves that host
        // alone.
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            KLog.e(e);
        }
        String httpHost = properties.getProperty("http_host");
        if (!TextUtils.isEmpty(httpHost)) {
            KLog.d("property file httpHost:" + httpHost);
            HttpRequestManager.setHttpIpPort(httpHost);
        }
        // Unlike http_host, this value is written straight into the shared HttpConfigConstant
        // field rather than through a setter, and an empty value is ignored.
        String usercenterHost = properties.getProperty("usercenter_host");
        if (!TextUtils.isEmpty(usercenterHost)) {
            HttpConfigConstant.HTTP_USERCENTER_IP_PORT = usercenterHost;
        }
    }

    /**
     * Common base for every request: the response body is parsed into BaseRespBean, the cache is
     * bypassed, and a failed request is retried twice. The text parameters added here are also
     * among those signed later in addToRequestQueue.
     */
    private Request<BaseRespBean> createRequest(String url, RequestMethod requestMethod) {
        Request<BaseRespBean> request = new BeanJsonRequest<BaseRespBean>(url, requestMethod, BaseRespBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        request.add("apiVersion", "1.0");
        // The device's unique id is sent under the key imei.
        String imei = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
        request.add("imei", imei);
        request.add("terminalType", "android");
        request.add("clientVersion", AppApplication.appVersion);
        String orgId = UserData.getInstance().getUnionId();
        // orgId is left out entirely when the user has no union id, so it is neither sent nor
        // signed.
        if (!TextUtils.isEmpty(orgId)) {
            request.add("orgId", orgId);
        }
        // Read from SharedPreferences with a default of 0; the stored value must be an Integer for
        // this cast to succeed. modFlag is sent only when the flag is exactly 1.
        int modeFlag = (Integer) SPUtil.get(AppApplication.getApp().getApplicationContext(), "mode_flag", Integer.valueOf(0));
        if (modeFlag == 1) {
            request.add("modFlag", modeFlag);
        }
        return request;
    }

    /**
     * Appends the sign marker to an existing User-Agent, or sets it alone when none exists; a null
     * request is ignored. Each create method calls this once, so a second call on the same request
     * would append the suffix again.
     */
    private void appendUserAgent(Request request) {
        if (request != null) {
            Map<String, String> requestHeaders = request.getHeaders().toRequestHeaders();
            if (requestHeaders.containsKey("User-Agent")) {
                request.setHeader("User-Agent", requestHeaders.get("User-Agent") + "; GalnefenSign/1.1");
            } else {
                request.setHeader("User-Agent", "GalnefenSign/1.1");
            }
        }
    }

    /**
     * Signs the request and queues it. The signature covers the URL path, a key digest, the
     * timestamp and a digest of the sorted text parameters, so every caller parameter must be
     * added before this call.
     */
    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        String servicePath = "";
        try {
            // If parsing throws, servicePath stays empty and the signature is built with an empty
            // service value.
            Uri uri = Uri.parse(request.url());
            servicePath = uri.getPath();
        } catch (Exception e) {
            KLog.e(e);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the first value stored under each key is used; extra values under the same key are
        // not signed.
        for (Iterator iterator = request.getParamKeyValues().entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object object = ((List<Object>) entry.getValue()).get(0);
            if (object != null) {
                // Only non-empty text values are signed; File parts and other value types are
                // skipped. Each value passes through the base class's getValidateSignValue, and
                // pairs whose result is empty are dropped too.
                if (object instanceof CharSequence) {
                    if (!TextUtils.isEmpty(String.valueOf(object))) {
                        String validateValue = getValidateSignValue(String.valueOf(object));
                        if (!TextUtils.isEmpty(validateValue)) {
                            // Keys are lowercased here, so the server must sort and join the same
                            // lowercase names to check the signature.
                            params.add(new NameValuePair(key.toLowerCase(), validateValue));
                        }
                    }
                }
            }
        }

        StringBuilder paramsStrBuilder = new StringBuilder();
        if (params.size() > 0) {
            // Plain String comparison orders names by UTF-16 code unit; the sort is stable, so two
            // keys that lowercase to the same name keep their iteration order.
            Collections.sort(params, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair object1, NameValuePair object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
            // Each pair is written with a leading ampersand that is stripped afterwards:
            // apiversion=1.0 and imei=X become "&apiversion=1.0&imei=X", then
            // "apiversion=1.0&imei=X".
            for (NameValuePair nameValuePair : params) {
                paramsStrBuilder.append("&").append(nameValuePair.getName()).append("=").append(String.valueOf(nameValuePair.getValue()));
            }
            paramsStrBuilder.deleteCharAt(0);
            KLog.d("paramsStr:" + paramsStrBuilder.toString());
        }
        //签名
        long currentTimeMillis = System.currentTimeMillis();
        // For a content request this reads
        // "service=/msu/external/content/getVideoDetail&securitykey=<MD5 of the
        // key>&galnefenTst=<millis>", with the param part appended below when there are
        // parameters.
        String galnefenSign = "service=" + servicePath + "&securitykey=" + MD5.getMD5Code("YOUR_SECURITY_KEY") + "&galnefenTst=" + currentTimeMillis;

        // The sorted string is URL-encoded as UTF-8 before hashing, so the hash covers the encoded
        // form. With no signable parameters the param part is left out entirely. If encoding
        // throws, the part is also left out.
        if (paramsStrBuilder.length() > 0) {
            try {
                String paramEncoded = URLEncoder.encode(paramsStrBuilder.toString(), "UTF-8");
                KLog.d("paramEncoded:" + paramEncoded);
                galnefenSign += "&param=" + MD5.getMD5Code(paramEncoded);
            } catch (UnsupportedEncodingException e) {
                KLog.e(e);
            }
        }

        // These three are added after the signature is computed, so they are not part of it. A
        // second call on the same request would find them among the parameters and sign them along
        // with the rest.
        request.add("galnefenAppkey", "app");
        request.add("galnefenTst", currentTimeMillis);
        request.add("galnefenSign", MD5.getMD5Code(galnefenSign));

        // A null listener is replaced by one that ignores every callback, so the base queue always
        // gets a non-null listener.
        if (listener == null) {
            listener = new OnResponseListener<T>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<T> response) {

                }

                @Override
                public void onFailed(int what, Response<T> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            };
        }
        addToHttpRequestQueue(what, request, listener);
    }

    /**
     * File values become file parts and every other value becomes a String, so a null value is
     * sent as the text "null". A null request or an empty list does nothing. Call it before
     * addToRequestQueue so these values are signed.
     */
    public static void addRequestParams(Request<BaseRespBean> request, List<NameValuePair> params) {
        if (request == null) {
            return;
        }
        if (params != null && params.size() > 0) {
            for (NameValuePair param : params) {
                if (param.getValue() instanceof File) {
                    request.add(param.getName(), (File) param.getValue());
                } else {
                    request.add(param.getName(), String.valueOf(param.getValue()));
                }
            }
        }
    }

    /**
     * Behaves the same as addRequestParams: files become parts, everything else is sent as its
     * String form.
     */
    public static void addUserRequestParams(Request<BaseRespBean> request, List<NameValuePair> params) {
        if (request == null) {
            return;
        }
        if (params != null && params.size() > 0) {
            for (NameValuePair param : params) {
                if (param.getValue() instanceof File) {
                    request.add(param.getName(), (File) param.getValue());
                } else {
                    request.add(param.getName(), String.valueOf(param.getValue()));
                }
            }
        }
    }

    // 登录
    public Request<BaseRespBean> createLoginRequest() {
        // Sends to the user-center host, not the main host, like every method built on
        // createUserRequest.
        return createUserRequest("login");
    }

    public Request<BaseRespBean> createLogoutRequest() {
        // The server method name is loginOut.
        return createUserRequest("loginOut");
    }

    // 找回密码
    public Request<BaseRespBean> createFindPwdRequest() {
        return createUserRequest("findPwd");
    }

    //更新用户头像
    public Request<BaseRespBean> createUpdateUserPhotoUrlRequest() {
        return createUserRequest("updateUserPhotoUrl");
    }

    // 更新密码
    public Request<BaseRespBean> createUpdatePwdRequest() {
        return createUserRequest("updatePwd");
    }

    // 用户注册
    public Request<BaseRespBean> createRegRequest() {
        return createUserRequest("reg");
    }

    // 完善用户注册信息
    public Request<BaseRespBean> createCompleteInfoRequest() {
        return createUserRequest("completeInfo");
    }

    // 更新昵称
    public Request<BaseRespBean> createUpdateNickNameRequest() {
        return createUserRequest("updateNickName");
    }

    // 获取用户信息
    public Request<BaseRespBean> createGetUserInfoRequest() {
        return createUserRequest("getUserInfo");
    }

    //accessToken是否有效
    public Request<BaseRespBean> createValidateAccessTokenRequest() {
        return createUserRequest("validateAccessToken");
    }

    //删除账号
    public Request<BaseRespBean> createDeleteAccountRequest() {
        return createUserRequest("deleteAccount");
    }

    //获取验证码
    public Request<BaseRespBean> createGetVerifyCodeRequest() {
        return createUserRequest("getVerifyCode");
    }

    //发送短信
    public Request<BaseRespBean> createSendSmsRequest() {
        return createUserRequest("sendSms");
    }

    public Request<BaseRespBean> creategetUserBindInfoRequest() {
        // Targets getUserBindInfo on the user-center host.
        return createUserRequest("getUserBindInfo");
    }

    //短信绑定手机
    public Request<BaseRespBean> createBindMobileRquest() {
        return createUserRequest("bindMobile");
    }

    public Request<BaseRespBean> createOauthLoginRequest() {
        // Targets oauthLogin on the user-center host.
        return createUserRequest("oauthLogin");
    }

    /**
     * The only builder that uses getHttpRequestOriginalUrl, giving
     * H/usercenter/external/methodName on the user-center host. It always uses POST, whereas the
     * service builders below take the method as an argument.
     */
    public Request<BaseRespBean> createUserRequest(String methodName) {
        String path = getHttpRequestOriginalUrl() + "/" + methodName;
        Request<BaseRespBean> request = createRequest(path, RequestMethod.POST);
        appendUserAgent(request);
        return request;
    }

    // 获取启动广告列表
    public Request<BaseRespBean> createGetStartAdsListRequest() {
        return createSystemServiceRequest("getStartAdsList", RequestMethod.POST);
    }

    // 获取服务器配置参数
    public Request<BaseRespBean> createGetConfigRequest() {
        // The server method name is getParameterList.
        return createSystemServiceRequest("getParameterList", RequestMethod.POST);
    }

    // 获取医院列表
    public Request<BaseRespBean> createGetHospitalListRequest() {
        return createSystemServiceRequest("getHospitalList", RequestMethod.POST);
    }

    // 获取科室列表信息
    public Request<BaseRespBean> createGetDepartmentlListRequest() {
        return createSystemServiceRequest("getDepartmentlList", RequestMethod.POST);
    }

    // 获取学校列表
    public Request<BaseRespBean> createGetSchoolListRequest() {
        return createSystemServiceRequest("getSchoolList", RequestMethod.POST);
    }

    // 获取item数据项对应的值
    public Request<BaseRespBean> createGetDictItemListRequest() {
        return createSystemServiceRequest("getDictItemList", RequestMethod.POST);
    }

    // 根据名称查找组织结构列表
    public Request<BaseRespBean> createSearchOrgByKeywordRequest() {
        return createSystemServiceRequest("searchOrgByKeyword", RequestMethod.POST);
    }

    // 获取用户推送标签
    public Request<BaseRespBean> createGetSetsailUserTagRequest() {
        // The server method name is getUserPushTag.
        return createSystemServiceRequest("getUserPushTag", RequestMethod.POST);
    }

    // 获取推送消息列表
    public Request<BaseRespBean> createGetPushMessageListRequest() {
        return createSystemServiceRequest("getPushMessageList", RequestMethod.POST);
    }

    // 获取用户消息列表
    public Request<BaseRespBean> createGetUserMessageListRequest() {
        return createSystemServiceRequest("getUserMessageList", RequestMethod.POST);
    }

    //获取长链接
    public Request<BaseRespBean> createGetLongUrlRequest() {
        return createSystemServiceRequest("getLongUrl", RequestMethod.POST);
    }

    //获取获取公告列表
    public Request<BaseRespBean> createGetNoticeListRequest() {
        return createSystemServiceRequest("getNoticeList", RequestMethod.POST);
    }

    //升级版本
    public Request<BaseRespBean> createUpgradeRequest() {
        return createSystemServiceRequest("upgrade", RequestMethod.POST);
    }

    //意见反馈
    public Request<BaseRespBean> createFeedbackRequest() {
        return createSystemServiceRequest("feedback", RequestMethod.POST);
    }

    //举报
    public Request<BaseRespBean> createTipoffRequest() {
        return createSystemServiceRequest("tipoff", RequestMethod.POST);
    }

    public Request<BaseRespBean> createGetcommnetsysRequest() {
        // Targets system/getcommnetsys, spelled as shown.
        return createSystemServiceRequest("getcommnetsys", RequestMethod.POST);
    }

    /**
     * Same three steps as every service builder: join path, build with shared parameters, tag
     * User-Agent; only the "/system/" segment differs.
     */
    public Request<BaseRespBean> createSystemServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/system/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    //合并用户数据
    public Request<BaseRespBean> createMergeIntoAccount() {
        // Goes to the main host under /msu/external/usercenter, not to the separate user-center
        // host used by createUserRequest.
        return createUsercenterServiceRequest("mergeIntoAccount", RequestMethod.POST);
    }

    /**
     * Unlike createUserRequest, this path sits under the main host's /msu/external base.
     */
    public Request<BaseRespBean> createUsercenterServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/usercenter/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    //获取栏目列表
    public Request<BaseRespBean> createGetColumnListRequest() {
        return createColumnServiceRequest("getColumnList", RequestMethod.POST);
    }

    //获取模块下的子栏目以及栏目下的内容列表
    public Request<BaseRespBean> createGetColumnContentListRequest() {
        // The server method name is getListModuleData.
        return createColumnServiceRequest("getListModuleData", RequestMethod.POST);
    }

    //获取栏目焦点图列表
    public Request<BaseRespBean> createGetColumnFocusPicListRequest() {
        return createColumnServiceRequest("getColumnFocusPicList", RequestMethod.POST);
    }

    // 获取横屏栏目列表
    public Request<BaseRespBean> createGetLandscapeMenuListRequest() {
        return createColumnServiceRequest("getLandscapeMenuList", RequestMethod.POST);
    }

    // 获取公告模块内容列表
    public Request<BaseRespBean> createGetNoticeModuleContentListRequest() {
        return createColumnServiceRequest("getNoticeModuleContentList", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/column/" segment.
     */
    public Request<BaseRespBean> createColumnServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/column/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    // 节目详情
    public Request<BaseRespBean> createGetProgramDetailRequest() {
        return createContentServiceRequest("getProgramDetail", RequestMethod.POST);
    }

    // 点播详情
    public Request<BaseRespBean> createGetVideoDetailRequest() {
        return createContentServiceRequest("getVideoDetail", RequestMethod.POST);
    }

    // 直播详情
    public Request<BaseRespBean> createGetChannelDetailRequest() {
        return createContentServiceRequest("getChannelDetail", RequestMethod.POST);
    }

    //获取内容运营数据
    public Request<BaseRespBean> createGetContentOperateInfoRequest() {
        return createContentServiceRequest("getContentOperateInfo", RequestMethod.POST);
    }

    //获取节目状态
    public Request<BaseRespBean> createGetProgramViewCount() {
        // The server method called is getProgramStatus.
        return createContentServiceRequest("getProgramStatus", RequestMethod.POST);
    }

    // 文章详情
    public Request<BaseRespBean> createGetArticleDetailRequest() {
        return createContentServiceRequest("getArticleDetail", RequestMethod.POST);
    }

    // 获取文件详情
    public Request<BaseRespBean> createGetFileDetailRequest() {
        return createContentServiceRequest("getFileDetail", RequestMethod.POST);
    }

    //热门搜索
    public Request<BaseRespBean> createGetPopularSearchList() {
        return createContentServiceRequest("getPopularSearchList", RequestMethod.POST);
    }

    // 搜索内容
    public Request<BaseRespBean> createSearchContentListRequest() {
        return createContentServiceRequest("searchContentList", RequestMethod.POST);
    }

    // 获取收藏内容列表
    public Request<BaseRespBean> createGetCollectedContentListRequest() {
        // The server method name is getContentListOfCollected.
        return createContentServiceRequest("getContentListOfCollected", RequestMethod.POST);
    }


    // 相关资源，节目
    public Request<BaseRespBean> createGetRelatedProgramList() {
        return createContentServiceRequest("getRelatedProgramList", RequestMethod.POST);
    }

    // 相关资源，点播
    public Request<BaseRespBean> createGetRelatedVideoListRequest() {
        return createContentServiceRequest("getRelatedVideoList", RequestMethod.POST);
    }

    // 相关资源
    public Request<BaseRespBean> createGetRelatedContentListRequest() {
        return createContentServiceRequest("getRelatedContentList", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/content/" segment.
     */
    public Request<BaseRespBean> createContentServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/content/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    // 内容浏览统计
    public Request<BaseRespBean> createBrowseRequest() {
        return createOperateServiceRequest("browse", RequestMethod.POST);
    }

    // 点赞
    public Request<BaseRespBean> createPraiseRequest() {
        return createOperateServiceRequest("praise", RequestMethod.POST);
    }

    // 收藏
    public Request<BaseRespBean> createCollectRequest() {
        return createOperateServiceRequest("collect", RequestMethod.POST);
    }

    // 上报分享次数
    public Request<BaseRespBean> createShareStatisticsRequest() {
        return createOperateServiceRequest("shareStatistics", RequestMethod.POST);
    }

    // 获取直播间在线人数
    public Request<BaseRespBean> createLiveRoomOnlineMemberRequest() {
        return createOperateServiceRequest("liveRoomOnlineMember", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/operate/" segment.
     */
    public Request<BaseRespBean> createOperateServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/operate/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    // 获取联合体详情
    public Request<BaseRespBean> createGetLeagueAreaDetailRequest() {
        return createLeagueareaServiceRequest("getLeagueAreaDetail", RequestMethod.POST);
    }

    // 获取推荐的联合体列表
    public Request<BaseRespBean> createGetRecommendLeagueAreaListRequest() {
        return createLeagueareaServiceRequest("getRecommendLeagueAreaList", RequestMethod.POST);
    }

    // 加入联合体
    public Request<BaseRespBean> createSubmitCaseRequest() {
        // Sends to leaguearea/joinLeagueArea.
        return createLeagueareaServiceRequest("joinLeagueArea", RequestMethod.POST);
    }

    // 获取联系人列表
    public Request<BaseRespBean> createGetContactsRequest() {
        return createLeagueareaServiceRequest("getContacts", RequestMethod.POST);
    }

    // 获取联系人详情
    public Request<BaseRespBean> createGetContactsDetailRequest() {
        return createLeagueareaServiceRequest("getContactsDetail", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/leaguearea/" segment.
     */
    public Request<BaseRespBean> createLeagueareaServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/leaguearea/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    //查询病例分类列表
    public Request<BaseRespBean> createGetCaseCategoryListRequest() {
        // The server method names in this group use "Cases", such as getCasesCategoryList.
        return createCaseServiceRequest("getCasesCategoryList", RequestMethod.POST);
    }

    //创建病例附件
    public Request<BaseRespBean> createCasesAttachRequest() {
        return createCaseServiceRequest("createCasesAttach", RequestMethod.POST);
    }

    //上传病例
    public Request<BaseRespBean> createCaseSubmitCaseRequest() {
        return createCaseServiceRequest("submitCases", RequestMethod.POST);
    }

    //我的病例列表
    public Request<BaseRespBean> createGetOwnCaseListRequest() {
        return createCaseServiceRequest("getOwnCasesList", RequestMethod.POST);
    }

    //删除病例自己的病例
    public Request<BaseRespBean> createDeleteCaseRequest() {
        return createCaseServiceRequest("deleteCases", RequestMethod.POST);
    }

    //获取病例详情
    public Request<BaseRespBean> createGetCaseDetailRequest() {
        return createCaseServiceRequest("getCasesDetail", RequestMethod.POST);
    }

    // 获取病例列表
    public Request<BaseRespBean> createGetCaseListRequest() {
        return createCaseServiceRequest("getCasesList", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/cases/" segment.
     */
    public Request<BaseRespBean> createCaseServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/cases/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

    //在线会诊分类列表
    public Request<BaseRespBean> createGetConsultationCategoryListRequest() {
        return createConsultationServiceRequest("getConsultationCategoryList", RequestMethod.POST);
    }

    //获取专家排班
    public Request<BaseRespBean> createGetExpertSchedulingListRequest() {
        return createConsultationServiceRequest("getExpertSchedulingList", RequestMethod.POST);
    }

    //获取专家信息
    public Request<BaseRespBean> createGetExpertInfoRequest() {
        return createConsultationServiceRequest("getExpertInfo", RequestMethod.POST);
    }

    //创建在线会诊
    public Request<BaseRespBean> createCreateConsultationRequest() {
        return createConsultationServiceRequest("createConsultation", RequestMethod.POST);
    }

    //处理会诊反馈
    public Request<BaseRespBean> createProcessConsultationRequest() {
        return createConsultationServiceRequest("processConsultation", RequestMethod.POST);
    }

    //我的在线会诊
    public Request<BaseRespBean> createGetMyConsultationListRequest() {
        return createConsultationServiceRequest("getMyConsultationList", RequestMethod.POST);
    }

    //待处理在线会诊
    public Request<BaseRespBean> createGetPendingConsultationListRequest() {
        return createConsultationServiceRequest("getPendingConsultationList", RequestMethod.POST);
    }

    //设备添加
    public Request<BaseRespBean> createAddDeviceRequest() {
        // Device methods are sent through the consultation group as well.
        return createConsultationServiceRequest("addDevice", RequestMethod.POST);
    }

    //我的设备
    public Request<BaseRespBean> createGetMyDeviceListRequest() {
        return createConsultationServiceRequest("getMyDeviceList", RequestMethod.POST);
    }

    //删除设备
    public Request<BaseRespBean> createDeleteDeviceRequest() {
        return createConsultationServiceRequest("deleteDevice", RequestMethod.POST);
    }

    /**
     * Builds main-host requests under the "/consultation/" segment.
     */
    public Request<BaseRespBean> createConsultationServiceRequest(String methodName, RequestMethod requestMethod) {
        String path = getHttpRequestExternalUrl() + "/consultation/" + methodName;
        Request<BaseRespBean> request = createRequest(path, requestMethod);
        appendUserAgent(request);
        return request;
    }

}
