/*
 * Handles app broadcasts about login state and push messages, and keeps the push tags and alias
 * registered through TagAliasOperatorHelper in step with a comma-separated copy stored through
 * SPUtil. A token-invalid broadcast logs out, opens LoginActivity and sends the logout-success
 * broadcast, whose branch clears the known tags and the stored alias. Login success stores the
 * user id as alias and schedules a fetch of the server's tags; getAllTagRequest then compares the
 * server's tagId list with the local copy and removes or adds the difference. Every tag change
 * goes through tagAliasOperator, which forwards the operation and then applies it to the local
 * string. Delayed fetches share one Handler and Runnable, so a newer schedule replaces a pending
 * one.
 */
package com.galnefen.msu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obvolor.ulsd.AccountManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.TokenInvalidEvent;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.msu.tpush.TagAliasOperatorHelper;
import com.galnefen.msu.ui.activity.LoginActivity;
import com.galnefen.msu.ui.biz.BizLogin;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Token失效广播</p>
 * <p>
 * 同时处理登录、退出及推送tag/别名相关的广播
 */
public class TokenInvalidReceiver extends BroadcastReceiver {

    public final String TAG = getClass().getSimpleName();

    @Override public void onReceive(Context context, Intent intent) {
        if ("com.galnefen.msu.zklm.broadcast.token.invalid".equals(intent.getAction())) {
            // The state code defaults to 0 and is only logged.
            int stateCode = intent.getIntExtra("stateCode", 0);
            KLog.d(TAG, "接收到token失效广播:" + stateCode);
            // 处理退出事件
            BizLogin.logout();
            // 停用办会账号
            AccountManager.getInstance(AppApplication.getContext()).logout();
            Toast.makeText(context, "登录令牌失效，请重新登录", Toast.LENGTH_LONG).show();
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
            EventBusHelper.postEvent(new TokenInvalidEvent());
            // 发送退出成功广播
            context.sendBroadcast(new Intent("com.galnefen.msu.zklm.broadcast.loginout.succ.result"));
            // 将SPUtil的已保存tag标记改为false
            SPUtil.put(context, TAG_HAS_SAVED, false);
        } else if ("com.galnefen.msu.zklm.broadcast.loginout.succ.result".equals(intent.getAction())) {
            SPUtil.put(context, TAG_HAS_SAVED, false);
            // 清除组[获取本地的tags，并且减去]
            tagAliasOperator(context, 4, false, "", getLocalTags(context));
            // 清除别名[本地保存的account]
            tagAliasOperator(context, 3, true, getAccountData(context), null);
            TagAliasOperatorHelper.cleanTag(AppApplication.getContext());
        } else if ("com.galnefen.msu.zklm.broadcast.login.succ.result".equals(intent.getAction())) {
            String ulsdNumber = UserData.getInstance().getUserNube();
            if (!TextUtils.isEmpty(ulsdNumber)) {
                String ulsdNumberPassWord = UserData.getInstance().getUserNubePWD();
                AccountManager
                    .getInstance(AppApplication.getContext())
                    .login(ulsdNumber, ulsdNumberPassWord);
            }
            // 设置成功后保存本地数据[重点，为了我们清除]
            String userId = UserData.getInstance().getUserId();
            // Saved before the alias is set, so the logout branch can later find the alias to
            // clear.
            SPUtil.put(context, TAG_ACCOUNT_DATA, userId);
            // 添加别名
            tagAliasOperator(context, 2, true, userId, null);
            // Server tags are fetched 3 seconds later through the shared runnable.
            runGetAllTag(3);
        } else if ("cn.obvolor.meeting.login".equals(intent.getAction())) {
            // 更新办会账号
            String name = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
            AccountManager.getInstance(AppApplication.getContext()).updateAccountName(name);
        } else if ("cn.obvolor.meeting.logout".equals(intent.getAction())) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        } else if ("com.galnefen.msu.zklm.broadcast.programreservation.result".equals(intent.getAction())) {
            // 已届节目预约广播，不做处理
        } else if ("com.galnefen.msu.zklm.broadcast.channelreceivenotice.result".equals(intent.getAction())) {
            // 该频道无节目提醒广播，预约的节目已播出，不做处理
        } else if ("com.galnefen.msu.zklm.broadcast.jpush.remove.onetag".equals(intent.getAction())) {
            // 删除一个tag
            String singleTag = intent.getStringExtra("tag");
            if (!TextUtils.isEmpty(singleTag)) {
                Set<String> one = new HashSet<>();
                one.add(singleTag);
                tagAliasOperator(context, 3, false, "", one);
            }
        } else if ("com.galnefen.msu.zklm.broadcast.jpush.get.alltag".equals(intent.getAction())) {
            // The alias is set again on every such broadcast, but tags are fetched only while
            // TAG_HAS_SAVED is false, which getAllTagRequest sets to true after a successful
            // reply.
            if (UserData.getInstance().isLogin()) {
                String userId = UserData.getInstance().getUserId();
                SPUtil.put(context, TAG_ACCOUNT_DATA, userId);
                tagAliasOperator(context, 2, true, userId, null);
                if (!((Boolean) SPUtil.get(context, TAG_HAS_SAVED, false))) {
                    runGetAllTag(3);
                }
            }
        } else if ("com.galnefen.msu.zklm.broadcast.jpush.custommsg.received".equals(intent.getAction())) {
            String extraStr = intent.getStringExtra("extra");
            KLog.d("tpush 静默消息：" + extraStr);
            if (!TextUtils.isEmpty(extraStr)) {
                try {
                    // The payload is nested: extra holds customContent as a JSON string, which
                    // holds content_type; a missing content_type leaves -1, matching neither
                    // branch.
                    JSONObject jb = JSONObject.parseObject(extraStr);
                    String customContent = jb.getString("customContent");
                    // 解析customContent
                    if (!TextUtils.isEmpty(customContent)) {
                        JSONObject cc = JSONObject.parseObject(customContent);
                        int proType = -1; // 默认值-1
                        if (cc.containsKey("content_type")) {
                            proType = cc.getIntValue("content_type");
                        }

                        if (proType == 2) {// 更新组
                            //extras属性
                            if (cc.containsKey("extras")) {
                                // extras is itself a JSON string and has to be parsed again.
                                JSONObject extrasJb = JSONObject.parseObject(cc.getString("extras"));
                                boolean addFlag = extrasJb.getBoolean("addflag");
                                JSONArray extraTags = extrasJb.getJSONArray("tags");
                                if (extraTags != null && extraTags.size() > 0) {
                                    Set<String> tags = new HashSet<>();
                                    for (int i = 0; i < extraTags.size(); i++) {
                                        Object one = extraTags.get(i);
                                        // Null entries are skipped and others are turned into
                                        // strings, so numeric tags work too.
                                        if (one != null) tags.add(one.toString());
                                    }
                                    if (addFlag) {// 增加
                                        tagAliasOperator(context, 1, false, "", tags);
                                    } else {// 删除[默认] & 清除也走delete
                                        tagAliasOperator(context, 3, false, "", tags);
                                    }
                                    // 解析完extras获取服务器的所有Tag进行资源清除
                                    runGetAllTag(20);
                                }
                            }
                        } else if (proType == 3) { // 新节目通知
                            NewMsgNotifyHelper.getInstance().recordNewMsgTag();
                        }
                    }
                } catch (JSONException e) {
                    KLog.d(TAG, "JSON解析失败");
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the receiver.
     */
    private Handler handler = new Handler();

    private Runnable tagRunnable = new Runnable() {
        @Override public void run() {
            getAllTagRequest(AppApplication.getApp());
        }
    };

    private void runGetAllTag(int seconds) {
        // Removing first keeps at most one pending fetch; e.g. runGetAllTag(3) then
        // runGetAllTag(20) a second later gives one fetch about 20 s after the second call.
        handler.removeCallbacks(tagRunnable);
        handler.postDelayed(tagRunnable, seconds * 1000L);
    }

    /**
     * 记录TAG:SharedPreferences
     */
    public final static String TAG_ACCOUNT_DATA = "tpush.account.data";
    /**
     * Holds the tags as one comma-joined string; TAG_HAS_SAVED holds a Boolean saying whether the
     * server tags were fetched.
     */
    public final static String TAG_SET_DATA = "tpush.alltag.data";
    public final static String TAG_HAS_SAVED = "tpush.alltag.saved";

    /**
     * Action codes, as used in the switch: 1 add, 2 reset, 3 delete, 4 clear; an alias call uses
     * account and ignores tags, and a tag call does the opposite.
     */
    private void tagAliasOperator(Context context,
        int action, boolean isAliasAction, String account, Set<String> tags) {

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static counter gives each operation a new sequence number.
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasBean.alias = account;
        } else {
            tagAliasBean.tags = tags;
        }
        tagAliasBean.isAliasAction = isAliasAction;

        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasBean);
        // The local copy is changed right after forwarding, whatever the push service later
        // reports.
        if (!isAliasAction) {
            // 处理本地存储
            switch (action) {
                case 1:// 增加
                    updateLocalTag(context, tags, true);
                    break;
                case 3:// 删除
                    updateLocalTag(context, tags, false);
                    break;
                case 4: // 清空
                    resetLocalTag(context, null);
                    break;
                case 2://重置
                    resetLocalTag(context, tags);
                    break;
            }
        }
    }

    /**
     * @return 本地保存的账号
     */
    private String getAccountData(Context context) {
        return (String) SPUtil.get(context, TAG_ACCOUNT_DATA, "");
    }

    /**
     * @param tags delete tag or add tag
     */
    private void updateLocalTag(Context context, Set<String> tags, boolean isAdd) {
        // Adding appends only if contains misses; deleting replaces the text and collapses doubled
        // commas, e.g. "x,y,z" minus "y" gives "x,,z", then "x,z".
        if (null == tags || tags.isEmpty()) return;
        String localTags = (String) SPUtil.get(context, TAG_SET_DATA, "");
        for (String each : tags) {
            if (TextUtils.isEmpty(each)) continue;
            if (isAdd) {
                if (TextUtils.isEmpty(localTags)) localTags = each;
                else if (!localTags.contains(each)) localTags = localTags + "," + each;
            } else {
                localTags = localTags.replace(each, "");
                // Removing a first or last tag leaves a leading or trailing comma; getLocalTags
                // skips the empty piece this creates.
                localTags = localTags.replace(",,", ",");
            }
        }
        // 重新设置tags
        SPUtil.put(context, TAG_SET_DATA, localTags);
    }

    /**
     * @param tags set tag
     */
    private void resetLocalTag(Context context, Set<String> tags) {
        String localTags = "";
        // A null or empty set stores an empty string, which is how action 4 clears everything.
        if (null == tags || tags.isEmpty()) {
            SPUtil.put(context, TAG_SET_DATA, "");
            return;
        }
        // Empty entries are skipped; the join order follows the set's iteration, so it is not
        // fixed.
        for (String each : tags) {
            if (TextUtils.isEmpty(each)) continue;
            if (TextUtils.isEmpty(localTags)) localTags = each;
            else localTags = localTags + "," + each;
        }
        SPUtil.put(context, TAG_SET_DATA, localTags);
    }

    /**
     * @return 拥有的tag
     */
    private Set<String> getLocalTags(Context context) {
        // Never returns null; an empty stored string gives an empty set and empty pieces are
        // dropped.
        Set<String> localTags = new HashSet<>();
        String tags = (String) SPUtil.get(context, TAG_SET_DATA, "");
        if (!TextUtils.isEmpty(tags)) {
            String[] temp = tags.split(",");
            for (int i = 0; i < temp.length; i++) {
                String one = temp[i];
                if (!TextUtils.isEmpty(one)) localTags.add(one);
            }
        }
        return localTags;
    }

    /**
     * 集合差异化判断：返回superSet中不在subSet里的元素
     *
     * @param superSet 源集合
     * @param subSet   需排除的集合
     */
    private Set<String> getDiffTags(Set<String> superSet, Set<String> subSet) {
        // With an empty subSet the same superSet instance is returned, not a copy; otherwise e.g.
        // {a,b,c} minus {b} gives a new {a,c}. superSet must not be null.
        if (subSet == null || subSet.isEmpty()) {
            return superSet;
        }

        Set<String> diff = new HashSet<>();
        for (String eachSuper : superSet) {
            if (!subSet.contains(eachSuper)) {
                diff.add(eachSuper);
            }
        }
        return diff;
    }

    /**
     * 单独发送获取服务器标签
     */
    private void getAllTagRequest(Context context) {
        // 通过服务器获取所有tags
        Request req = HttpRequestManager.getInstance().createGetSetsailUserTagRequest();
        String token = UserData.getInstance().getOauthToken();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        // The request carries the OAuth token and the push registration id, under request code 1.
        params.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));

