package com.galnefen.msu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.msgnotify.ui.NotificationFragment;

/**
 * One push-message page (NotificationFragment) for each tab title.
 */
public class NotifyPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[0];
    private NotificationFragment[] mFragments = new NotificationFragment[0];

    public NotifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles) {
        mTitles = titles;
        mFragments = new NotificationFragment[titles.length];
        notifyDataSetChanged();
    }

    /** Marks every message of the page at position read. */
    public void notifyReadAll(int position) {
        if (position < mFragments.length && mFragments[position] != null) {
            mFragments[position].notifyReadAll();
        }
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        mFragments[position] = new NotificationFragment();
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
