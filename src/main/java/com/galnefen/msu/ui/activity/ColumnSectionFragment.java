/*
 * Shows one column page, loaded either by a column ID or, when no column ID was passed, by the
 * inherited section ID. It first tries the local CategoryDao, and if that has nothing it asks
 * BizModuleRequest, whose callbacks land back in this class. Each path that ends with a non-empty
 * mSectionList hands off to the inherited initColumn, and createColumnFragment builds the content
 * from the first entry of that list. An empty result shows the no-data view, and a failed request
 * shows LoadingLayout's error view, whose click retries.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.biz.BizModuleRequest;

import java.util.ArrayList;

public class ColumnSectionFragment extends Base2SectionFragment implements BizModuleRequest.SectionRequestCallBack,
        BizModuleRequest.ColumnRequestCallBack {

    /**
     * 板块ID 或者 栏目ID 有一个有值
     */
    public static final String PARAM_KEY_COLUMN_ID = "param_key_column_id";

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title_txt)
    TextView titleTxt;

    @BindView(R.id.title)
    RelativeLayout title;

    @BindView(R.id.section_container)
    FrameLayout sectionContainer;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * Set in onCreateView and cleared in onDestroyView; the bound view fields are null outside
     * that window.
     */
    Unbinder mUnbinder;

    /**
     * Created in initColumn, so the retry listener and the request callbacks below assume
     * initColumn has already run.
     */
    private LoadingLayout mLoadingLayout;

    /**
     * 为空时按板块ID加载
     */
    private String mColumnId;

    /**
     * Request helper owned by this fragment; its section and column callbacks both point back
     * here.
     */
    private BizModuleRequest mBiz;

    @Override
    protected void initArguments(Bundle args) {

        super.initArguments(args);
        // args may be null, and then mColumnId stays null; TextUtils.isEmpty treats that like an
        // empty string, so the fragment loads by section ID.
        if (args != null) {
            // A missing key yields an empty string rather than null.
            mColumnId = args.getString(PARAM_KEY_COLUMN_ID, "");
        }

        // Wired before any view exists, but no request starts until initColumn or a retry click
        // issues one.
        mBiz = new BizModuleRequest();
        mBiz.setSectionRequestCallBack(this);
        mBiz.setColumnRequestCallBack(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.column_section_main, container, false);
        // Fills the @BindView fields through ColumnSectionFragment_ViewBinding and keeps the
        // Unbinder for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Resetting to null keeps unbind from running twice, since a second unbind throws
        // IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Builds the loading and error layout over sectionContainer before choosing a data source; the
     * base initColumn is only called later, once mSectionList holds data.
     */
    @Override
    protected void initColumn() {

        // 加载进度或者错误界面，点击后重新请求
        mLoadingLayout = new LoadingLayout(rootView, sectionContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress first, then repeats loadColumn's choice between section and
                // column ID, but goes straight to the network with no local lookup.
                mLoadingLayout.showLoadingView();
                if (TextUtils.isEmpty(mColumnId)) {
                    mBiz.requestSectionData(mSectionId);
                } else {
                    mBiz.requestColumnData(mColumnId);
                }
            }
        });
        loadColumn();
    }

    /**
     * 加载栏目数据
     */
    private void loadColumn() {

        // Section path: the inherited loadColumnData runs first, and the mSectionList it leaves
        // behind decides between the network and local display.
        if (TextUtils.isEmpty(mColumnId)) {//按板块ID加载
            super.loadColumnData();
            if (mSectionList == null || mSectionList.size() == 0) {//本地无数据，请求网络
                mBiz.requestSectionData(mSectionId);
            } else {
                // Top style comes from the section's own bean; when the DAO has no such bean,
                // mSectionTopStyle keeps its previous value.
                ColumnBean column = CategoryDao.getDao().getColumnBeanById(mSectionId);
                if (column != null) {
                    mSectionTopStyle = column.getTopStyle();
                }
                mLoadingLayout.showListView();

                super.initColumn();
            }
        } else {//按栏目ID加载
            // A list that is already present is reused without touching the database.
            if (null != mSectionList && 0 != mSectionList.size()) {
                mLoadingLayout.showListView();
                super.initColumn();
            } else {
                ColumnBean column = CategoryDao.getDao().getColumnBeanById(mColumnId);

                if (column == null) {//本地无数据，请求网络
                    mBiz.requestColumnData(mColumnId);
                } else {
                    // A local hit is wrapped as a one-element list, because createColumnFragment
                    // reads only index 0.
                    mSectionList = new ArrayList<>();
                    mSectionList.add(column);
                    mLoadingLayout.showListView();
                    super.initColumn();
                }
            }
        }
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }

    @Override
    protected boolean initColumnArray() {
        return false;
    }

    @Override
    protected Fragment createColumnFragment() {
        // Only the first entry is shown; the column-ID paths in this class build a list of exactly
        // one element.
        ColumnBean columnBean = mSectionList.get(0);
        if (columnBean != null) {
            // titleTxt is null once the view bindings have been cleared.
            if (titleTxt != null) {
                titleTxt.setText(columnBean.getName());//设置标题
            }
            return FragmentFactory.getInstance().createFragmentByData(mColumnBelongType,
                    false, columnBean, false);
        }
        // A null first entry yields the empty placeholder fragment instead.
        return new ColumnEmptyFragment();

    }

    @Override
    protected View getSectionTitle() {
        return title;
    }

    @Override
    protected View getBackBtnView() {
        return back;
    }

    @Override
    public void onSectionRequestSuccess(ColumnBean columnBean, ArrayList<ColumnBean> columns) {
        KLog.d("获取板块信息成功");
        // The parent section bean supplies the top style, while columns becomes the list to
        // display.
        if (columnBean != null) {
            mSectionTopStyle = columnBean.getTopStyle();
        }
        mSectionList = columns;
        // An empty list shows the no-data view and never reaches the base initColumn.
        if (mSectionList.size() == 0) {//无数据
            mLoadingLayout.showNoDateView();
        } else {
            mLoadingLayout.showListView();
            super.initColumn();
        }
    }

    @Override
    public void onSectionRequestFailed(String errCode, String errMsg) {
        // Display of the server's code and message, and the retry view, are left to LoadingLayout.
        mLoadingLayout.showErrorViewOrToastError(errCode, errMsg);
    }

    @Override
    public void onColumnRequestSuccess(ColumnBean columnBean, ArrayList<ColumnBean> columns) {

        KLog.d("获取栏目信息成功");

        // A fresh list drops earlier contents; a null bean leaves it empty, which leads to the
        // no-data view.
        mSectionList = new ArrayList<>();
        if (columnBean != null)
            mSectionList.add(columnBean);
        if (mSectionList.size() == 0) {
            mLoadingLayout.showNoDateView();
        } else {
            mLoadingLayout.showListView();
            super.initColumn();
        }
    }

    @Override
    public void onColumnRequestFailed(String errCode, String errMsg) {
        mLoadingLayout.showErrorViewOrToastError(errCode, errMsg);
    }

}
