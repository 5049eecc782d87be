/*
 * Covers the channel page: opening it from a home menu entry, closing it for a channel the server
 * lacks, and reloading it after a login without a second copy of its programmes. The tall
 * w400dp-h1400dp screen lets more rows of the home's lists be laid out for the text searches
 * through find.
 */
package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w400dp-h1400dp")
public class ChannelMainMsuActivityTest extends AppTestSupport {

    /** A home menu entry opens its channel's page: the channel's name and its programmes. */
    @Test
    public void menuOpensChannelPage() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "心血管频道") != null);
        ((View) find(main.getWindow().getDecorView(), "心血管频道").getParent()).performClick();
        ChannelMainMsuActivity channel = next(ChannelMainMsuActivity.class);
        View root = channel.getWindow().getDecorView();
        await(() -> find(root, "心衰规范化治疗直播") != null);
        assertEquals("心血管频道", ((TextView) channel.findViewById(R.id.channel_name_tv)).getText().toString());
    }

    /** A channel the server doesn't know closes its page with the server's word. */
    @Test
    public void unknownChannelCloses() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // zz is a channel id the stub server does not know.
        GotoActivityHelper.gotoChannelDetailAcitivity(main, "zz");
        ChannelMainMsuActivity channel = next(ChannelMainMsuActivity.class);
        await(channel::isFinishing);
        assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Logging in while the channel's page is left reloads it with its one list of programmes, not a second copy. */
    @Test
    public void loginReloadKeepsOneProgrammeList() throws Exception {
        // The page is started directly, with no login yet.
        Intent intent = new Intent(app, ChannelMainMsuActivity.class).putExtra("channelId", "ch1");
        ActivityController<ChannelMainMsuActivity> channel = Robolectric.buildActivity(ChannelMainMsuActivity.class, intent).setup();
        ViewPager pager = channel.get().findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        // The page is paused before the login and resumed after it, the order that makes it
        // reload.
        channel.pause();
        login(PHONE);
        // The adapter in place before the resume is kept so the wait can tell when a new one
        // replaces it.
        PagerAdapter first = pager.getAdapter();
        channel.resume();
        await(() -> pager.getAdapter() != first);
        // A count of one shows the reloaded programmes replaced the old list instead of being
        // added to it.
        assertEquals(1, pager.getAdapter().getCount());
    }
}
