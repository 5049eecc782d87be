/*
 * Drives the video detail screen against the test servers. Each test registers a media file, opens
 * the screen through GotoActivityHelper as the app would, and waits for the player to start before
 * checking one area. The first test checks playback, the comment and related-content fragments,
 * and a praise tap that must reach the server. The second checks the share sheet's copy action and
 * the pay confirmation, and the third delivers a second video to the same activity instance.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.topic.ui.CustomHeadTopicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLEncoder;

public class PlayVedioActivityTest extends DetailTestSupport {

    @Test
    public void videoPlaysWithItsCommentsAndRelatedContent() throws Exception {
        // media returns the address the player should load, which is compared with getPlayUrl
        // below.
        String url = media("/vod/v1.mp4");
        // Sends a text comment to the video's topic as another user before the screen opens.
        // Content and sender JSON are URL-encoded as UTF-8, and accessories is an encoded empty
        // array. openStream().close() only fires the GET request; the body is ignored.
        new URL(topic.getUrl() + "/sendmsg?topicid=topic_v1&msgtype=text2&accessories=%5B%5D&content=" + URLEncoder.encode("讲得清楚", "UTF-8")
                + "&sender=" + URLEncoder.encode("{\"uid\":\"u2\",\"nickname\":\"李主任\"}", "UTF-8")).openStream().close();
        GotoActivityHelper.gotoPlayVideoActivity(host, "v1");
        PlayVedioActivity video = next(PlayVedioActivity.class);
        ListGalnefenVideoView player = video.findViewById(R.id.iv_player);
        await(player::isPlaying);
        assertEquals(url, player.getPlayUrl());
        assertTrue(player.getVideoController() instanceof GalnefenVideoController);
        await(() -> text(fragment(video, CustomHeadTopicFragment.class).getView(), "讲得清楚") != null);
        await(() -> text(fragment(video, ContentRelativedFragment.class).getView(), "心衰规范化治疗直播") != null);
        View praise = ((ViewGroup) video.findViewById(R.id.view_container)).getChildAt(1); // the bar: comments, praise, favourite
        tap(praise);
        // The count label must read 1 after one tap, and the server check that follows proves the
        // praise was sent rather than only drawn.
        await(() -> "1".equals(((TextView) praise.findViewById(R.id.tv_number)).getText().toString()));
        assertEquals(1, call("content/getContentOperateInfo", "contentId=v1").getJSONArray("rows").getJSONObject(0).getIntValue("praiseNum"));
    }

    @Test
    public void shareCopiesTheVideosAddressAndPayOpensThePayPage() throws Exception {
        media("/vod/v1.mp4");
        GotoActivityHelper.gotoPlayVideoActivity(host, "v1");
        PlayVedioActivity video = next(PlayVedioActivity.class);
        ListGalnefenVideoView player = video.findViewById(R.id.iv_player);
        await(player::isPlaying);
        player.getVideoController().findViewById(R.id.more).performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // A RecyclerView binds its rows only during layout, and the dialog's views are not laid
        // out here. Measuring with zero (unspecified) specs and laying out at 1000 by 1000 is what
        // puts the copy-link row into the sheet.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        ((View) text(sheet, "复制链接").getParent()).performClick();
        // The copied text is the API server's h5 page for v1, not the media address the player
        // uses.
        assertEquals(api.getUrl() + "/h5/video/v1.html", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        player.getVideoController().findViewById(R.id.sb_player_pay).performClick(); // the action bar's pay button (kept hidden, still wired)
        ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_ok).performClick(); // 去支付
        assertEquals(api.getUrl() + "/h5/app/pay.html?channelId=ch1&contentId=v1&contentType=5",
                next(WebPageActivity.class).getIntent().getStringExtra("web_page_url"));
    }

    /** A video opened over one whose details folded away shows its own details. */
    @Test
    public void nextVideoShowsItsDetailsAfterTheLastFoldedAway() throws Exception {
        media("/vod/v1.mp4");
        GotoActivityHelper.gotoPlayVideoActivity(host, "v1");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Built through an ActivityController instead of next(), so the same instance can receive
        // newIntent later.
        ActivityController<PlayVedioActivity> video = Robolectric.buildActivity(PlayVedioActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View info = video.get().findViewById(R.id.inforView);
        await(() -> info.getVisibility() == View.GONE); // folded away by itself after five seconds
        GotoActivityHelper.gotoPlayVideoActivity(host, "v2");
        // Hands the intent for v2 to the screen already running, so the info view found for v1 has
        // to refresh in place.
        video.newIntent(shadowOf(app).getNextStartedActivity());
        await(() -> text(info, "高血压管理会议回顾") != null && info.getVisibility() == View.VISIBLE);
        // Visibility alone would pass if the view stayed collapsed at zero height, so the height
        // is checked too.
        assertTrue(info.getLayoutParams().height != 0);
    }

    /**
     * Returns the first fragment of the given type among the activity's top-level fragments, or
     * null when none matches. Child fragments are not searched.
     */
    static Fragment fragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
