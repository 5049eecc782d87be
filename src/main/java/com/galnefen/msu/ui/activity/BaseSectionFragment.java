/*
 * Abstract base for a section page that shows its child columns as tabs over a ViewPager.
 * Subclasses supply the layout and view ids; this class reads its settings from the fragment
 * arguments in onCreate and builds the title bar, back button and top-right button in
 * onCreateView. After the activity is created it posts loadColumns. That call takes the column
 * list from the arguments or from the local database, then rebuilds the SectionAdapter and the tab
 * titles. The sort button opens ChannelColumnSortActivity with request code 4096, and its result
 * can reload the columns and jump to a tab.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.db.entity.ColumnEntity;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.galnefen.msu.ui.adapter.SectionAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.utils.ValueContent;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObserver;

/**
 * Description : 栏目页基类
 */

public abstract class BaseSectionFragment extends BaseFragment implements SkinObserver {
    /**
     * 栏目id
     */
    public static final String PARAM_KEY_SECTION_ID = "param_key_section_id";

    /**
     * 栏目分类
     */
    public static final String PARAM_KEY_SECTION_CATEGORY = "param_key_section_category";

    /**
     * 是否显示返回按钮
     */
    public static final String PARAM_KEY_SECTION_SHOW_BACK = "param_key_section_show_back";

    /**
     * 顶部右上角按钮样式
     */
    public static final String PARAM_KEY_SECTION_TOP_STYLE = "param_key_section_top_style";

    /**
     * tablayout 是否居中显示
     */
    public static final String PARAM_KEY_TABLAYOUT_CENTER = "param_key_tablayout_center";

    /**
     * 栏目所属类型，为1时不显示右上角的排序和搜索按钮
     */
    public static final String PARAM_KEY_COLUMN_BELONG_TYPE = "param_key_column_belong_type";

    /**
     * fragment type
     */
    public static final String PARAM_KEY_SECTION_TYPE = "param_key_section_type";

    /**
     * fragment data
     */
    public static final String PARAM_KEY_SECTION_DATA = "param_key_section_data";

    /**
     * Parent id used to query child columns, the section type and the count of new columns from
     * CategoryDao. It defaults to "" when the argument is absent, but stays null when there are no
     * arguments at all.
     */
    protected String mSectionId;

    private int sectionCategory;

    /**
     * The back button appears only when this is true and getBackBtnViewId returns a positive id.
     * It also enables the single-tab title replacement in loadData.
     */
    private boolean mShowBack;

    /**
     * 3 shows a sort button, 2 shows a search button, and any other value collapses the top-right
     * button to zero width.
     */
    protected int sectionTopStyle;

    /**
     * Read with a default of true, so the title is padded to stay centred unless the caller passes
     * false.
     */
    private boolean tabLayoutInCenter;

    /**
     * 栏目所属类型
     */
    private int mColumnBelongType;

    /**
     * Forwarded unchanged to SectionAdapter; read with a default of 2 when the argument is absent.
     */
    protected int mSectionType;

    private View mRootView;

    /**
     * View found by getSectionTitle and handed to ImmersionBar.setTitleBar so the title sits below
     * the status bar.
     */
    protected View mSectionTitle;

    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    protected SectionAdapter columnAdapter = null;
    /**
     * Looked up only when sectionTopStyle is 3 and getIsNewTagViewId is positive; otherwise it
     * stays null and initIsNewTagView does nothing.
     */
    protected Button isNewBtn = null;

    /**
     * Stays null when getTitleTxtId returns 0, which turns off the single-tab title replacement.
     */
    protected TextView mTitleTxt;

