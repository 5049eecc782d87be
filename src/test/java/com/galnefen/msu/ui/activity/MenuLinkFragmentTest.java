package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuLinkFragmentTest extends AppTestSupport {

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
        assertEquals("http://127.0.0.1:9200/h5/docs/v2.html", link.getArguments().getString("contentUrl"));
        assertEquals("会议日程", link.getArguments().getString("title_content"));
    }
}
