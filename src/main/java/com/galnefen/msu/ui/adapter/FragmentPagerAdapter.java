/*
 * Shows each ViewPager page as a Fragment and queues every add, attach, detach and remove on one
 * lazily created FragmentTransaction, which finishUpdate commits and runs. instantiateItem builds
 * a tag from the container id and getItemId. If the FragmentManager still holds a fragment under
 * that tag, the page reattaches it; otherwise the subclass's getItem creates one, which is added
 * and its tag recorded. setPrimaryItem tracks the current page and switches menu visibility and
 * the user-visible hint so that the current page is the one marked visible. Subclasses implement
 * getItem and may override preAttachToPage and getItemId.
 */
package com.galnefen.msu.ui.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.galnefen.android.log.KLog;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = true;

    protected final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by all page operations in one update pass; it is null when
     * nothing is queued.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Tags of fragments this adapter added, kept so clearAllFragmentByTagName can find and remove
     * them later.
     */
    protected List<String> tagNameList = new ArrayList<>();
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position, String itemTag);

    /**
     * Hook that runs just before the fragment is attached or added; isNew is true only when
     * getItem has just created it. The default does nothing.
     */
    protected void preAttachToPage(int position, Fragment fragment, boolean isNew) {

    }

    protected FragmentTransaction getFragmentTransaction() {
        // Begins a transaction only on first use, so several instantiate and destroy calls in one
        // pass share a single commit.
        if (mCurTransaction == null) mCurTransaction = this.mFragmentManager.beginTransaction();
        return mCurTransaction;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);

        // For example, container id 7 and item id 2 give "android:switcher:7:2"; the same position
        // always maps to the same tag, so a detached fragment can be found again.
        String name = makeFragmentName(container.getId(), itemId);

        Fragment fragment = mFragmentManager.findFragmentByTag(name);

        // A fragment already in the manager was detached by destroyItem earlier; attaching it
        // rebuilds its view without creating a new instance.
        if (fragment != null) {
            if (DEBUG) Log.v(TAG, "Attaching item #" + itemId + ": f=" + fragment);

            preAttachToPage(position, fragment, false);

            getFragmentTransaction().attach(fragment);
        } else {
            fragment = getItem(position, name);
            if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);
            preAttachToPage(position, fragment, true);
            getFragmentTransaction().add(container.getId(), fragment, name);
            tagNameList.add(name);
        }

        // New or reattached pages start hidden unless they are already the primary item;
        // setPrimaryItem later turns the shown page on.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        long itemId = getItemId(position);

        String tag = String.valueOf(object);
        Fragment v = (Fragment) object;

        if (DEBUG)
            Log.v(TAG, "Detaching item #" + itemId + ": f=" + tag + " v=" + v.getView());

        // Detach keeps the fragment in the manager and tears down only its view, which lets
        // instantiateItem reattach it by tag.
        getFragmentTransaction().detach(v);
    }

    /**
     * Queues removal of every recorded fragment on the pending transaction; it takes effect at the
     * next finishUpdate. Tags whose fragment is already gone are skipped, and the list is emptied.
     */
    public void clearAllFragmentByTagName() {
        if (tagNameList.size() > 0) {
            for (String itemTag : tagNameList) {
                Fragment f = mFragmentManager.findFragmentByTag(itemTag);
                if (f != null) {
                    KLog.d("remove fragment:" + f.getClass().getSimpleName());
                    getFragmentTransaction().remove(f);
                }
            }
            tagNameList.clear();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes: the old page is hidden first and then the new
        // one is shown. A null object just clears the current page.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits without failing if state was already saved, resets the field so the next
            // pass starts a new transaction, then applies the queued operations at once instead of
            // on a later loop turn.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * By default the item id is the position. The fragment tag is built from this id, so an
     * override must return a stable id for each page.
     */
    public long getItemId(int position) {
        return position;
    }

}
