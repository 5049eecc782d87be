package com.galnefen.topic.ui;

/**
 * IM tab with the users one has chatted with; groups are left out.
 */
public class TUIKitContactsFragment extends TUIKitMessageFragment {

    @Override
    protected boolean showsGroups() {
        return false;
    }
}
