/*
 * Checks the home column's modules as loaded from the stub server, the notice list, the kept first
 * page used when offline, and the reload on a second tap of the bottom tab. find and click are
 * static helpers that the other screen tests import. find searches the view tree for a shown
 * TextView whose text matches exactly. click climbs from a view to its row in a RecyclerView and
 * clicks that row.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.BrowseContentRequestHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h1400dp")
public class ColumnContentListFragmentTest extends AppTestSupport {

    /**
     * The view is checked before its children, depth first, and the first match is returned;
     * hidden views never match, a non-group view has no children to search, and null means no
     * match.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows this view. */
    static void click(View v) {
        // Climbs until the parent is a RecyclerView; a view with no RecyclerView above it ends in
        // an exception, because the climb reaches a parent that is null or not a View.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The home column shows its modules (focus pictures, menu, notices, list) from the server; a row or picture opens its content. */
    @Test
    public void homeColumnShowsItsModules() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        await(() -> find(root, "急性心梗一例") != null);
        // The texts checked are the column tabs, the menu entry, the notice and the list rows;
        // each must be shown.
        for (String text : new String[]{"推荐", "直播", "心血管频道", "心血管专区", "远程会诊平台上线", "心电图基础", "高血压防治指南解读"}) {
            assertNotNull(text, find(root, text));
        }
        // The video row starts PlayVedioActivity with its video id v1.
        click(find(root, "心电图基础"));
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("videoId"));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("p1", shadowOf(app).getNextStartedActivity().getStringExtra("programid"));
    }

    /** The notice module's "more" opens the notice list; a notice opens its page. */
    @Test
    public void noticesOpenTheirList() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "远程会诊平台上线") != null);
        main.findViewById(R.id.announcement_more).performClick();
        AnnouncementListActivity list = next(AnnouncementListActivity.class);
        await(() -> find(list.getWindow().getDecorView(), "心血管专区年会通知") != null);
        click(find(list.getWindow().getDecorView(), "远程会诊平台上线"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The notice page URL is built on the stub server's base URL.
        assertEquals(api.getUrl() + "/h5/notice/n1.html", page.getStringExtra("web_page_url"));
    }

    /** The first page of a column is kept: without the network the next start shows it again. */
    @Test
    public void offlineShowsKeptPage() throws Exception {
        login(PHONE);
        ActivityController<MainFragmentActivity> first = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        await(() -> find(first.get().getWindow().getDecorView(), "急性心梗一例") != null);
        // The first home is destroyed and the server is stopped, so the second home can only show
        // the kept page.
        first.pause().stop().destroy();
        api.stop();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "急性心梗一例") != null && find(main.getWindow().getDecorView(), "远程会诊平台上线") != null);
    }

    /** Tapping the bottom tab shown again reloads its column: a case viewed meanwhile shows its new count. */
    @Test
    public void tabTappedAgainReloads() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> main.findViewById(R.id.looked) != null && ((TextView) main.findViewById(R.id.looked)).isShown());
        assertEquals("5", ((TextView) main.findViewById(R.id.looked)).getText().toString());
        // A one-slot array lets the callback mark that the view request has answered.
        boolean[] viewed = {false};
        // Viewing cs1 through the helper raises its count on the server from 5 to 6.
        BrowseContentRequestHelper.browseContentRequest("cs1", bean -> viewed[0] = true);
        await(() -> viewed[0]);
        ((ViewGroup) main.findViewById(R.id.bottom_line)).getChildAt(0).performClick();
        await(() -> "6".equals(((TextView) main.findViewById(R.id.looked)).getText().toString()));
    }
}
