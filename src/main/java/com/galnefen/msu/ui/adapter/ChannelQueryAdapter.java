/*
 * Supplies the pages of a search-results pager, one page per SearchType in the list it was given.
 * getItem builds a new fragment for the page's type, hands it the adapter's current search string
 * and records it. setSerchStr swaps the string and notifies the pager, so fragments built after
 * that receive the new text. clearFragments removes every recorded fragment in one transaction and
 * empties the record, so later getItem calls start a fresh set.
 */
package com.galnefen.msu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.msu.ui.activity.ChannelQueryResultActivity;
import com.galnefen.msu.ui.activity.SearchArticleFragment;
import com.galnefen.msu.ui.activity.SearchCaseFragment;
import com.galnefen.msu.ui.activity.SearchFileFragment;
import com.galnefen.msu.ui.activity.SearchLiveFragment;
import com.galnefen.msu.ui.activity.SearchVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryAdapter extends FragmentPagerAdapter {




    /**
     * Page order and page count both follow this list; getPageTitle uses each entry's toString().
     */
    private List<ChannelQueryResultActivity.SearchType> claifyNameList;
    private String serchStr;
    private List<Fragment> addedFragments = new ArrayList<Fragment>();
    private int mCount ;
    public ChannelQueryAdapter(FragmentManager fm, List<ChannelQueryResultActivity.SearchType> clssifyList,String serchStr) {
        super(fm);
        this.claifyNameList = clssifyList;
        this.serchStr = serchStr;
    }

    public void setSerchStr(String serchStr){
        this.serchStr = serchStr;
        notifyDataSetChanged();
    }

    /**
     * The String parameter is ignored; each fragment gets the serchStr field. Positions past the
     * list end, a null list or a type with no matching case return null. Each call creates and
     * records a new fragment, so repeated calls for one position add more entries to
     * addedFragments.
     */
    @Override
    public Fragment getItem(int position , String serchStr) {
        if(null != claifyNameList && claifyNameList.size() > position) {
            switch (claifyNameList.get(position)) {
                case SEARCH_LIVE:
                    SearchLiveFragment searchLiveFragment = new SearchLiveFragment();
                    searchLiveFragment.setData(this.serchStr);
                    addedFragments.add(searchLiveFragment);
                    return searchLiveFragment;
                case SEARCH_VIDEO:
                    SearchVideoFragment searchVideoFragment = new SearchVideoFragment();
                    searchVideoFragment.setData(this.serchStr);
                    addedFragments.add(searchVideoFragment);
                    return searchVideoFragment;
                case SEARCH_ARTICLE:
                    SearchArticleFragment searchArticleFragment = new SearchArticleFragment();
                    searchArticleFragment.setData(this.serchStr);
                    addedFragments.add(searchArticleFragment);
                    return searchArticleFragment;
                case SEARCH_CASE:
                    SearchCaseFragment searchCaseFragment = new SearchCaseFragment();
                    searchCaseFragment.setData(this.serchStr);
                    addedFragments.add(searchCaseFragment);
                    return searchCaseFragment;
                case SEARCH_FILE:
                    SearchFileFragment searchFileFragment = new SearchFileFragment();
                    searchFileFragment.setData(this.serchStr);
                    addedFragments.add(searchFileFragment);
                    return searchFileFragment;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        // A null type list gives zero pages instead of throwing.
        if(null != claifyNameList){
            return claifyNameList.size();
        }else{
            return 0;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return claifyNameList.get(position).toString();
    }

    public void clearFragments() {
        if (addedFragments.size() > 0) {
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            for (Fragment fragment : addedFragments) {
                trans.remove(fragment);
            }
            // commitAllowingStateLoss lets the removal commit even after state has been saved, and
            // executePendingTransactions applies it at once, before the record is cleared.
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            addedFragments.clear();
        }
    }
}
