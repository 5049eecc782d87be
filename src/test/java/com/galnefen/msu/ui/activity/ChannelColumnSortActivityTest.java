/*
 * Checks the home's column editor. Moving a column reorders the home's column pager, and tapping a
 * column in the editor opens it. The new-column mark is also checked. The loop runs twice: first
 * tapped 1 after swapping positions 0 and 1, then tapped 0 with no move. Each time the editor's
 * result is fed back to the home by hand.
 */
package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.ui.adapter.ChannelColumnSortAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class ChannelColumnSortActivityTest extends AppTestSupport {

    /** The database outlives the test (its helper is a static), so the home's own order comes back. */
    @After
    public void unsort() {
        SettingDao.getDao().insertSortedColumnIds(Collections.emptyList(), "s1");
    }

    /** The home's column editor reorders the column tabs and opens the column tapped; the "new" mark stays while a new column is left unopened. */
    @Test
    public void sortReordersHomeColumns() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "直播") != null);
        View newMark = main.findViewById(R.id.isnew_flag);
        ViewPager pager = main.findViewById(R.id.view_pager);
        for (int tapped = 1; tapped >= 0; tapped--) {
            main.findViewById(R.id.column_mgr_icon).performClick();
            Intent request = shadowOf(main).getNextStartedActivity();
            ActivityController<ChannelColumnSortActivity> sort = Robolectric.buildActivity(ChannelColumnSortActivity.class, request).setup();
            RecyclerView grid = sort.get().findViewById(R.id.recyclerview);
            if (tapped == 1) {
                ((ChannelColumnSortAdapter) grid.getAdapter()).onMove(0, 1);
            }
            await(() -> grid.getChildCount() == 2);
            grid.findViewHolderForAdapterPosition(tapped).itemView.performClick(); // the column now in that place
            // The editor finishes its lifecycle before its result intent is handed to the home.
            sort.pause().stop().destroy();
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(sort.get()).getResultIntent());
            await(() -> "直播".equals(pager.getAdapter().getPageTitle(0).toString()));
            assertEquals(tapped, pager.getCurrentItem());
            // The mark is still shown after column 1 is opened and gone after column 0 is opened,
            // so the unopened new column is the one at position 0.
            assertEquals(tapped == 1, newMark.isShown());
        }
    }
}
