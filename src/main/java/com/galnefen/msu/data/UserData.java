/*
 * Stores the logged-in user's profile, tokens and Nube credentials as strings in an MMKV store
 * with ID "userInfo", reached through a lazily created singleton. saveUserBean writes the whole
 * profile and also refreshes the tab list and push tags. isLogin, the token getters and the other
 * readers read keys back with empty-string defaults. clearUserInfo wipes every key, after which
 * isLogin returns false.
 */
package com.galnefen.msu.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.library.tools.ToolPhoneInfo;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.http.bean.PlatformAuthInfoBean;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.tpush.TagAliasOperatorHelper;
import com.galnefen.msu.ui.FragmentFactory;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

public class UserData {
    private MMKV userMMKV = null;

    private UserData() {
        // Every method reads and writes this one store, so values persist across launches and are
        // shared by all callers of getInstance.
        userMMKV = MMKV.mmkvWithID("userInfo");
    }

    public static UserData getInstance() {
        // The holder class is initialized on the first call, so the store opens then; JVM
        // class-initialization rules make creating this single instance thread-safe.
        return SingletonClassInstance.INSTANCE;
    }

    public String getUserId() {
        return userMMKV.decodeString("KEY_USER_ID", "");
    }

    public String getIdentity() {
        return userMMKV.decodeString("KEY_identityFlag", "");
    }

    public boolean isAuthEd() {
        // Authentication counts as done only when the stored status string is exactly "2";
        // saveUserBean writes it as the String.valueOf text of the bean's status.
        return "2".equals(getValueByKey("KEY_AUTH_STATUS", ""));
    }

    public String getOauthToken() {
        return userMMKV.decodeString("KEY_OAUTH_TOKEN", "");
    }

    public String getGuestToken() {
        // Built from the device id on each call and not stored, so it stays the same as long as
        // the device id does.
        return "guest_" +
                ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
    }

    public String getCommonToken() {
        return getOauthToken();
    }

    /**
     * 返回Nube账号
     */
    public String getUserNube() {
        return userMMKV.decodeString("KEY_NUBE", "");
    }

    /** 保存临时密码 */
    public void saveUserTempNubePWD(String pwd) {
        saveUserInfo("KEY_NUBE_PWD_TEMP", pwd);
    }

    /** 重新检查保存Nube密码 */
    public void recheckSaveUserNubePWD(String pwd, boolean refresh) {
        // The passed password only decides whether to save and is not itself stored. With refresh
        // true, or with a password starting with "OLD" such as "OLDabc", the value saved earlier
        // by saveUserTempNubePWD is copied into KEY_NUBE_PWD; otherwise nothing changes. If no
        // temporary value exists, an empty string is copied.
        boolean needSave = refresh;
        if (!needSave) {
            needSave = !TextUtils.isEmpty(pwd) && pwd.startsWith("OLD");
        }
        if (needSave) {
            //强制刷新或密码以OLD开头时使用缓存的临时密码
            saveUserInfo("KEY_NUBE_PWD", userMMKV.decodeString("KEY_NUBE_PWD_TEMP", ""));
        }
    }

    /** 返回Nube密码 */
    public String getUserNubePWD() {
        return userMMKV.decodeString("KEY_NUBE_PWD", "123456");
    }

    public String getValueByKey(String key, String defaultValue) {
        return userMMKV.decodeString(key, defaultValue);
    }

    public String getValueByKey(String key, Object defaultValue) {
        // Converts a non-string default with String.valueOf, so a default of 0 becomes "0", while
        // null stays null.
        return getValueByKey(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public boolean isLogin() {
        KLog.d(getUserId());
        // Both user id and OAuth token must be non-empty; saveUserBean sets both, and removing
        // either key counts as logged out.
        if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getOauthToken())) {
            KLog.d("isLogin false");
            return false;
        } else {
            KLog.d("isLogin true");
            return true;
        }
    }


    public void removeUserInfoByKey(String mStr) {
        userMMKV.removeValueForKey(mStr);
    }

    public void removeUserInfoByKeys(String... mStr) {
        userMMKV.removeValuesForKeys(mStr);
    }

