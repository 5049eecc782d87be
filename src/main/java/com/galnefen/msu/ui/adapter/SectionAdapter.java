/*
 * Pager adapter that turns a list of ColumnBean into one fragment per page, built by
 * FragmentFactory from the column and the flags stored through the setters. The setters only store
 * values that getItem reads, so they should be called before pages are created. setData rewrites
 * single-child anchor columns in place and then refreshes, and the lookups by position and id read
 * that same list. The other methods forward refresh, hidden-state and menu-click actions to
 * whichever fragment is the current primary page.
 */
package com.galnefen.msu.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.topic.ui.TUIKitContactsFragment;
import com.galnefen.topic.ui.TUIKitMessageFragment;

import java.util.List;

public class SectionAdapter extends FragmentPagerAdapter {
    public static final String COLUMN_ANCHOR_ALL_ID="anchor_all_column_01";
    private List<ColumnBean> columnList = null;
    private boolean mIsNestScroll;
    private boolean mIsWhiteHead;
    private int mColumnBelongType;
    private int mSectionType;

    public SectionAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setIsNestScroll(boolean isNestScroll) {
        this.mIsNestScroll = isNestScroll;
    }

    public void setIsWhiteHead(boolean isWhiteHead) {
        this.mIsWhiteHead = isWhiteHead;
    }

    public void setColumnBelongType(int columnBelongType) {
        this.mColumnBelongType = columnBelongType;
    }

    public void setSectionType(int sectionType) {
        this.mSectionType = sectionType;
    }

    /**
     * Keeps the caller's list itself, and the anchor rewrite below changes its beans in place.
     */
    public void setData(List<ColumnBean> mData) {
        this.columnList = mData;
        if(columnList != null && columnList.size() > 0){
            int columnSize = columnList.size();
            for (int i = 0;i < columnSize;i++) {
                ColumnBean columnBean = columnList.get(i);
                // Example: a column of type 1 whose only child column in CategoryDao has type 17
                // takes the child's id and display column count and gets the show-category flag 1.
                // With zero or two children, or a child of another type, the column is left as it
                // is.
                if(columnBean != null && columnBean.getColumnType() == 1){
                    List<ColumnBean> tabColList = CategoryDao.getDao().getAllColumnBeanByParentId(columnBean.getId());
                    if(tabColList != null && tabColList.size() == 1){
                        ColumnBean tabColBean = tabColList.get(0);
                        if(tabColBean != null && tabColBean.getType() == 17){//锚点栏目特殊处理
                            columnBean.setId(tabColBean.getId());
                            columnBean.setShowCategoryFlag(1);
                            columnBean.setDisplayColumnNum(tabColBean.getDisplayColumnNum());
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns an empty string when the list is null, the position is past its end, or the bean
     * there is null.
     */
    public String getColumnId(int position){
        if (columnList != null && columnList.size() > position) {
            ColumnBean columnBean = columnList.get(position);
            if(columnBean != null){
                return columnBean.getId();
            }
        }
        return "";
    }

    /**
     * Linear search for the first column whose id equals locColId; an empty or null id, or no
     * match, gives -1.
     */
    public int getLocColIndex(String locColId){
        if(TextUtils.isEmpty(locColId)){
            return -1;
        }
        if(columnList != null && columnList.size() > 0){
            int columSize = columnList.size();
            ColumnBean bean;
            for (int i = 0;i < columSize;i++) {
                bean = columnList.get(i);
                if(locColId.equals(bean.getId())){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Renames and re-ids the column at this position in place; an out-of-range position is only
     * logged. No refresh is triggered here.
     */
    public void setColumnBean(int position,String columnId, String title) {
        KLog.i(position + "," + columnId + "," + title);
        if (columnList != null && columnList.size() > position) {
            ColumnBean columnBean = columnList.get(position);
            columnBean.setName(title);
            columnBean.setId(columnId);
        }
    }

    /**
     * Only the two IM fragment types react; any other page, or no current page, is just logged.
     */
    public void clickIMFragmentRightIcon(){
        Fragment curFragment = this.getCurrentPrimaryItem();
        if(curFragment!=null){
            if(curFragment instanceof TUIKitMessageFragment){
                ((TUIKitMessageFragment) curFragment).onMenuClick();
            }else if(curFragment instanceof TUIKitContactsFragment){
                ((TUIKitContactsFragment) curFragment).onMenuClick();
            }else {
                KLog.d("非IM Fragment");
            }
        }else {
            KLog.d("curFragment==null");
        }
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        // Relies on setData having been given a non-null list that covers this position.
        ColumnBean columnBean = columnList.get(position);
        return FragmentFactory.getInstance().createFragmentByData(mColumnBelongType, mIsNestScroll, columnBean,mIsWhiteHead);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Queues removal of the page's fragment on the adapter's transaction.
        getFragmentTransaction().remove((Fragment) object);
    }

    /**
     * refreshCurrentPage is reached only when the current page is a BaseFragment.
     */
    public void refreshCurFragment(boolean showLoading){
        KLog.d("refreshCurFragment::showLoading=" + showLoading);
        Fragment curFragment = this.getCurrentPrimaryItem();
        if(curFragment!=null){
            if(curFragment instanceof BaseFragment){
                ((BaseFragment) curFragment).refreshCurrentPage(showLoading);
            }else {
                KLog.d("非BaseFragment");
            }
        }else {
            KLog.d("curFragment==null");
        }
    }


    public void onCurHiddenChanged(boolean isHidden){
        KLog.d("onCurHiddenChanged::hidden=" + isHidden);
        Fragment curFragment = this.getCurrentPrimaryItem();
        if(curFragment != null){
            curFragment.onHiddenChanged(isHidden);
        }else {
            KLog.d("curFragment==null");
        }
    }

    @Override
    public void clearAllFragmentByTagName() {
        // Removes every fragment the manager holds, not only those this adapter created.
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if(fragmentList !=null&&fragmentList.size()>0){
            for (Fragment tempFragment:fragmentList) {
                if (tempFragment!=null) {
                    getFragmentTransaction().remove(tempFragment);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Has the same precondition as getItem: a populated list covering the position.
        return columnList.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

}
