// Stand-in for the FlycoTabLayout fork: tabs bound to a ViewPager, following and switching its pages.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends IndependentTabLayout {
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs titled by the pager adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        List<TitleBean> titles = new ArrayList<>();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty tab list here, where FlycoTabLayout's
        // setViewPager throws IllegalStateException for a null pager or adapter.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) titles.add(new TitleBean(adapter.getPageTitle(i)));
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, List<TitleBean> titles) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        setTitles(titles);
        setCurrentTab(viewPager.getCurrentItem());
    }

    @Override
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
        if (mViewPager != null && mViewPager.getCurrentItem() != index) mViewPager.setCurrentItem(index);
    }
}