    public void saveUserInfo(String key, String mStr) {
        userMMKV.encode(key, mStr);
    }

    public void clearUserInfo() {
        userMMKV.clearAll();
    }

    public void saveUserBean(UserBean userBean) {
        // Numeric fields are stored as their String.valueOf text, so readers must parse them back.
        saveUserInfo("KEY_USER_ID", userBean.getId());
        saveUserInfo("KEY_ORG_ID", String.valueOf(userBean.getOrgId()));
        saveUserInfo("KEY_USER_NAME", userBean.getName());
        saveUserInfo("KEY_USER_NICKNAME", userBean.getNickName());
        saveUserInfo("KEY_USER_MOBILE", userBean.getMobile());
        saveUserInfo("KEY_USER_EMAIL", userBean.getEmail());
        saveUserInfo("KEY_USER_STATUS", String.valueOf(userBean.getUserStatus()));
        saveUserInfo("KEY_AVATAR_AUTO", userBean.getUserPhoto());
        saveUserInfo("KEY_OAUTH_TOKEN", userBean.getOauthToken());
        saveUserInfo("KEY_NUBE", userBean.getNube());
        saveUserInfo("KEY_AUTH_STATUS", String.valueOf(userBean.getAuthenticationStatus()));
        saveUserInfo("KEY_CHANNELID", userBean.getChannelId());
        saveUserInfo("KEY_identityFlag", String.valueOf(userBean.getIdentityFlag()));
        //医护用户字段
        saveUserInfo("KEY_hospital", userBean.getHospital());
        saveUserInfo("KEY_department", userBean.getDepartment());
        saveUserInfo("KEY_positional", userBean.getPositional());
        saveUserInfo("KEY_departmentPhone", userBean.getDepartmentPhone());
        //患者字段
        saveUserInfo("KEY_school", userBean.getSchool());
        saveUserInfo("KEY_major", userBean.getMajor());
        saveUserInfo("KEY_education", userBean.getEducation());
        saveUserInfo("KEY_enrollmentYear", userBean.getEnrollmentYear());
        //工作者字段
        saveUserInfo("KEY_company", userBean.getCompany());
        saveUserInfo("KEY_sector", userBean.getSector());
        saveUserInfo("KEY_position", userBean.getPosition());

        // The joined area list is kept as JSON text, and the same list then drives the tab refresh
        // and the push tags.
        saveUserInfo("KEY_league_area_list", JSON.toJSONString(userBean.getJoinedLeagueAreaList()));

        // 更新我的Tab栏目显示
        FragmentFactory.getInstance().initSpecialListData(userBean.getJoinedLeagueAreaList());

        // 更新推送tag,推送用户所有所在专区的标签
        TagAliasOperatorHelper.cleanTag(AppApplication.getContext());
        if (userBean.getJoinedLeagueAreaList() != null && userBean.getJoinedLeagueAreaList().size() > 0) {
            int size = userBean.getJoinedLeagueAreaList().size();
            Set<String> tagList = new HashSet<>();
            for (int i = 0; i < size; i++) {
                tagList.add(userBean.getJoinedLeagueAreaList().get(i).getId());
            }
            TagAliasOperatorHelper.addTags(AppApplication.getContext(), tagList);
        }
    }

    public void savePlatformAuthInfo(PlatformAuthInfoBean authInfoBean) {
        // A null bean leaves any previously saved auth info untouched.
        if (authInfoBean == null) {
            return;
        }
        saveUserInfo("KEY_PLATFORM_AUTH_INFO", JSON.toJSONString(authInfoBean));
    }

    public void setServerCurTime(String curTime) {
        saveUserInfo("KEY_DATA_REFRESH_TIME", curTime);
    }

    public void saveUnionId(String unionId) {
        saveUserInfo("KEY_UNION_ID", unionId);
    }

    /**
     * 获取保存到本地的unionid
     */
    public String getUnionId() {
        return getValueByKey("KEY_UNION_ID", "");
    }

    public void init() {
    }

    private static class SingletonClassInstance {
        private static final UserData INSTANCE = new UserData();
    }
}
