/*
 * Shows a set of columns as a tab strip over a ViewPager, with each page supplied by a
 * SectionAdapter. onCreate reads its options from the arguments. onCreateView inflates the layout,
 * sets up the right-hand button according to the top style, optionally pads the tab strip, and
 * calls loadData to bind the adapter and the tab titles. The sort screen is started with request
 * code 4096, and its result can reload the columns from CategoryDao and jump to a returned
 * position. Visibility changes and refresh requests are passed on to the adapter's current page.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.db.entity.ColumnEntity;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.adapter.SectionAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.utils.ValueContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 栏目合集面板 <br>
 */

public class ColumnArrayFragment extends BaseFragment {

    /**
     * 栏目在哪个类目下面的
     */
    public static final String PARAM_KEY_BELONG_TYPE = "param_key_belong_type";
    /**
     * 栏目ID
     */
    public static final String PARAM_KEY_ID = "param_key_id";

    /**
     * 是否显示返回按钮
     */
    public static final String PARAM_KEY_SHOW_BACK = "param_key_show_back";

    /**
     * 顶部右边icon类型
     */
    public static final String PARAM_KEY_TOP_STYLE = "param_key_top_style";

    /**
     * 是否需要nestScroll支持
     */
    public static final String PARAM_KEY_IS_NEST_SCROLL = "param_key_is_nestscroll";

    /**
     * tablayout是否显示在中间
     */
    public static final String PARAM_KEY_TABLAYOUT_CENTER = "param_key_tablayout_center";

    /**
     * 栏目数据
     */
    public static final String PARAM_KEY_DATA = "param_key_data";
    /**
     * 是否白头条样式
     */
    public static final String PARAM_IS_WHITE_HEAD = "param_is_white_head";

    /**
     * 显示返回按钮
     */
    private boolean mShowBack;

    /**
     * 顶部样式
     */
    protected int mTopStyle;

    /**
     * 根节点id
     */
    protected String mId;

    private View mRootView;

    private ImageView mBackBtn;

    private ImageView mMoreBtn;

    private View mNewFlag;

    private SlidingTabLayout mTabLayout;

    /**
     * 栏目在哪个类目下面的
     */
    private int mBelongType;

    private boolean mIsNestScroll;

    private boolean mIsTabCenter;

    private View mTabContainer;

    private boolean mShowFlg = false;

    private boolean mIsWhiteHead = false;

    private SectionAdapter mColumnAdapter;

    /**
     * 栏目数据
     */
    protected ArrayList<ColumnBean> mData;

