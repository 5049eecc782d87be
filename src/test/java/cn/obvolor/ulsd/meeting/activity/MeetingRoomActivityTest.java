/*
 * Exercises MeetingRoomActivity and MeetingActivity against two stubs: a MeetingStubServer for
 * meeting control and a MeetingManageStubServer built on it for creating meetings. setUp writes
 * their addresses to the "ulsd" preferences, fills in the signed-in account, and only builds the
 * room controller, so each test starts the lifecycle with setup(). After a join, joined() takes
 * the next started intent, builds MeetingActivity from it, and waits until MedicalMeetingManage
 * reports an active meeting id. await idles the main looper between checks so posted callbacks can
 * run.
 */
package cn.obvolor.ulsd.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.stubserver.MeetingManageStubServer;
import cn.obvolor.stubserver.MeetingStubServer;
import cn.obvolor.stubserver.ShadowMeetingCtrlAgent;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = MedicalApplication.class, shadows = ShadowMeetingCtrlAgent.class)
public class MeetingRoomActivityTest {
    private MeetingStubServer control;
    private MeetingManageStubServer manage;
    private ActivityController<MeetingRoomActivity> room;
    private ActivityController<MeetingActivity> meeting;

    @Before
    public void setUp() throws Exception {
        control = new MeetingStubServer(0, 2);
        manage = new MeetingManageStubServer(control, 0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both addresses are stored before any activity starts;
        // rc_url has the form host:port with no scheme.
        app.getSharedPreferences("ulsd", 0).edit().putString("meeting_url", manage.getUrl())
                .putString("rc_url", "127.0.0.1:" + control.getPort()).commit();
        // Fills the account object directly instead of logging in, so the screens see nube
        // 80000001 with a token.
        MDSAccountInfo me = AccountManager.getInstance(app).getAccountInfo();
        me.nube = "80000001";
        me.accessToken = "token-1";
        me.nickName = "Dr Li";
        // buildActivity only creates the controller; the activity's lifecycle starts when a test
        // calls setup().
        room = Robolectric.buildActivity(MeetingRoomActivity.class);
    }

    @After
    public void tearDown() {
        // meeting stays null in tests that never joined.
        if (meeting != null) {
            meeting.destroy();
        }
        control.stop();
        manage.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // Up to 500 rounds of a 10 ms idle plus a 10 ms sleep, about ten seconds; ok keeps the
        // last result, so the final assert does not evaluate the condition again.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(ok);
    }

    private void click(int id) {
        room.get().findViewById(id).performClick();
    }

    /** The meeting screen that was opened, once it has joined. */
    private MeetingActivity joined() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Robolectric records started activities without launching them, so the intent is read
        // from the shadow application until one appears.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        meeting = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        // An empty id, not null, means no meeting is active.
        await(() -> !MedicalMeetingManage.getInstance().getActiveMeetingId().isEmpty());
        return meeting.get();
    }

    private boolean shown(int id) {
        return room.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsMyCurrentMeetings() throws Exception {
        // Only the first meeting lists 80000001 as a member, so the signed-in account's list must
        // hold one item, "Case review".
        manage.create("80000002", "Dr Wang", "Case review", 1, 0, Arrays.asList("80000001"));
        manage.create("80000003", "Dr Zhao", "", 1, 0, Arrays.asList("80000004"));
        RecyclerView list = room.setup().get().findViewById(R.id.id_recyclerview);
        // Waits for the list to be visible and to have at least one laid-out child before reading
        // the adapter.
        await(() -> shown(R.id.id_recyclerview) && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Case review", ((TextView) list.getChildAt(0).findViewById(R.id.meet_item_topic)).getText().toString());
    }

    @Test
    public void joinByNumberOpensTheMeeting() throws Exception {
        // create returns the new meeting's number, which is typed into the input as text.
        int id = manage.create("80000002", "Dr Wang", "", 1, 0, Collections.<String>emptyList());
        ((EditText) room.setup().get().findViewById(R.id.meetingid_input_edit)).setText(String.valueOf(id));
        click(R.id.meeting_consult_meetining_join_meeting);
        MeetingActivity m = joined();
        assertEquals(String.valueOf(id), MedicalMeetingManage.getInstance().getActiveMeetingId());
        // The member list's first entry is the signed-in user's nick name.
        assertEquals("Dr Li", ((ListView) m.findViewById(R.id.meet_members)).getAdapter().getItem(0));
    }

    @Test
    public void conveneCreatesAndJoins() throws Exception {
        room.setup();
        click(R.id.conference_meeting_layout);
        joined();
        // Convening must give an eight-digit meeting id.
        assertTrue(MedicalMeetingManage.getInstance().getActiveMeetingId().matches("\\d{8}"));
        // After pausing and resuming the room, the meeting list must be visible again.
        room.pause().resume();
        await(() -> shown(R.id.id_recyclerview));
    }

    @Test
    public void wrongNumberShowsTheMessage() throws Exception {
        ((EditText) room.setup().get().findViewById(R.id.meetingid_input_edit)).setText("12345678");
        click(R.id.meeting_consult_meetining_join_meeting);
        // The stub never created 12345678, so the latest toast must carry consultation_nub_error.
        await(() -> room.get().getString(R.string.consultation_nub_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a button of the meeting screen and waits for the operation's success, which sets the speak button's text. */
    private void tapInMeeting(int id, int speakText) throws InterruptedException {
        TextView speak = meeting.get().findViewById(R.id.meet_speak);
        // Clearing the text first makes a non-empty text the sign that this tap's operation has
        // completed.
        speak.setText("");
        meeting.get().findViewById(id).performClick();
        await(() -> speak.getText().length() > 0);
        assertEquals(meeting.get().getString(speakText), speak.getText().toString());
    }

    @Test
    public void speakCameraOffAndOnStopAndSpeakAgain() throws Exception {
        conveneCreatesAndJoins();
        // Speaking sets the button to stop-speak, and turning the camera off and on leaves it
        // there; the next tap stops speaking and the last one speaks again.
        tapInMeeting(R.id.meet_speak, R.string.meet_stop_speak);
        tapInMeeting(R.id.meet_camera, R.string.meet_stop_speak);
        tapInMeeting(R.id.meet_camera, R.string.meet_stop_speak);
        tapInMeeting(R.id.meet_speak, R.string.meet_speak);
        tapInMeeting(R.id.meet_speak, R.string.meet_stop_speak);
    }

    @Test
    public void leaveReturnsToTheList() throws Exception {
        conveneCreatesAndJoins();
        meeting.get().findViewById(R.id.meet_leave).performClick();
        // Leaving finishes the activity and clears the active meeting id immediately, with no
        // wait.
        assertTrue(meeting.get().isFinishing());
        assertEquals("", MedicalMeetingManage.getInstance().getActiveMeetingId());
        room.pause().resume();
        // After resuming, the room shows nomeeting_layout instead of the list.
        await(() -> shown(R.id.nomeeting_layout));
    }
}
