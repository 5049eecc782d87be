package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class MenuLinkFragmentTest extends AppTestSupport {

    /** The database outlives the test (its helper is a static): the video seen leaves the history. */
    @After
    public void forget() {
        HistoryDao.getDao().deleteById(Collections.singletonList("v2"));
    }

    /** A video's link tab lists its links; one opens over the page with its title and address. */
    @Test
    public void linkTabOpensLink() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        GotoActivityHelper.gotoPlayVideoActivity(main, "v2");
        PlayVedioActivity video = next(PlayVedioActivity.class);
        await(() -> find(video.getWindow().getDecorView(), "会议日程") != null);
        find(video.getWindow().getDecorView(), "会议日程").performClick();
        await(() -> video.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ColumnH5Fragment);
        Fragment link = video.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(api.getUrl() + "/h5/docs/v2.html", link.getArguments().getString("contentUrl"));
        assertEquals("会议日程", link.getArguments().getString("title_content"));
    }
}
