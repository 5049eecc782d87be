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
    private NotificationFragment mNotificationFragment;

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void notifyReadAll(int position) {
        if (position == 1 && mNotificationFragment != null) {
            mNotificationFragment.notifyReadAll();
        }
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        if (position == 0) {
            return new MessageFragment();
        }
        mNotificationFragment = new NotificationFragment();
        return mNotificationFragment;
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
