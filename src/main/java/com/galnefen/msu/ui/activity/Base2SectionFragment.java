/*
 * Base fragment for a section screen that hosts a column fragment in a child container. onCreate
 * reads the section id, back flag, top style, belong type and an optional serialized column list
 * from the arguments. onViewCreated then applies the immersion title, shows a subclass's back
 * button if the flag allows, and builds the column fragment. By default that is a
 * ColumnArrayFragment fed with the column list, which is loaded from CategoryDao by section id
 * when the list is empty. Subclasses can return false from initColumnArray and supply
 * createColumnFragment instead. Refreshes and hidden changes are forwarded to the child.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

/**
 * 频道基类
 */
public abstract class Base2SectionFragment extends BaseFragment {

    /**
     * 频道id
     */
    public static final String PARAM_KEY_SECTION_ID = "param_key_section_id";
    /**
     * 是否现实返回按钮
     */
    public static final String PARAM_KEY_SECTION_SHOW_BACK = "param_key_section_show_back";
    /**
     * 样式
     */
    public static final String PARAM_KEY_SECTION_TOP_STYLE = "param_key_section_top_style";
    /**
     * 频道数据
     */
    public static final String PARAM_KEY_SECTION_DATA = "param_key_section_data";
    /**
     * 栏目所属分类
     */
    public static final String PARAM_KEY_COLUMN_BELONG_TYPE = "param_key_column_belong_type";

    /**
     * Defaults to "" when the argument is absent, and stays null when there are no arguments at
     * all.
     */
    protected String mSectionId;

    /**
     * Filled from the arguments or from CategoryDao, then handed to the column fragment under
     * "param_key_data".
     */
    protected ArrayList<ColumnBean> mSectionList = new ArrayList<>();

    /**
     * 是否显示返回按钮
     */
    protected boolean mShowBack;

    /**
     * getInt without a default gives 0 when the key is missing.
     */
    protected int mSectionTopStyle;

    protected int mColumnBelongType;

    /**
     * Set in initColumn; refreshCurrentPage and onHiddenChanged forward to it.
     */
    protected Fragment mColumnFragment;

    @Override
    protected boolean needRegistEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so the fields are set before onViewCreated calls
        // initColumn.
        initArguments(getArguments());
    }

    /**
     * 初始化参数
     */
    protected void initArguments(Bundle arguments) {
        if (arguments != null) {
            mSectionId = arguments.getString(PARAM_KEY_SECTION_ID, "");
            mShowBack = arguments.getBoolean(PARAM_KEY_SECTION_SHOW_BACK, false);
            mSectionTopStyle = arguments.getInt(PARAM_KEY_SECTION_TOP_STYLE);
            mColumnBelongType = arguments.getInt(PARAM_KEY_COLUMN_BELONG_TYPE, 0);
            PageColumnListBean columnAppBean =
                    (PageColumnListBean) arguments.getSerializable(PARAM_KEY_SECTION_DATA);
            if (columnAppBean != null) {
                // The rows are appended to mSectionList, which starts out empty.
                mSectionList.addAll(columnAppBean.getRows());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (immersionBarEnabled()) {//如果启用沉浸式
            // Passes the subclass's title view to ImmersionBar so it is laid out below the status
            // bar.
            setImmersionBarTitle(getSectionTitle());
        }
        // A back button appears only when a subclass supplies one and PARAM_KEY_SECTION_SHOW_BACK
        // is true.
        if (getBackBtnView() != null && mShowBack) {
            getBackBtnView().setVisibility(View.VISIBLE);
            getBackBtnView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is checked for null because the click can arrive after the
                    // fragment has detached.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        initColumn();
    }

    /**
     * 获取频道标题
     *
     * @return View
     */
    protected abstract View getSectionTitle();

    /**
     * 获取栏目容器id
     *
     * @return int
     */
    @IdRes
    protected abstract int getColumnContainerId();

    /**
     * 获取返回按钮view
     *
     * @return View
     */
    protected View getBackBtnView() {
        // Returning null by default lets initColumn pass the back flag on to the child fragment.
        return null;
    }

    /**
     * 初始化栏目
     */
    protected void initColumn() {
        if (initColumnArray()) {
            // Loads the list before the arguments are built, so a list fetched from the DAO is the
            // one passed to the child.
            loadColumnData();
            mColumnFragment = new ColumnArrayFragment();
            Bundle arguments = new Bundle();
            arguments.putString("param_key_id", mSectionId);
            // For example, with mShowBack true and no back view here, the child shows back; if
            // this fragment has its own back view, the child gets false, so only one back button
            // appears.
            arguments.putBoolean("param_key_show_back",
                    (getBackBtnView() == null && mShowBack));
            arguments.putInt("param_key_top_style", mSectionTopStyle);
            arguments.putSerializable("param_key_data", mSectionList);
            arguments.putInt("param_key_belong_type", mColumnBelongType);
            arguments.putBoolean("param_is_white_head", isWhiteHead());
            mColumnFragment.setArguments(arguments);
        } else {
            mColumnFragment = createColumnFragment();
        }
        // The child fragment manager scopes the column fragment to this fragment; replace removes
        // whatever was in the container before.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(getColumnContainerId(), mColumnFragment);
        ft.commit();
    }

    /**
     * 是否使用系统默认的栏目处理,默认使用
     * 该方法应该返回true
     */
    protected boolean initColumnArray() {
        return true;
    }

    /**
     * 创建栏目fragment
     * 该方法应该返回扩展的栏目fragment
     */
    protected Fragment createColumnFragment() {
        return null;
    }

    /**
     * 加载栏目数据
     */
    protected void loadColumnData() {
        if (mSectionList == null || mSectionList.size() == 0) {
            // The list is fetched by parent id only when none came through the arguments.
            mSectionList = CategoryDao.getDao()
                    .getAllColumnBeanByParentId(mSectionId);
        }
    }

    @Override
    public void initImmersionBar() {
        // Whether the status bar uses dark text follows the application-wide setting.
        ImmersionBar.with(this).statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark()).init();
    }

    protected void setImmersionBarTitle(View view) {
        ImmersionBar.setTitleBar(getActivity(), view);
    }

    protected boolean isNestScroll() {
        return false;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    protected boolean isWhiteHead() {
        return false;
    }

    @Override
    public void refreshCurrentPage(boolean isManual) {
        super.refreshCurrentPage(isManual);
        KLog.d();
        // The instanceof check also skips the call when mColumnFragment is null.
        if (mColumnFragment instanceof BaseFragment) {
            ((BaseFragment) mColumnFragment).refreshCurrentPage(isManual);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible, it refreshes non-manually, which also reaches the
        // child through refreshCurrentPage.
        if (!hidden) {
            refreshCurrentPage(false);
        }
        if (mColumnFragment != null) {
            // The child is not notified by the framework here, so the hidden state is passed to it
            // directly.
            mColumnFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