    private ViewPager mViewpager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, every field keeps its default value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString(PARAM_KEY_ID, "");
            mShowBack = bundle.getBoolean(PARAM_KEY_SHOW_BACK, false);
            // With no style given this reads 0, which falls into the last branch of initRightBtn
            // and collapses the right-hand button.
            mTopStyle = bundle.getInt(PARAM_KEY_TOP_STYLE);
            mBelongType = bundle.getInt(PARAM_KEY_BELONG_TYPE, 0);
            mIsNestScroll = bundle.getBoolean(PARAM_KEY_IS_NEST_SCROLL, false);
            mIsTabCenter = bundle.getBoolean(PARAM_KEY_TABLAYOUT_CENTER, false);
            // The adapter and loadTabTitle both read this same list, so the number of tabs and the
            // tab order match the pages.
            mData = (ArrayList<ColumnBean>) bundle.getSerializable(PARAM_KEY_DATA);
            mIsWhiteHead = bundle.getBoolean(PARAM_IS_WHITE_HEAD, false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_column_array_layout, container, false);
        mBackBtn = (ImageView) mRootView.findViewById(R.id.title_left);
        mBackBtn.setVisibility(mShowBack ? View.VISIBLE : View.GONE);
        mMoreBtn = (ImageView) mRootView.findViewById(R.id.column_mgr_icon);
        mNewFlag = mRootView.findViewById(R.id.isnew_flag);
        mTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tabLayout);
        mTabContainer = mRootView.findViewById(R.id.title_center);
        mViewpager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        mViewpager.setOffscreenPageLimit(5);
        // initRightBtn runs before setTabLayoutInCenter because the centering code reads the
        // button visibility that initRightBtn sets.
        initRightBtn();
        setTabLayoutInCenter();
        loadData();
        return mRootView;
    }

    private void initRightBtn() {
        KLog.i("initRightBtn：" + mTopStyle);
        // Only style 3 sets mShowFlg, which lets initIsNewTagView show the new-column flag after
        // the sort screen returns.
        if (mTopStyle == 3) {// 频道放在这里处理
            mShowFlg = true;
            mMoreBtn.setImageResource(R.drawable.column_more_icon);
            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startColumnSort();
                }
            });
        } else if (mTopStyle == 2) { // 2：新栏目
            mMoreBtn.setImageResource(R.drawable.nav_search_icon);
            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击进入搜索
                    GotoActivityHelper.gotoChannelQueryActivity(getContext());
                }
            });

        } else {
            // Other styles collapse the button to zero width without changing its visibility, so
            // the centering code sees the visibility the layout gives it.
            mMoreBtn.getLayoutParams().width = 0;
        }
    }

    /**
     * 设置TabLayout居中显示
     */
    private void setTabLayoutInCenter() {
        if (mIsTabCenter) {
            // The padding is applied in a posted runnable, after the back and right-hand buttons
            // have their final visibility.
            mTabContainer.post(new Runnable() {
                @Override
                public void run() {
                    int leftPadding = 0, rightPadding = 0;
                    boolean showQuery = mMoreBtn.getVisibility() == View.VISIBLE;
                    boolean showBack = mBackBtn.getVisibility() == View.VISIBLE;
                    // The padding offsets a lone button on the other side. With only the right
                    // button visible, the left padding becomes 48dp and the right padding 0. With
                    // only the back button visible, the reverse applies. With both buttons
                    // visible, they balance each other and no padding is needed.
                    if (showQuery && showBack) {
                        leftPadding = 0;
                        rightPadding = 0;
                    } else {
                        leftPadding = !showQuery ? 0 : getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                        rightPadding = !showBack ? 0 : getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                    }
                    mTabContainer.setPadding(leftPadding, 0, rightPadding, 0);
                }
            });
        }
    }

    private void loadData() {
        // On a reload, the old adapter's fragments are cleared first, because the new adapter uses
        // the same child fragment manager.
        if (mColumnAdapter != null) { // 清空 adapter
            mColumnAdapter.clearAllFragmentByTagName();
        }
        mColumnAdapter = new SectionAdapter(getChildFragmentManager());
        mColumnAdapter.setColumnBelongType(mBelongType);
        mColumnAdapter.setIsNestScroll(mIsNestScroll);
        mColumnAdapter.setIsWhiteHead(mIsWhiteHead);
        mColumnAdapter.setData(mData);
        mViewpager.setAdapter(mColumnAdapter);
        // Resets the strip's selected index before the strip is bound to the new pager and the new
        // title list.
        mTabLayout.resetCurrentTab();
        mTabLayout.setViewPager(mViewpager, loadTabTitle());
    }


    /**
     * 加载tabTitle
     */
    private List<TitleBean> loadTabTitle() {
        List<TitleBean> titles = new ArrayList<>();
        // Builds one title per column, in data order, so tab index i selects page i.
        for (ColumnBean bean : mData) {
            TitleBean titleBean = new TitleBean();
            // The type starts as text. A non-empty icon turns it into picture, and having both a
            // name and an icon makes it ALL. For example, a name "A" with no icon gives TXT, an
            // icon alone gives PIC, and both give ALL. The pressed icon never changes the type.
            int type = ValueContent.TITLE_TYPE_TXT;
            if (!TextUtils.isEmpty(bean.getName())) {
                titleBean.setTitle(bean.getName());
                type = ValueContent.TITLE_TYPE_TXT;
            }
            if (!TextUtils.isEmpty(bean.getIcon())) {
                titleBean.setIcon(bean.getIcon());
                type = ValueContent.TITLE_TYPE_PIC;
            }
            if (!TextUtils.isEmpty(bean.getIconPress())) {
                titleBean.setSelectIcon(bean.getIconPress());
            }
            if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getIcon())) {
                type = ValueContent.TITLE_TYPE_ALL;
            }
            titleBean.setType(type);
            titles.add(titleBean);
        }
        return titles;
    }

    /**
     * 启动栏目编辑
     */
    private void startColumnSort() {
        Intent intent = new Intent(getActivity(), ChannelColumnSortActivity.class);
        // The section type is looked up in the database by mId; getSectionSubType returns -1 if no
        // entity is found.
        intent.putExtra("section_type", getSectionSubType(mId));
        intent.putExtra("key_section_id", mId);
        // The request code 4096 is the value that onActivityResultNestedCompat checks before
        // handling the result.
        startActivityForResult(intent, 4096);
    }


    /**
     * 获取栏目的子类型
     */
    private int getSectionSubType(String parentId) {
        ColumnEntity entity = CategoryDao.getDao().getColumnById(parentId);
        if (entity != null) {
            return entity.getSectionType();
        }
        return -1;
    }


    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        // Only an OK result for this request that carries data reaches handlerSortResultData.
        if (Activity.RESULT_OK != resultCode) return;
        if (4096 != requestCode) return;
        if (data == null) return;
        handlerSortResultData(data);
    }

    /**
     * 处理返回数据
     */
    private void handlerSortResultData(Intent data) {


        // A position of -1 means no tab to select. The key strings must match the ones the sort
        // screen puts into its result.
        int postion = data.getIntExtra("key_columnp_osition", -1);
        boolean backFlag = data.getBooleanExtra("key_back_flag", false);
        boolean isSortChange = data.getBooleanExtra("key_sort_change", false);
        KLog.d(String.format(Locale.getDefault(), "postion=%d,isSortChange=%b,backFlag=%b",
                postion, isSortChange, backFlag));

        // Reloading runs before the position is applied, so setCurrentItem targets the rebuilt
        // list of pages.
        if (isSortChange) {
            reLoadColumns();
        }
        // When the back flag is not set, the new-column flag is refreshed and the returned
        // position is selected in both the pager and the tab strip, keeping the two in step.
        if (!backFlag) {
            initIsNewTagView();
            if (postion != -1) {
                mViewpager.setCurrentItem(postion);
                mTabLayout.setCurrentTab(postion);
            }
        }


    }

    private void reLoadColumns() {
        // Replaces the argument data with the columns stored under mId, then rebuilds the adapter
        // and the tabs from that data.
        mData = CategoryDao.getDao().getAllColumnBeanByParentId(mId);
        loadData();
    }


    /**
     * 刷新是否有新栏目的标志
     */
    private void initIsNewTagView() {
        // The flag is visible only in top style 3, and only when the DAO counts at least one new
        // column under mId.
        mNewFlag.setVisibility((mShowFlg && isNewColum(mId)) ? View.VISIBLE : View.GONE);
    }

    /**
     * 查询是否有新栏目
     *
     * @param parentId 父类栏目的Id
     * @return 是否有新栏目
     */
    private boolean isNewColum(String parentId) {
        return CategoryDao.getDao().getIsnewColumnCount(parentId) > 0;
    }

    @Override
    public void refreshCurrentPage(boolean showToast) {
        super.refreshCurrentPage(showToast);
        KLog.d();
        // The adapter is null until onCreateView has run loadData, so a refresh before then does
        // nothing here.
        if (mColumnAdapter != null) {
            mColumnAdapter.refreshCurFragment(showToast);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the current page is refreshed without a toast.
        // The adapter is then told about the change whether the fragment was shown or hidden.
        if (!hidden) {
            refreshCurrentPage(false);
        }
        if (mColumnAdapter != null) {
            mColumnAdapter.onCurHiddenChanged(hidden);
        }
    }
}
