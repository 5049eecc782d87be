/*
 * Pages through a fixed list of ConsultationListFragment objects, one per tab, with titles taken
 * from a parallel list.
 */
package com.galnefen.msu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.ui.activity.ConsultationListFragment;

import java.util.List;

public class ConsultationListPageAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private List<ConsultationListFragment> mList;
    public  ConsultationListPageAdapter(FragmentManager fm, List<String> titles, List<ConsultationListFragment> list) {
        super(fm);
        mTitles = titles;
        mList = list;
    }

    /**
     * Calls refreshData with the type on every fragment in the list; a null list is skipped.
     */
    public void refreshFragment(int type){
        if(mList != null){
            for (ConsultationListFragment fragment: mList) {
                fragment.refreshData(type);
            }
        }

    }

    @Override
    public Fragment getItem(int position,String curTag) {
        // Returns the prebuilt fragment at that position and ignores curTag.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title list yields an empty title, e.g. three fragments
        // with two titles leaves the third tab blank.
        if (mTitles != null && mTitles.size() > position) {
            return mTitles.get(position);
        }
        return "";
    }
}
