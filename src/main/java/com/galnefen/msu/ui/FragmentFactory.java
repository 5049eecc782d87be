/*
 * Builds the fragment for a column from its ColumnBean and holds the app-wide special-area list in
 * one shared singleton. createFragmentByData picks a fragment class by column type and fills its
 * argument bundle; an unmatched type gets ColumnEmptyFragment. The special list starts as null,
 * meaning not loaded, and is filled by initDefaultSpecialData or initSpecialListData.
 * addSpecialData and deleteSpecialData then edit it, and clearSpecialList returns it to null. A
 * type 1 special is the home entry kept at index 0, and the selection stored in UserData under
 * KEY_cur_special_id is matched only against type 0 specials.
 */
package com.galnefen.msu.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.activity.ColumnContentListFragment;
import com.galnefen.msu.ui.activity.ColumnEmptyFragment;
import com.galnefen.msu.ui.activity.ColumnH5Fragment;
import com.galnefen.topic.ui.TUIKitContactsFragment;
import com.galnefen.topic.ui.TUIKitMessageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建指定类型的栏目，并管理专区数据
 * <p>
 */
public class FragmentFactory {

    /**
     * Created lazily in getInstance; callers share this one instance and so one special list.
     */
    private static FragmentFactory mInstance;
    private static final String SYNC_TAG = "sync_tag";
    /**
     * Null until an init method runs. getSpecialList hands out this same list object, so a
     * caller's changes to it change the factory's state.
     */
    private List<SpecialBean> mSpecialList;

    private FragmentFactory() {

    }

