/*
 * Holds only the tab titles and creates an identical notification page for each of them. The
 * read-all request is forwarded to whichever page the pager last made primary.
 */
package com.galnefen.msu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.msgnotify.ui.NotificationFragment;

/**
 * One push-message page (NotificationFragment) for each tab title.
 */
public class NotifyPagerAdapter extends FragmentPagerAdapter {
    /**
     * An empty array, so the count is 0 until setData is called.
     */
    private String[] mTitles = new String[0];

    public NotifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    /** Marks every message of the page shown (at position) read. */
    public void notifyReadAll(int position) {
        // The position argument is not read; the page acted on is the current primary item, and
        // nothing happens when it is not a notification page.
        Fragment fragment = getCurrentPrimaryItem();
        if (fragment instanceof NotificationFragment) {
            ((NotificationFragment) fragment).notifyReadAll();
        }
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        // Every position gets the same fragment class with no arguments.
        return new NotificationFragment();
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