    /**
     * 栏目列表页
     */
    protected List<ColumnBean> mSectionList;
    /**
     * Assigned only when the sort id is positive and the column belong type is not 1.
     * setTabLayoutInCenter treats null the same as hidden.
     */
    protected ImageView rightBtn;
    private View backBtn;
    private View titleCenterRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy, so the observer is registered for exactly the
        // fragment's lifetime.
        SkinCompatManager.getInstance().addObserver(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSectionId = arguments.getString(PARAM_KEY_SECTION_ID, "");
            sectionCategory = arguments.getInt(PARAM_KEY_SECTION_CATEGORY);
            mShowBack = arguments.getBoolean(PARAM_KEY_SECTION_SHOW_BACK, false);
            sectionTopStyle = arguments.getInt(PARAM_KEY_SECTION_TOP_STYLE);
            tabLayoutInCenter = arguments.getBoolean(PARAM_KEY_TABLAYOUT_CENTER, true);
            mColumnBelongType = arguments.getInt(PARAM_KEY_COLUMN_BELONG_TYPE, 0);
            mSectionType = arguments.getInt(PARAM_KEY_SECTION_TYPE, 2);
            // When a serialized column page is passed, its rows become the list and the first
            // getDataFromDb call skips the database.
            PageColumnListBean columnListBean = (PageColumnListBean) arguments.getSerializable(PARAM_KEY_SECTION_DATA);
            if (columnListBean != null) {
                mSectionList = columnListBean.getRows();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        KLog.d();
        // The view returned by the superclass is discarded; the subclass layout inflated next is
        // the root.
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        mSectionTitle = mRootView.findViewById(getSectionTitle());
        setImmersionBarTitle();
        viewPager = mRootView.findViewById(getViewPagerId());
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(5);
        tabLayout = mRootView.findViewById(getTabLayoutId());
        if (getTitleTxtId() != 0) {
            mTitleTxt = mRootView.findViewById(getTitleTxtId());
        }
        titleCenterRl = mRootView.findViewById(R.id.title_center);
        // A return of 0 from getBackBtnViewId means the subclass has no back button, so mShowBack
        // is ignored.
        if (getBackBtnViewId() > 0) {
            if (mShowBack) {
                backBtn = mRootView.findViewById(getBackBtnViewId());
                if (backBtn != null) {
                    backBtn.setVisibility(View.VISIBLE);
                    backBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            }
        }
        // Must run before setTabLayoutInCenter, because the centring padding reads rightBtn's
        // visibility that this call sets. It also depends on mRootView already being assigned.
        initOrderSortView();
        initView(mRootView);
        setTabLayoutInCenter();
        return mRootView;
    }

    /**
     * 设置tablaout是否在标题中间
     */
    public void setTabLayoutInCenter() {
        // Does nothing when the layout has no title_center view or centring was turned off.
        if (titleCenterRl != null && tabLayoutInCenter) {
            // Posted to the view's queue so the padding is computed from the buttons' visibility
            // only after onCreateView's setup has finished.
            titleCenterRl.post(new Runnable() {
                @Override
                public void run() {
                    boolean rightBtnShow = rightBtn != null && rightBtn.getVisibility() == View.VISIBLE;
                    boolean backBtnShow = backBtn != null && backBtn.getVisibility() == View.VISIBLE;
                    int end = 0;
                    int start = 0;
                    // 只显示一侧按钮时，在另一侧补相同宽度的间距
                    if (!(rightBtnShow && backBtnShow)) {
                        // Example: only the back button visible gives start 0 and end 48dp, which
                        // balances the left button. With both buttons or neither, the padding
                        // stays 0 on both sides.
                        if (rightBtnShow) {
                            start = getActivity().getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                        }
                        if (backBtnShow) {
                            end = getActivity().getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                        }
                    }
                    titleCenterRl.setPadding(start, 0, end, 0);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHandler comes from BaseFragment; posting defers the first load until after this
        // callback returns, when the views from onCreateView exist.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadColumns(false);
            }
        });
    }

    /**
     * 获取栏目
     */
    protected void loadColumns(boolean isRefresh) {
        // The list must be filled before loadData, which builds the adapter and the tabs from
        // mSectionList.
        getDataFromDb(isRefresh);
        loadData();
    }

    /**
     * 从本地数据库获取数据
     */
    protected void getDataFromDb(boolean isRefresh) {
        // The database is read only on the first load without passed data or on a forced refresh
        // such as a changed sort order.
        if (mSectionList == null || isRefresh) {
            // 从本地读取栏目信息
            mSectionList = CategoryDao.getDao().getAllColumnBeanByParentId(mSectionId);
        }
    }

    protected void loadData() {
        // Every call builds a fresh adapter, so the previous one is told to clear its fragments
        // before it is replaced.
        if (columnAdapter != null) {
            columnAdapter.clearAllFragmentByTagName();
        }
        columnAdapter = new SectionAdapter(getChildFragmentManager());
        columnAdapter.setColumnBelongType(mColumnBelongType);
        columnAdapter.setSectionType(mSectionType);
        columnAdapter.setIsNestScroll(isNestScroll());
        columnAdapter.setData(mSectionList);
        viewPager.setAdapter(columnAdapter);
        // The tab index is reset before binding so a shorter or reordered list does not keep a
        // stale selection.
        tabLayout.resetCurrentTab();
        List<TitleBean> tabTitleData = loadTabTitle();
        tabLayout.setViewPager(viewPager, tabTitleData);
        // Example: with the back button shown and one column named "News", the title text shows
        // "News" and the tab strip is hidden. With two or more columns the tab strip stays
        // visible.
        if (mShowBack && tabTitleData.size() == 1 && mTitleTxt != null) {
            mTitleTxt.setText(tabTitleData.get(0).getTitle());
            mTitleTxt.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充栏目标题数据
     *
     */
    private List<TitleBean> loadTabTitle() {
        // Type rules per column: a name only gives TXT, an icon only gives PIC, and both give ALL.
        // Neither gives TXT with no title. The pressed icon is set independently of the type.
        List<TitleBean> list = new ArrayList<>();
        for (ColumnBean channelBean : mSectionList) {
            TitleBean titleBean = new TitleBean();
            int titleType = ValueContent.TITLE_TYPE_TXT;
            if (!TextUtils.isEmpty(channelBean.getName())) {
                titleType = ValueContent.TITLE_TYPE_TXT;
                titleBean.setTitle(channelBean.getName());
            }
            if (!TextUtils.isEmpty(channelBean.getIcon())) {
                titleType = ValueContent.TITLE_TYPE_PIC;
                titleBean.setIcon(channelBean.getIcon());
            }
            if (!TextUtils.isEmpty(channelBean.getIconPress())) {
                titleBean.setSelectIcon(channelBean.getIconPress());
            }
            if (!TextUtils.isEmpty(channelBean.getName())
                    && !TextUtils.isEmpty(channelBean.getIcon())) {
                titleType = ValueContent.TITLE_TYPE_ALL;
            }
            titleBean.setType(titleType);
            list.add(titleBean);
        }
        return list;
    }

    protected abstract int getLayoutRes();

    protected abstract int getSectionTitle();

    protected abstract int getViewPagerId();

    protected abstract int getTabLayoutId();

    protected abstract int getTitleTxtId();

    protected abstract void initView(  View rootView);

     protected abstract int getGradientViewId();

    /**
     * Default false; subclasses override it to make the adapter's pages use nested scrolling.
     */
    protected boolean isNestScroll() {
        return false;
    }

    @Override
    protected boolean needRegistEventBus() {
        return false;
    }

    @Override
    public  void refreshCurrentPage(boolean isRefresh) {
        super.refreshCurrentPage(isRefresh);
        KLog.d();
        // Forwards to the adapter so only the selected child page reloads, and only once an
        // adapter has been attached.
        if (viewPager != null && viewPager.getAdapter() != null) {
            // 刷新当前选中的fragment
            ((SectionAdapter) viewPager.getAdapter()).refreshCurFragment(isRefresh);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refreshes the current page without forcing a reload. The hidden state
        // is then passed to the adapter in both directions.
        if (!hidden) {
            // 当前fragment显示，数据不自动刷新
            refreshCurrentPage(false);
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((SectionAdapter) viewPager.getAdapter()).onCurHiddenChanged(hidden);
        }
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        // Only a successful result, with the 4096 code used by startColumnSort and with non-null
        // data, reaches the sort handler.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (4096 != requestCode) {
            return;
        }
        if (null == data) {
            return;
        }
        handlerSortResultData(data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private int getSectionSubType(String sectionId) {
        // Returns -1 when the column is not in the local database.
        int columnType = -1;
        ColumnEntity columnEntity = CategoryDao.getDao().getColumnById(sectionId);
        if (columnEntity != null) {
            columnType = columnEntity.getSectionType();
        }
        return columnType;
    }

    /**
     * 当前栏目是否存在新添加的子栏目
     */
    private boolean isNewColum(String sectionId) {
        return CategoryDao.getDao().getIsnewColumnCount(sectionId) > 0;
    }

    protected void initIsNewTagView() {
        if (isNewBtn != null) {
            // Shown when at least one new child column exists under this section, hidden
            // otherwise.
            isNewBtn.setVisibility(isNewColum(mSectionId) ? View.VISIBLE : View.GONE);
        }
    }

    protected void initOrderSortView() {
        // The button is skipped entirely when the subclass returns no positive sort id or when the
        // column belong type is 1.
        if (getSortBtnId() > 0) {
            // 二级栏目页不显示排序和搜索
            if (mColumnBelongType != 1) {
                rightBtn = mRootView.findViewById(getSortBtnId());
                if (rightBtn != null) {
                    KLog.i("右上角按钮：" + sectionTopStyle);
                    if (sectionTopStyle == 3) {
                        // With skin support, app style "0" or "1" uses the regular sort icon and
                        // any other style uses the white one. Without skin support the regular
                        // icon is always used.
                        if (needSupportSkin()) {
                            String appStyle = AppApplication.getApp().getAppStyle();
                            switch (appStyle) {
                                case "0":
                                case "1":
                                    rightBtn.setImageResource(R.drawable.sort_icon_column);
                                    break;
                                default:
                                    rightBtn.setImageResource(R.drawable.sort_icon_column_white);
                                    break;
                            }
                        } else {
                            rightBtn.setImageResource(R.drawable.sort_icon_column);
                        }
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startColumnSort();
                            }
                        });

                        if (getIsNewTagViewId() > 0) {
                            isNewBtn = mRootView.findViewById(getIsNewTagViewId());
                        }
                    } else if (sectionTopStyle == 2) {
                        // Same style choice as the sort icon: "0" or "1" gets the plain search
                        // icon, anything else the custom one.
                        if (needSupportSkin()) {
                            String appStyle = AppApplication.getApp().getAppStyle();
                            switch (appStyle) {
                                case "0":
                                case "1":
                                    rightBtn.setImageResource(R.drawable.search);
                                    break;
                                default:
                                    rightBtn.setImageResource(R.drawable.search_custom);
                                    break;
                            }
                        } else {
                            rightBtn.setImageResource(R.drawable.search);
                        }
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GotoActivityHelper.gotoChannelQueryActivity(getContext());
                            }
                        });
                    } else {
                        // Width is set to zero rather than hiding the view, so the button takes no
                        // horizontal space.
                        rightBtn.getLayoutParams().width = 0;
                    }
                }
            }
        }
        // The gradient view is shown whenever the subclass gives a positive id, independent of the
        // button style above.
        if (getGradientViewId() > 0) {
            mRootView.findViewById(getGradientViewId()).setVisibility(View.VISIBLE);
        }
    }

    protected abstract int getSortBtnId();

    protected abstract int getIsNewTagViewId();

    /**
     * 启动排序
     */
    private void startColumnSort() {
        Intent intent = new Intent(getActivity(), ChannelColumnSortActivity.class);
        // The section type comes from the local database and is -1 if the section id is not stored
        // there.
        int sectionType = getSectionSubType(mSectionId);
        intent.putExtra("section_type", sectionType);
        intent.putExtra("key_section_id", mSectionId);
        // 4096 must match the check in onActivityResultNestedCompat or the result is ignored.
        startActivityForResult(intent, 4096);
    }

    /**
     * 处理跳转排序页返回的数据
     */
    private void handlerSortResultData(Intent data) {
        // -1 means no target tab. Example: isSortChange true, backFlag false and position 2 reload
        // the columns from the database, refresh the new-column badge, then select page and tab 2.
        int position = data.getIntExtra("key_columnp_osition", -1);
        boolean backFlag = data.getBooleanExtra("key_back_flag", false);
        boolean isSortChange = data.getBooleanExtra("key_sort_change", false);
        KLog.d(String.format("postion=%d,isSortChange=%b,backFlag=%b", position, isSortChange, backFlag));
        // 1.重新从本地获取排序顺序和栏目数据
        if (isSortChange) {
            loadColumns(true);
        }
        // 2.继续处理
        if (!backFlag) {       // 当前页继续显示
            // 3.处理新增子栏目标志位
            initIsNewTagView();
            // 4.跳转到栏目
            if (position != -1) {
                viewPager.setCurrentItem(position);
                tabLayout.setCurrentTab(position);
            }
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // The status bar font colour follows the application's dark-status-bar setting.
        ImmersionBar.with(this).statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark()).init();
    }

    private void setImmersionBarTitle() {
        ImmersionBar.setTitleBar(getActivity(), mSectionTitle);
    }

    /**
     * Default 0 means no back button; subclasses return a view id to enable it.
     */
    protected int getBackBtnViewId() {
        return 0;
    }

    /**
     * Default false, which makes initOrderSortView ignore the app style and use the regular icons.
     */
    public boolean needSupportSkin() {
        return false;
    }

}