        HttpRequestManager.addRequestParams(req, params);
        HttpRequestManager.getInstance().addToRequestQueue(
            1, req, new OnResponseListener<BaseRespBean>() {
                @Override public void onStart(int what) {
                }

                @Override public void onSucceed(int what, Response<BaseRespBean> response) {
                    if (response != null && response.get() != null) {
                        BaseRespBean baseRespBean = response.get();
                        if (baseRespBean != null && baseRespBean.isSuccess()) {
                            // 标记已请求过
                            SPUtil.put(context, TAG_HAS_SAVED, true);
                            try {
                                JSONObject json = JSONObject.parseObject(baseRespBean.getData());
                                String tagIdStr = json.getString("tagId");
                                if (!TextUtils.isEmpty(tagIdStr)) {
                                    String tagArray[] = tagIdStr.split(",");
                                    Set<String> serverTags = new HashSet<>();
                                    for (int i = 0; i < tagArray.length; i++) {
                                        String one = tagArray[i];
                                        if (!TextUtils.isEmpty(one)) serverTags.add(one);
                                    }
                                    // 获取本地的
                                    Set<String> localTags = getLocalTags(context);

                                    // 多余的删除
                                    Set<String> redundants = getDiffTags(localTags, serverTags);

                                    // 减少的添加
                                    Set<String> newTags = getDiffTags(serverTags, localTags);

                                    // 删除多余的
                                    tagAliasOperator(context, 3, false, "", redundants);
                                    // 添加新的
                                    tagAliasOperator(context, 1, false, "", newTags);
                                    KLog.d(TAG, "成功获取tags[from service]并设置");
                                } else {
                                    // An empty tagId means the server holds no tags, so every
                                    // local tag is cleared.
                                    KLog.d(TAG, "成功获取tags[from service][length==0]并设置clean");
                                    // 清空自己当前的tag
                                    tagAliasOperator(context, 4, false, "", getLocalTags(context));
                                }
                                // Returning skips the failure log; an unsuccessful reply or a
                                // JSONException falls through to it.
                                return;
                            } catch (JSONException e) {
                            }
                        }
                    }
                    KLog.d(TAG, "获取tags[from service]或解析失败");
                }

                // Network failures are ignored; TAG_HAS_SAVED stays false, so a later get.alltag
                // broadcast tries again.
                @Override public void onFailed(int i, Response<BaseRespBean> response) {
                }

                @Override public void onFinish(int what) {
                }
            });
    }
}
