/*
 * Shows a section page whose column list comes either from one column ID or, when none is given,
 * from the inherited section ID, with a title bar that can follow the current skin. onCreate reads
 * the arguments and wires the BizModuleRequest callbacks. initView colours the title and sets up a
 * loading and error layout. loadColumns tries the local CategoryDao before asking the network.
 * Each path that ends with a non-empty mSectionList calls the inherited loadData, and the ID
 * getters tell the base class which views to use.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.biz.BizModuleRequest;

import java.util.ArrayList;

import skin.support.observe.SkinObservable;

public class CommColumnSectionFragment extends BaseSectionFragment implements BizModuleRequest.SectionRequestCallBack,
        BizModuleRequest.ColumnRequestCallBack {

    public static final String PARAM_KEY_SUPPORT_SKIN = "param_key_support_skin";

    /**
     * 板块ID 或者 栏目ID 有一个有值
     */
    public static final String PARAM_KEY_COLUMN_ID = "param_key_column_id";

    /**
     * Defaults to false when there are no arguments or no key; needSupportSkin reports it to the
     * base class.
     */
    private boolean mNeedSupportSkin = false;
    private LoadingLayout mLoadingLayout;

    /**
     * 为空时按板块ID加载
     */
    private String mColumnId;

    private BizModuleRequest mBiz;
    /**
     * Found in initView, and recoloured there and on every skin change.
     */
    private View mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);

        // Fragment lifecycle runs onCreate before the view is created, so mColumnId and mBiz are
        // set before initView can use them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNeedSupportSkin = bundle.getBoolean(PARAM_KEY_SUPPORT_SKIN, false);
            mColumnId = bundle.getString(PARAM_KEY_COLUMN_ID, "");
        }
        mBiz = new BizModuleRequest();
        mBiz.setSectionRequestCallBack(this);
        mBiz.setColumnRequestCallBack(this);
    }

    @Override
    protected void initView(final View view) {
        View sectionDataView = view.findViewById(R.id.section_data_view);
        mTitle = view.findViewById(R.id.title);

        // Colours the title before the loading layout is built; updateSkin repeats this whenever
        // the skin changes.
        setTitleBackgroundByTheme();

        // 加载进度或者错误界面，点击后重新请求
        mLoadingLayout = new LoadingLayout(view, sectionDataView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoadingView();
                if (TextUtils.isEmpty(mColumnId)) {
                    mBiz.requestSectionData(mSectionId);
                } else {
                    mBiz.requestColumnData(mColumnId);
                }
            }
        });
    }

    @Override
    protected void loadColumns(boolean refresh) {
        if (TextUtils.isEmpty(mColumnId)) {//按板块ID加载
            super.getDataFromDb(refresh);
            if (mSectionList == null || mSectionList.size() == 0) {//本地无数据，请求网络
                mBiz.requestSectionData(mSectionId);
            } else {
                // Section type and top style come from the section's own bean; if the DAO lacks
                // it, both keep their previous values.
                ColumnBean column = CategoryDao.getDao().getColumnBeanById(mSectionId);
                if (column != null) {
                    sectionTopStyle = column.getTopStyle();
                    mSectionType = column.getSectionType();
                }
                mLoadingLayout.showListView();

                super.loadData();
            }
        } else {//按栏目ID加载

            ColumnBean column = CategoryDao.getDao().getColumnBeanById(mColumnId);

            if (column == null) {//本地无数据，请求网络
                mBiz.requestColumnData(mColumnId);
            } else {
                // A local hit becomes a one-element list for the base loadData.
                mSectionList = new ArrayList<>();
                mSectionList.add(column);
                mLoadingLayout.showListView();
                super.loadData();
            }
        }
    }

    private void setTitleBackgroundByTheme() {
        SkinSupportTitleBar.setTitleColorByTheme(mTitle);
    }

    @Override
    public boolean needSupportSkin() {
        return mNeedSupportSkin;
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        setTitleBackgroundByTheme();
    }

    @Override
    public void onSectionRequestSuccess(ColumnBean columnBean, ArrayList<ColumnBean> columns) {
        KLog.d("获取板块信息成功");
        // The parent bean sets section type and top style, and columns becomes the displayed list.
        if (columnBean != null) {
            mSectionType = columnBean.getSectionType();
            sectionTopStyle = columnBean.getTopStyle();
        }
        mSectionList = columns;
        if (mSectionList.size() == 0) {//无数据
            mLoadingLayout.showNoDateView();
        } else {
            mLoadingLayout.showListView();
            // Only this network section path sets up the sort view before loadData; the local
            // section path in loadColumns calls loadData alone.
            super.initOrderSortView();
            super.loadData();
        }
    }

    @Override
    public void onSectionRequestFailed(String errCode, String errMsg) {
        mLoadingLayout.showErrorViewOrToastError(errCode, errMsg);
    }

    @Override
    public void onColumnRequestSuccess(ColumnBean columnBean, ArrayList<ColumnBean> columns) {
        KLog.d("获取栏目信息成功");
        // A fresh list drops earlier contents; a null bean leaves it empty, which shows the
        // no-data view.
        mSectionList = new ArrayList<>();
        if (columnBean != null)
            mSectionList.add(columnBean);
        if (mSectionList.size() == 0) {
            mLoadingLayout.showNoDateView();
        } else {
            mLoadingLayout.showListView();
            super.loadData();
        }
    }

    @Override
    public void onColumnRequestFailed(String errCode, String errMsg) {
        mLoadingLayout.showErrorViewOrToastError(errCode, errMsg);
    }

    /**
     * These getters hand the base class the resource IDs of the views it works with.
     */
    @Override
    protected int getBackBtnViewId() {
        return R.id.title_left;
    }

    @Override
    protected int getGradientViewId() {
        // 0 is never a valid Android resource ID.
        return 0;
    }

    @Override
    protected int getIsNewTagViewId() {
        return R.id.isnew_flag;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comm_column_section_fragment_layout;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.title;
    }

    @Override
    protected int getSortBtnId() {
        return R.id.column_mgr_icon;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getTitleTxtId() {
        return R.id.title_txt;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

}