    public static FragmentFactory getInstance() {
        if (mInstance == null) {
            // Locks on the string constant, and the second null check stops two threads that both
            // passed the first check from each creating an instance.
            synchronized (SYNC_TAG) {
                if (mInstance == null) {
                    mInstance = new FragmentFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取指定栏目对应的fragment
     *
     * @param beInPageType  栏目所属模块
     * @param isShow        未使用
     * @param columnBean    栏目属性
     * @param is_white_head 是否是白头部栏目
     * @return 创建的fragment，未知类型时为空栏目fragment
     */
    public Fragment createFragmentByData(int beInPageType, boolean isShow, ColumnBean columnBean, boolean is_white_head) {
        // columnBean must not be null, because the log call below dereferences it before any
        // check.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        KLog.d("createFragmentByData :" + columnBean.getColumnType() + " | " + columnBean.getDataType() + " | " + columnBean.getStyle
                ());
        // Types 4 and 1 fill the bundle. Types -102 and -103 get an empty bundle, and any other
        // type leaves fragment null with an empty bundle.
        switch (columnBean.getColumnType()) {
            case 4:
                fragment = new ColumnH5Fragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("contentUrl", columnBean.getContentUrl());
                bundle.putString("parentId", columnBean.getParentId());
                break;
            case 1:
                //栏目数据类型
                fragment = new ColumnContentListFragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                //栏目属性
                bundle.putInt("columnType", columnBean.getColumnType());
                //数据栏目样式以数据类型来区分
                bundle.putInt("dataType", columnBean.getDataType());
                bundle.putString("columnStyle", columnBean.getStyle());

                // The modules list put below is cast to Serializable, which throws
                // ClassCastException if the returned list object is not Serializable.
                bundle.putString("parentId", columnBean.getParentId());
                //栏目所属模块
                bundle.putInt("columnBelongType", beInPageType);
                //是否是白头部栏目，true是，false否
                bundle.putBoolean("is_white_head", is_white_head);
                //层级的栏目所拥有的推荐模块集合
                bundle.putSerializable("pingdaoModules", (Serializable) columnBean.getModulesOfColumn());
                break;
            case -102:
                fragment = new TUIKitMessageFragment();
                break;
            case -103:
                fragment = new TUIKitContactsFragment();
                break;
        }
        // Guarantees a non-null result, so setArguments always has a target.
        if (fragment == null) {
            fragment = new ColumnEmptyFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True after any init call, even when the list is empty, and false again after
     * clearSpecialList.
     */
    public boolean isInitData() {
        return mSpecialList != null;
    }

    public void clearSpecialList() {
        // Clearing before dropping the field also empties any reference a caller got from
        // getSpecialList.
        if (mSpecialList != null) {
            mSpecialList.clear();
            mSpecialList = null;
        }
    }

    /**
     * 初始化客户端专区数据
     */
    public void initSpecialListData(List<SpecialBean> specialList) {
        List<SpecialBean> newSpecialList = new ArrayList<>();
        // A list that exists but is empty is treated like an unloaded one and replaced by a new
        // object, so references handed out earlier do not see this update.
        if (mSpecialList == null || mSpecialList.size() == 0) {
            mSpecialList = new ArrayList<>();
            if (specialList != null && specialList.size() > 0) {
                mSpecialList.addAll(specialList);
            }
        } else {
            SpecialBean firstSpecialBean = mSpecialList.get(0);
            // When the first entry is the home special (type 1), the old first and last entries
            // frame the new data. Example: old [home, A, recommend] with new [B, C] gives [home,
            // B, C, recommend]; a one-entry old list [home] gives [home, B, C, home].
            if (firstSpecialBean != null && 1 == firstSpecialBean.getSpecialType()) {
                newSpecialList.add(mSpecialList.get(0));
                if (specialList != null && specialList.size() > 0) {
                    newSpecialList.addAll(specialList);
                }
                newSpecialList.add(mSpecialList.get(mSpecialList.size() - 1));
            } else {
                // Without a home entry first, the old entries are dropped and only the new data
                // remains.
                if (specialList != null && specialList.size() > 0) {
                    newSpecialList.addAll(specialList);
                }
            }
            // Rewritten in place, so references returned earlier by getSpecialList see the new
            // contents.
            mSpecialList.clear();
            mSpecialList.addAll(newSpecialList);
        }
    }

    /**
     * 默认初始化首页和推荐专区，已有首页专区时替换第一个专区
     *
     * @param channelId 首页专区id
     */
    public void initDefaultSpecialData(String channelId) {
        if (mSpecialList == null) {
            mSpecialList = new ArrayList<>();
        }
        SpecialBean shouyeSpecialBean = new SpecialBean();
        shouyeSpecialBean.setSpecialType(1);
        shouyeSpecialBean.setId(channelId);
        shouyeSpecialBean.setName("首页");
        SpecialBean tuijianSpecialBean = new SpecialBean();
        tuijianSpecialBean.setSpecialType(2);
        tuijianSpecialBean.setId("SECTION_SPECIAL_ID_RECOMMENT");
        tuijianSpecialBean.setName("专区推荐");
        if (mSpecialList.size() > 0) {
            SpecialBean first_channelBean = mSpecialList.get(0);
            // A leading type 1 entry is replaced and no recommend entry is added, so repeated
            // calls add no duplicates; otherwise home goes first and recommend last. Example: [A]
            // becomes [home, A, recommend], and [home, A, recommend] becomes [newHome, A,
            // recommend].
            if (first_channelBean != null && 1 == first_channelBean.getSpecialType()) {
                mSpecialList.set(0, shouyeSpecialBean);
            } else {
                mSpecialList.add(0, shouyeSpecialBean);
                mSpecialList.add(tuijianSpecialBean);
            }
        } else {
            mSpecialList.add(0, shouyeSpecialBean);
            mSpecialList.add(tuijianSpecialBean);
        }
    }

    /**
     * 添加新的专区数据
     */
    public void addSpecialData(SpecialBean specialBean) {
        // A null list means not loaded, and nothing is added then.
        if (mSpecialList == null || specialBean == null) {
            return;
        }
        for (SpecialBean bean : mSpecialList) {
            //需要先删除原来的bean，再添加进来，保证始终只有一个新添加进来的专区
            if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(specialBean.getId())) {
                mSpecialList.remove(bean);
                // Leaving the loop right after remove means the iterator is never advanced over
                // the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        // Inserts after the first entry, normally home; an empty list makes this throw
        // IndexOutOfBoundsException. Example: [home, A, B] plus C gives [home, C, A, B], and
        // re-adding A removes the old A and gives [home, A, B].
        mSpecialList.add(1, specialBean);
    }

    /**
     * 删除专区数据
     */
    public void deleteSpecialData(String specialId) {
        if (mSpecialList == null || TextUtils.isEmpty(specialId)) {
            return;
        }
        // Removes only the first entry whose id matches; entries with an empty id are never
        // matched.
        for (SpecialBean bean : mSpecialList) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(specialId)) {
                mSpecialList.remove(bean);
                break;
            }
        }
    }

    /**
     * 获取所有专区数据
     */
    public List<SpecialBean> getSpecialList() {
        // Returns the live list, or null before any init and after clearSpecialList.
        return mSpecialList;
    }

    /**
     * 获取默认显示的专区，优先返回当前保存的专区，否则返回第一个专区
     */
    public SpecialBean getFirstShowBean() {
        if (mSpecialList != null && mSpecialList.size() > 0) {
            String defaultSpecialId = UserData.getInstance().getValueByKey("KEY_cur_special_id", "");
            if (!TextUtils.isEmpty(defaultSpecialId)) {
                for (SpecialBean specialBean : mSpecialList) {
                    // Only type 0 specials can match the stored id, so home (type 1) and recommend
                    // (type 2) never do; with no match the first entry is returned.
                    if (specialBean.getSpecialType() == 0 && defaultSpecialId.equals(specialBean.getId())) {
                        return specialBean;
                    }
                }
            }
            return mSpecialList.get(0);
        }
        return null;
    }

    /**
     * 获取当前显示的专区对象
     */
    public SpecialBean getCurShowBean() {
        // Same lookup as getFirstShowBean but with no fallback: the result is null when no id is
        // stored, nothing matches, or the list is empty or missing.
        if (mSpecialList != null && mSpecialList.size() > 0) {
            String curSpecialId = UserData.getInstance().getValueByKey("KEY_cur_special_id", "");
            if (!TextUtils.isEmpty(curSpecialId)) {
                for (SpecialBean specialBean : mSpecialList) {
                    if (specialBean.getSpecialType() == 0 && curSpecialId.equals(specialBean.getId())) {
                        return specialBean;
                    }
                }
            }
        }
        return null;
    }


}
