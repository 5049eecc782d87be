/*
 * Exercises LiveDetailActivity for live programs served by the test API, topic and media servers.
 * Each test opens a program from a host screen through open(), which pauses Choreographer first.
 * Tests then wait on the player, tabs, chat or server state. They cover playing and view counting,
 * replacing the program by a new intent, chat over the topic server, praise and collect, ended and
 * upcoming programs, the link tab's page, and an unknown program id. The chat and topic helpers
 * read the chat tab's adapter and the topic server's raw message list.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.view.ListGalnefenVideoView;

import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveDetailActivityTest extends DetailTestSupport {

    private LiveDetailActivity open(String programId) throws Exception {
        // The screen's rising hearts never stop: frames then run only as the looper's clock moves.
        ShadowChoreographer.setPaused(true);
        // Every call goes through the same helper that the app uses, so the screen gets the
        // program id as the app passes it.
        GotoActivityHelper.gotoProgramDetailAcitivity(host, programId);
        return next(LiveDetailActivity.class);
    }

    @Test
    public void liveProgramPlaysWithItsTabsAndIsCounted() throws Exception {
        // media registers a ten-minute stream for the URL, so the player can start playing it.
        String url = media("/live/p1.m3u8");
        LiveDetailActivity live = open("p1");
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        await(player::isPlaying);
        assertEquals(url, player.getPlayUrl());
        assertTrue(player.getVideoController() instanceof GalnefenLiveController);
        assertEquals("心衰规范化治疗直播", ((TextView) live.findViewById(R.id.cateye_livedetail_title)).getText().toString());
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) live.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The server's view count for p1 is expected to reach 13 once this viewing is counted.
        await(() -> call("content/getProgramStatus", "programId=p1").getIntValue("viewCount") == 13);
    }

    @Test
    public void anotherProgramOpenedFromTheScreenTakesItsPlace() throws Exception {
        media("/live/p1.m3u8");
        LiveDetailActivity live = open("p1");
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        await(player::isPlaying);
        GotoActivityHelper.gotoProgramDetailAcitivity(live, "p2");
        Intent next = shadowOf(app).getNextStartedActivity();
        // The screen is singleTask, so a second program reaches the running screen through
        // onNewIntent instead of a new screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        live.onNewIntent(next); // the running screen gets the new program
        TextView title = live.findViewById(R.id.cateye_livedetail_title);
        // The title switches to p2 and the player shows the ended overlay, because p2 is over
        // without a recording.
        await(() -> "心律失常病例讨论".equals(title.getText().toString()) && text(player, "直播已结束") != null);
        assertFalse(player.isPlaying());
    }

    @Test
    public void chatTabShowsTheTopicSendsWhatIsTypedAndReceivesOthersLive() throws Exception {
        // Seeding a message before IM starts checks that the chat tab loads earlier history.
        topicMessage("大家好");
        // The IM app id is a server parameter, so IM starts with the app's next launch.
        InitBusiness.initTUIKit(app);
        TopicImManager.getInstance().initailIM();
        LiveDetailActivity live = open("p1");
        await(() -> chat(live).equals(Arrays.asList("大家好")));
        live.findViewById(R.id.sb_player_send_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertFalse(input.findViewById(R.id.danmu_send).isEnabled()); // nothing typed yet
        ((EditText) input.findViewById(R.id.danmu_deit)).setText("请问剂量");
        input.findViewById(R.id.danmu_send).performClick();
        // The typed text must reach the topic server and also appear in the chat tab after the
        // seeded message.
        await(() -> topic("请问剂量") && chat(live).equals(Arrays.asList("大家好", "请问剂量")));
        topicMessage("同问");
        // A message another user sends while the screen is open appears live as the third entry.
        await(() -> chat(live).equals(Arrays.asList("大家好", "请问剂量", "同问")));
    }

    /** The chat tab's messages, as listed. */
    private static List<String> chat(LiveDetailActivity live) {
        List<String> contents = new ArrayList<>();
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            // The instanceof test in the loop condition skips every fragment that is not a chat
            // tab, so other tabs add nothing.
            for (int i = 0; f instanceof ChatTopicFragment && i < ((ChatTopicFragment) f).getAdapter().getCount(); i++) {
                contents.add(((ChatTopicFragment) f).getAdapter().getItem(i).getContent());
            }
        }
        return contents;
    }

    private void topicMessage(String content) throws Exception {
        // The message is sent as user u2 with a URL-encoded sender JSON, so it is not the
        // logged-in user's own message.
        new URL(topic.getUrl() + "/sendmsg?topicid=topic_p1&msgtype=text2&accessories=%5B%5D&content=" + URLEncoder.encode(content, "UTF-8")
                + "&sender=" + URLEncoder.encode("{\"uid\":\"u2\",\"nickname\":\"李主任\"}", "UTF-8")).openStream().close();
    }

    private boolean topic(String content) {
        try (InputStream in = new URL(topic.getUrl() + "/getmsg?topicid=topic_p1&pagesize=20").openStream()) {
            // A substring match on the raw response is enough, since the checked texts are
            // distinct.
            return new String(in.readAllBytes(), "UTF-8").contains(content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void praiseAndCollectReachTheServerAndTheScreen() throws Exception {
        LiveDetailActivity live = open("p1");
        // Praise is clicked only after the info view shows the program text, that is, once the
        // detail has loaded.
        await(() -> live.findViewById(R.id.praise_ll) != null && text(live.findViewById(R.id.inforView), "心衰") != null);
        live.findViewById(R.id.praise_ll).performClick();
        await(() -> "1".equals(((TextView) live.findViewById(R.id.praise_tv)).getText().toString()));
        // The server's praise count for p1 must be 1, matching the screen.
        assertEquals(1, call("content/getContentOperateInfo", "contentId=p1").getJSONArray("rows").getJSONObject(0).getIntValue("praiseNum"));
        live.findViewById(R.id.collect_ll).performClick();
        // Collecting adds p1 to the logged-in user's collected list, whose total becomes 1.
        await(() -> call("content/getContentListOfCollected", "token=" + com.galnefen.msu.data.UserData.getInstance().getOauthToken()).getIntValue("totalCount") == 1);
    }

    @Test
    public void endedProgramWithoutRecordingAndUpcomingProgramDoNotPlay() throws Exception {
        LiveDetailActivity ended = open("p2");
        View player = ended.findViewById(R.id.iv_player);
        await(() -> text(player, "直播已结束") != null);
        assertFalse(((ListGalnefenVideoView) player).isPlaying());
        LiveDetailActivity upcoming = open("p3");
        // An upcoming program shows a countdown in the player instead of playing.
        await(() -> text(upcoming.findViewById(R.id.iv_player), "距离开始") != null);
    }

    @Test
    public void linkTabOpensItsPageOverTheScreenUntilBack() throws Exception {
        LiveDetailActivity live = open("p1");
        await(() -> text(live.findViewById(R.id.view_pager), "讲义") != null);
        text(live.findViewById(R.id.view_pager), "讲义").performClick();
        // With Choreographer paused, moving the main looper's clock lets the fragment transaction
        // and frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ColumnH5Fragment page = (ColumnH5Fragment) PlayVedioActivityTest.fragment(live, ColumnH5Fragment.class);
        assertEquals(api.getUrl() + "/h5/p1/notes.html", shadowOf((WebView) page.webView.getView()).getLastLoadedUrl());
        live.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back removes the page fragment but keeps the live screen open.
        assertNull(PlayVedioActivityTest.fragment(live, ColumnH5Fragment.class));
        assertFalse(live.isFinishing());
    }

    @Test
    public void aProgramTheServerDoesNotKnowClosesTheScreen() throws Exception {
        LiveDetailActivity live = open("p404");
        await(live::isFinishing);
        // An unknown program id closes the screen with the not-found toast.
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }
}
