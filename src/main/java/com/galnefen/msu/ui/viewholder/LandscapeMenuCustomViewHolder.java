/*
 * Supplies a header view for a RecyclerArrayAdapter that lays out menu entries in a paged grid.
 * onCreateView inflates the layout and binds the container, pager and indicator fields, so it must
 * run before onBindView. onBindView sizes the container from the entry count and attaches a
 * LandscapeMenuAdapter to the pager. The click listener is handed to that adapter at bind time, so
 * setOnItemClickListener has to be called before onBindView for clicks to reach it.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LandscapeMenuItemView;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.ui.adapter.LandscapeMenuAdapter;

import java.util.List;

public class LandscapeMenuCustomViewHolder implements RecyclerArrayAdapter.ItemView {

    @BindView(R.id.menu_parent)
    RelativeLayout menuParent;

    @BindView(R.id.channelblock_viewpager)
    ViewPager channelblockViewpager;

    @BindView(R.id.indicator)
    LinearLayout indicator;

    private Context mContext;
    private List<LandscapeMenuBean> mData;

    /**
     * Columns per grid row. The adapter receives 2 times this value, which gives 10 entries per
     * page.
     */
    private static final int DEF_GRID_COLUMN_CNT = 5;

    private static final int DEF_SINGLE_PAGE_ROW = 2;

    private LandscapeMenuItemView.OnItemClickListener mListener;


    public LandscapeMenuCustomViewHolder(Context context, List<LandscapeMenuBean> items) {
        mContext = context;
        mData = items;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.landscape_menu_view, parent, false);
        ButterKnife.bind(this, viewItem);
        return viewItem;
    }

    @Override
    public void onBindView(View headerView) {
        setMenuData(mData);
    }



    /**
     * Picks the container height from the entry count, with 5 columns and 2 rows per page. For
     * example, 12 entries need more than one page and get two rows plus the indicator height. 7
     * entries get two rows. 3 entries get one row at the second item height, with the column count
     * lowered to 3.
     */
    private void setMenuData(final List<LandscapeMenuBean> menus) {

        ViewGroup.LayoutParams layoutParams = menuParent.getLayoutParams();

        boolean needModVal = false;
        int mTotalDataSize = menus == null ? 0 : menus.size();
        if(mTotalDataSize == 0) {
            // For a null or empty list, the container is set to 1 pixel high and no adapter is
            // attached to the pager.
            layoutParams.height = 1;
            menuParent.setLayoutParams(layoutParams);
            return ;
        }

        int mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
        // Fewer than 5 entries switches to the second item height and sets needModVal for the
        // adapter. Exactly 5 keeps the first height and still fits one row.
        if(mTotalDataSize < DEF_GRID_COLUMN_CNT) {
            needModVal = true;
            mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_2);
        }

        int mContentViewHeight;
        int mColumnCount = DEF_GRID_COLUMN_CNT;
        if(mTotalDataSize > mColumnCount * 2) {
            mContentViewHeight = mItemHeight * DEF_SINGLE_PAGE_ROW + mContext.getResources().getDimensionPixelSize(R.dimen.menu_indicator_height);
        } else if(mTotalDataSize <= mColumnCount) {
            // a single row: one column per item
            mContentViewHeight = mItemHeight;
            mColumnCount = mTotalDataSize;
        } else {
            mContentViewHeight = mItemHeight * DEF_SINGLE_PAGE_ROW;
        }

        layoutParams.height = mContentViewHeight;
        menuParent.setLayoutParams(layoutParams);

        // The page size stays 10 even when mColumnCount was lowered. mListener is read here, so a
        // listener set after this bind does not reach this adapter.
        channelblockViewpager.setAdapter(new LandscapeMenuAdapter(mContext, menus, 2 * DEF_GRID_COLUMN_CNT, mColumnCount, needModVal, mItemHeight, indicator, channelblockViewpager, mListener));
    }

    public  void setOnItemClickListener(LandscapeMenuItemView.OnItemClickListener listener) {
        this.mListener = listener;
    }

}
