package com.galnefen.msu.systemmsg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.msgnotify.ui.NotificationFragment;
import com.galnefen.msu.systemmsg.ui.MessageFragment;
import com.galnefen.msu.ui.adapter.FragmentPagerAdapter;

/**
 * The message centre's tabs: the IM conversations first (MessageFragment), then the notices
 * (NotificationFragment), which can all be marked read.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[0];

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    /** Marks every notice read when the page shown (at position) is the notices. */
    public void notifyReadAll(int position) {
        Fragment fragment = getCurrentPrimaryItem();
        if (fragment instanceof NotificationFragment) {
            ((NotificationFragment) fragment).notifyReadAll();
        }
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        return position == 0 ? new MessageFragment() : new NotificationFragment();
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
