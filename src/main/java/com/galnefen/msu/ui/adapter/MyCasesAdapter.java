/*
 * Builds its two tab titles from resources once, at construction. The tab count follows the title
 * array, and position 0 maps to the published page.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.R;
import com.galnefen.msu.ui.activity.DraftFragment;
import com.galnefen.msu.ui.activity.PublishedFragment;

/**
 * The two pages of "my cases": the published cases and the local drafts.
 */
public class MyCasesAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;

    public MyCasesAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The title order must match getItem: index 0 is published, index 1 is drafts.
        mTitles = new String[]{context.getString(R.string.ui_my_cases_published), context.getString(R.string.ui_my_cases_draft)};
    }

    @Override
    public Fragment getItem(int position, String itemTag) {
        // A new fragment is created on each call. Any position other than 0 yields the drafts
        // page.
        return position == 0 ? new PublishedFragment() : new DraftFragment();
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
