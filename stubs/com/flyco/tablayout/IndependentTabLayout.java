// Stand-in for the FlycoTabLayout fork: a scrollable row of tabs (text and/or icon) with a selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.ValueContent;

import java.util.ArrayList;
import java.util.List;

public class IndependentTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private List<TitleBean> mTitles = new ArrayList<>();
    private int mCurrentTab;
    private boolean mTabSpaceEqual;
    private OnTabSelectListener mListener;

    public IndependentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitles(List<TitleBean> titles) {
        mTitles = titles == null ? new ArrayList<>() : titles;
        mTabs.removeAllViews();
        setFillViewport(mTabSpaceEqual);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTitles.size(); i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.addView(new ImageView(getContext()));
            tab.addView(new TextView(getContext()));
            tab.setOnClickListener(v -> onTabClick(index));
            mTabs.addView(tab, mTabSpaceEqual ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int index) {
        mCurrentTab = index;
        updateTabs();
    }

    public void resetCurrentTab() {
        setCurrentTab(0);
    }

    private void onTabClick(int index) {
        if (index == mCurrentTab) {
            if (mListener != null) mListener.onTabReselect(index);
            return;
        }
        setCurrentTab(index);
        if (mListener != null) mListener.onTabSelect(index);
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TitleBean title = mTitles.get(i);
            boolean selected = i == mCurrentTab;
            LinearLayout tab = (LinearLayout) mTabs.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            String iconUrl = selected && !TextUtils.isEmpty(title.getSelectIcon()) ? title.getSelectIcon() : title.getIcon();
            boolean showIcon = title.getType() != ValueContent.TITLE_TYPE_TXT && !TextUtils.isEmpty(iconUrl);
            icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            if (showIcon) Glide.with(icon).load(iconUrl).into(icon);
            text.setVisibility(title.getType() == ValueContent.TITLE_TYPE_PIC && showIcon ? View.GONE : View.VISIBLE);
            text.setText(selected && !TextUtils.isEmpty(title.getSelectTitle()) ? title.getSelectTitle() : title.getTitle());
            text.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        }
        View current = mTabs.getChildAt(mCurrentTab);
        if (current != null) smoothScrollTo(current.getLeft(), 0);
    }
}
