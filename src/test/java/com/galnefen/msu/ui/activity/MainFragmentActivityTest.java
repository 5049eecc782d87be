/*
 * Checks the main screen's bottom tab bar, which is built from the stored column sections after
 * login(PHONE). It tests that six tabs appear asynchronously and that each tab's section id shows
 * its fragment and hides the others. It also covers a tab id sent by intent either before or after
 * the tabs exist, the two-press back exit, and the screen closing itself when the column list is
 * empty. The stored columns are shared across tests through CategoryDao, so the last test emptying
 * them has to put them back.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.obvolor.ulsd.meeting.MeetingFragment;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.component.BottomTabView;
import com.galnefen.msu.db.dao.CategoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainFragmentActivityTest extends AppTestSupport {

    /** The bottom tabs come from the sections of the column list; each opens its section type's page. */
    @Test
    public void tabsOpenTheirSections() throws Exception {
        login(PHONE);
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        LinearLayout tabs = c.get().findViewById(R.id.bottom_line);
        // The tabs are added after setup returns, so the test waits for all six children.
        await(() -> tabs.getChildCount() == 6);
        FragmentManager fm = c.get().getSupportFragmentManager();
        // Before any click, the first section is already added.
        assertTrue(fm.findFragmentByTag("s1") instanceof HomePageSection2Fragment);
        // ids and pages are parallel arrays by tab position. For example, position 1 is "s6" and
        // opens CaseSectionFragment.
        String[] ids = {"s1", "s6", "s7", "s3", "s4", "s5"};
        Class<?>[] pages = {HomePageSection2Fragment.class, CaseSectionFragment.class, ConsultationSectionFragment.class,
                MeetingFragment.class, ContactsFragment.class, MineFragment.class};
        // Walking from the last tab to the first means each click must hide the tab clicked just
        // before it, the one at i + 1, which is what the inner check tests.
        for (int i = 5; i >= 0; i--) {
            BottomTabView tab = (BottomTabView) tabs.getChildAt(i);
            assertEquals(ids[i], tab.getTagId());
            tab.performClick();
            Fragment page = fm.findFragmentByTag(ids[i]);
            // The page must be of the expected type and visible, and its tab's text must be
            // selected.
            assertTrue(pages[i].isInstance(page) && !page.isHidden() && tab.getTabTextView().isSelected());
            if (i < 5) {
                assertTrue(fm.findFragmentByTag(ids[i + 1]).isHidden());
            }
        }
        assertEquals("病例", ((BottomTabView) tabs.getChildAt(1)).getTabTextView().getText().toString());
        // newIntent delivers TAB_INDICATOR_TAGID to the running activity. That switches the screen
        // to "s7" and hides "s1", which the loop left showing.
        c.newIntent(new Intent().putExtra(MainFragmentActivity.TAB_INDICATOR_TAGID, "s7"));
        assertFalse(fm.findFragmentByTag("s7").isHidden());
        assertTrue(fm.findFragmentByTag("s1").isHidden());
    }

    /** A tab id that arrives before the tabs are built is selected once they are. */
    @Test
    public void tabIdBeforeTabsAreBuilt() throws Exception {
        login(PHONE);
        // Only create() runs, so the intent carrying "s7" arrives before start and resume, before
        // the tabs exist.
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).create();
        c.newIntent(new Intent().putExtra(MainFragmentActivity.TAB_INDICATOR_TAGID, "s7"));
        c.start().resume();
        FragmentManager fm = c.get().getSupportFragmentManager();
        // The "s7" fragment appears only once the tabs are built, hence the wait.
        await(() -> fm.findFragmentByTag("s7") != null);
        assertTrue(fm.findFragmentByTag("s7") instanceof ConsultationSectionFragment);
    }

    /** Back twice within two seconds leaves the app; without sections the frame says so and closes. */
    @Test
    public void backTwiceAndNoSections() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Sleeping past two seconds lets the first press expire, so this press counts as a first
        // press again and only shows the toast.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Pressed right after the toast, inside the window, so the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());

        // With an empty column array the new main screen finds no sections, shows the load-failure
        // toast and finishes itself.
        CategoryDao.getDao().saveColumns(new JSONArray());
        MainFragmentActivity empty = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(empty::isFinishing);
        assertTrue(ShadowToast.showedToast("数据加载失败，请重新打开应用"));
        login(PHONE); // msu.db outlives the test (its helper is a static): the columns come back
    }
}
