package com.galnefen.msu.systemmsg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.msgnotify.ui.NotificationFragment;
import com.galnefen.msu.systemmsg.ui.MessageFragment;
import com.galnefen.msu.ui.adapter.NotifyPagerAdapter;

/**
 * The message centre's tabs: the IM conversations first (MessageFragment), then the notices
 * (NotificationFragment), which can all be marked read.
 */
public class MessagePagerAdapter extends NotifyPagerAdapter {

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        return position == 0 ? new MessageFragment() : new NotificationFragment();
    }
}
