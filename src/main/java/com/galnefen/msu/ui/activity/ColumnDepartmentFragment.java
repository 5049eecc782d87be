/*
 * Shows one special topic's page: a header for the SpecialBean passed in the arguments, followed
 * by module views built from the SpecialBean's flat module list. startInitData runs initMenuData
 * before initModule, because initMenuData records mMainSectionId, which initModule uses to pick
 * its modules. initMenuData also builds the landscape menu entries and each entry's tab page.
 * Clicks on those entries use that prebuilt data to open section or column screens. The
 * empty-state view is a header that is added and removed on demand.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.util.WindowUtil;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.module.BaseModuleViewHolder;
import com.galnefen.msu.ui.module.RcmAnnouncementModuleViewHolder;
import com.galnefen.msu.ui.viewholder.NoContentHolder;
import com.galnefen.msu.ui.viewholder.SpecialHeadViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnDepartmentFragment extends ColumnContentListFragment {
    /**
     * Argument key for the serialized SpecialBean; initArguments reads it with getSerializable.
     */
    public static final String SPECIAL_DATA = "special_data";
    private SpecialBean mSpecialBean;
    private SpecialHeadViewHolder mSpecialHead;
    private NoContentHolder mNoContentHolder;
    /**
     * Id of the category-1 module, set by initMenuData. While it stays empty, initModule finds
     * nothing, because modules with an empty parent id are always skipped.
     */
    private String mMainSectionId = "";
    private List<LandscapeMenuBean> mLandscapeMenuData;
    /**
     * Tab page for each menu entry, keyed by the same LandscapeMenuBean instances held in
     * mLandscapeMenuData, so lookups must pass one of those instances.
     */
    private Map<LandscapeMenuBean, PageColumnListBean> mPageData;

    @Override
    protected int getContentViewRes() {
        return R.layout.easyrecycler_content_layout;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        if (bundle != null) {
            mSpecialBean = (SpecialBean) bundle.getSerializable(SPECIAL_DATA);
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The null check adds the header only once, even if initAdapter runs again.
        if (mSpecialHead == null) {
            mSpecialHead = new SpecialHeadViewHolder();
            mSpecialHead.setData(mSpecialBean);
            mRecycleAdapter.addHeader(mSpecialHead);
        }
    }

    @Override
    protected void startInitData() {
        // Without a SpecialBean nothing is loaded. columnId takes the SpecialBean id, and the
        // announcement module later reuses it.
        if (mSpecialBean != null) {
            columnId = mSpecialBean.getId();
            initMenuData();
            mModules = initModule();
            initDataByModules();
        }
    }

    @Override
    protected BaseModuleViewHolder initAnnouncementModule(ColumnBean moduleBean) {
        RcmAnnouncementModuleViewHolder rcmAnnouncementModuleViewHolder = new RcmAnnouncementModuleViewHolder(getActivity(), moduleBean, this);
        rcmAnnouncementModuleViewHolder.setleagueareaId(columnId);
        return rcmAnnouncementModuleViewHolder;
    }

    @Override
    protected void landscapeMenuModuleItemClick(LandscapeMenuBean landscapeMenuBean) {
        int actionType = landscapeMenuBean.getActionInfo().getActionType();
        // Action 17: the action URL holds the id of a category-2 menu section. The matching menu
        // entry's ColumnBean and its prebuilt tab page from mPageData are passed to the section
        // screen; a missing match does nothing.
        if (actionType == 17) {
            LandscapeMenuBean menuBean = getMenuBeanById(landscapeMenuBean.getActionInfo().getActionUrl());
            if (menuBean != null) {
                GotoActivityHelper.gotoSectionActivity(mContext, (ColumnBean) menuBean.getContentInfo(), getPageDataByParentData(menuBean), 2);
            }
        } else if (actionType == 18) {
            // Action 18: the action URL is a module id. The found module gets its direct children
            // attached and is sent as the single row of a new PageColumnListBean.
            ColumnBean modulesOfColumnBean = getCloumnModuleById(landscapeMenuBean.getActionInfo().getActionUrl());
            if (modulesOfColumnBean != null) {
                List<ColumnBean> moduleBeanList = new ArrayList<>();
                moduleBeanList.add(modulesOfColumnBean);
                PageColumnListBean pageColumnListBean = new PageColumnListBean();
                pageColumnListBean.setRows(moduleBeanList);
                ColumnBean columnBean = new ColumnBean();
                columnBean.setSectionType(2);
                columnBean.setTopStyle(1);
                GotoActivityHelper.gotoColumnFragment(mContext, pageColumnListBean, 2);
            }
        } else {
            // Every other action type falls back to the parent class handling.
            super.landscapeMenuModuleItemClick(landscapeMenuBean);
        }
    }

    @Override
    protected void showEmptyView() {
        initEmptyHolder();
    }

    @Override
    protected void removeEmptyView() {
        if (mNoContentHolder != null) {
            // Setting the holder to null lets a later showEmptyView add it again.
            mRecycleAdapter.removeHeader(mNoContentHolder);
            mNoContentHolder = null;
        }
    }

    private void initEmptyHolder() {
        // The empty header is added at most once while it is shown, and never after the fragment
        // has lost its context.
        if (mNoContentHolder == null && mContext != null) {
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            // The placeholder fills the screen minus 140dp and the bottom bar. For example, a
            // 1920px screen at density 3 with a 150px bottom bar gives 1920 - 420 - 150 = 1350px.
            int height = WindowUtil.getScreenHeight(mContext, false) - CommonUtil.dp2px(mContext, 60 + 80) - mContext.getResources().getDimensionPixelOffset(R.dimen.main_bottom_height);
            mNoContentHolder = new NoContentHolder(mContext, height);
            mRecycleAdapter.addHeader(mNoContentHolder);
            // Footers are cleared so nothing follows the placeholder.
            mRecycleAdapter.clearFooter();
        }
    }

    /**
     * 获取菜单,tab , modules :tab下模块
     */
    public void initMenuData() {
        // Builds only once. If the SpecialBean or its module list is null, mLandscapeMenuData
        // stays null and a later call tries again.
        if (mLandscapeMenuData == null) {
            if (mSpecialBean != null && mSpecialBean.getModules() != null) {
                List<ColumnBean> sections = mSpecialBean.getModules();
                mLandscapeMenuData = new ArrayList<>();
                for (ColumnBean bean : sections) {
                    if (bean != null) {
                        // A category-2 module becomes a menu entry carrying its name, icon and the
                        // bean itself. A category-1 module marks the main section, and with
                        // several of them the last one wins. Other categories are ignored here.
                        if (bean.getSectionCategory() == 2) {
                            LandscapeMenuBean menuBean = new LandscapeMenuBean();
                            menuBean.setTitle(bean.getName());
                            menuBean.setIcon(bean.getIcon());
                            menuBean.setContentInfo(bean);
                            mLandscapeMenuData.add(menuBean);
                        } else if (bean.getSectionCategory() == 1) {
                            mMainSectionId = bean.getId();
                        }
                    }
                }
                mPageData = new HashMap<>();
                // Second pass: each menu entry's tabs are the modules whose parent id equals the
                // menu section id, kept in list order. A menu with no children still gets a page,
                // with an empty row list.
                for (LandscapeMenuBean bean : mLandscapeMenuData) {
                    ColumnBean menuBean = (ColumnBean) bean.getContentInfo();
                    List<ColumnBean> tabBeans = new ArrayList<>();
                    for (ColumnBean sectionBean : sections) {
                        if (sectionBean != null && !TextUtils.isEmpty(sectionBean.getParentId()) && sectionBean.getParentId().equals(menuBean.getId())) {
                            // This writes each tab's children onto the shared module bean inside
                            // mSpecialBean.
                            sectionBean.setModulesOfColumn(get3LevelModuleBean(sectionBean.getId()));
                            tabBeans.add(sectionBean);
                        }
                    }
                    PageColumnListBean pageColumnListBean = new PageColumnListBean();
                    pageColumnListBean.setRows(tabBeans);
                    mPageData.put(bean, pageColumnListBean);
                }
            }
        }
    }

    /**
     * Linear search by id in which the first match wins. The found module's own children are set
     * on it before it is returned. Returns null when there is no match or no data.
     */
    private ColumnBean getCloumnModuleById(String moduleId) {
        if (mSpecialBean != null && mSpecialBean.getModules() != null) {
            List<ColumnBean> modules = mSpecialBean.getModules();
            for (ColumnBean module : modules) {
                if (module != null) {
                    if (!TextUtils.isEmpty(module.getId()) && module.getId().equals(moduleId)) {
                        final List<ColumnBean> moduleBeanList = get3LevelModuleBean(module.getId());
                        module.setModulesOfColumn(moduleBeanList);
                        return module;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the direct children of pId in list order, or an empty list if there are none.
     * Returns null only when the SpecialBean or its module list is missing.
     */
    private List<ColumnBean> get3LevelModuleBean(String pId) {
        if (mSpecialBean != null && mSpecialBean.getModules() != null) {
            List<ColumnBean> modules = mSpecialBean.getModules();
            List<ColumnBean> moduleBeanList = new ArrayList<>();
            for (ColumnBean module : modules) {
                if (module != null) {
                    if (!TextUtils.isEmpty(module.getParentId()) && module.getParentId().equals(pId)) {
                        moduleBeanList.add(module);
                    }
                }
            }
            return moduleBeanList;
        }
        return null;
    }

    /**
     * Precondition: mSpecialBean is non-null, which startInitData guarantees. Example: main
     * section M, with A(type 9, parent M), B(type 1, parent A), C(type 3, parent A) and D(type 7,
     * parent A), yields [B, D]. Only the first type-9 child of M is used.
     */
    private List<ColumnBean> initModule() {
        List<ColumnBean> modules = new ArrayList<>();
        if (mSpecialBean.getModules() != null) {
            List<ColumnBean> mOriginModules = mSpecialBean.getModules();
            // first child of type 9 under the main section
            ColumnBean subsection = null;
            for (ColumnBean section : mOriginModules) {
                if (section != null) {
                    if (section.getType() == 9 && !TextUtils.isEmpty(section.getParentId()) && section.getParentId().equals(mMainSectionId)) {
                        subsection = section;
                        break;
                    }
                }
            }
            if (subsection != null) {
                for (ColumnBean section : mOriginModules) {
                    if (section != null) {
                        // children of that section with type 1, 2, 4 or 7
                        if (subsection.getId().equals(section.getParentId())) {
                            if (section.getType() == 1 || section.getType() == 2 || section.getType() == 4 || section.getType() == 7) {
                                modules.add(section);
                            }
                        }
                    }
                }
            }
        }
        return modules;
    }

    /**
     * Compares the action URL with each menu entry's ColumnBean id. Returns null when no entry
     * matches.
     */
    private LandscapeMenuBean getMenuBeanById(String actionUrl) {
        for (LandscapeMenuBean bean : mLandscapeMenuData) {
            ColumnBean sectionBean = (ColumnBean) bean.getContentInfo();
            if (sectionBean.getId().equals(actionUrl)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns null when the map was never built or the entry has no page.
     */
    private PageColumnListBean getPageDataByParentData(LandscapeMenuBean parentBean) {
        if (mPageData != null) {
            return mPageData.get(parentBean);
        }
        return null;
    }
}
