/*
 * Drives the consultation flows end to end through the app's screens against the test servers.
 * Requests go from the expert list in tab s7 through the check screen to the detail screen, and
 * some are cancelled, accepted, entered as meetings or refused. Other tests cover category
 * filtering, appointment time checks, and the expert's side through the notice view. Several tests
 * share the request helper, which needs a login first and leaves the check and detail screens
 * started. The meeting tests start the platform and log in with a meeting account, then leave the
 * meeting at the end.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.obvolor.ulsd.meeting.activity.MeetingActivity;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.ui.adapter.ConsultationListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ConsultationTest extends ScreenTestSupport {
    /**
     * Set by experts(), and read later by tests that need the same section's child fragment.
     */
    private ConsultationSectionFragment tabs;

    /** The experts the consultation tab lists, once there are some. */
    private RecyclerView experts() throws Exception {
        tabs = section("s7");
        // The expert list lives in the section's child fragment under the swipe_target id.
        RecyclerView rows = child(tabs).getView().findViewById(R.id.swipe_target);
        // Rows are counted only once the first one has bound a name view, so callers can read or
        // click row 0 straight away.
        await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.name) != null);
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The state label is the first child of state_view; the other children are action buttons that
     * tests reach by index.
     */
    private static String state(ConsultationDetailActivity detail) {
        return ((TextView) ((ViewGroup) detail.findViewById(R.id.state_view)).getChildAt(0)).getText().toString();
    }

    /** Requests an emergency consultation of the listed expert on my device, up to its detail screen. */
    private ConsultationDetailActivity request() throws Exception {
        RecyclerView rows = experts();
        assertEquals("李主任", text(rows.getChildAt(0), R.id.name));
        rows.getChildAt(0).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        // A single tap may not open the device picker yet, so the tap repeats until a popup window
        // exists.
        tapUntil(check.findViewById(R.id.choose_device), () -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView devices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        await(() -> devices.getChildCount() > 0);
        // Picking the first device fills the check screen's device name, which the assertion below
        // reads back.
        devices.getChildAt(0).performClick();
        assertEquals("一号会诊室终端", text(check, R.id.device_name));
        tap(check.findViewById(R.id.submit_btn));
        // The detail screen that follows a submit is the result, with its waiting dialog already
        // showing.
        return next(ConsultationDetailActivity.class);
    }

    @Test
    public void emergencyConsultationWithMyDeviceIsRequestedAndCancelled() throws Exception {
        login(PHONE);
        ConsultationDetailActivity detail = request();
        assertEquals("一号会诊室终端", text(detail, R.id.device_name));
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The latest dialog is the waiting dialog, identified by its state text matching the wait
        // message.
        assertEquals(detail.getString(R.string.msg_line_wait_dialog), text(waiting.getWindow().getDecorView(), R.id.state_txt));
        // The dialog's button cancels the request, and the detail screen's state label then turns
        // to the cancelled string.
        waiting.findViewById(R.id.btn).performClick();
        await(() -> detail.getString(R.string.consultation_state_cancel).equals(state(detail)));
    }

    @Test
    public void acceptedEmergencyConsultationIsEnteredInItsMeeting() throws Exception {
        startPlatform();
        loginWithMeeting(PHONE);
        experts().getChildAt(0).performClick();
        // Submitting without choosing a device is enough here, because the meeting is what the
        // test checks.
        tap(next(ConsultationCheckActivity.class).findViewById(R.id.submit_btn));
        ConsultationBean asked = (ConsultationBean) next(ConsultationDetailActivity.class).getIntent()
                .getSerializableExtra(ConsultationDetailActivity.CONSULTATION_INFO);
        // The request is expected to carry an eight-digit meeting id, and the later meeting check
        // compares against it.
        assertTrue(asked.getMeetingId().matches("\\d{8}"));
        // This accepts the request as the expert: the call posts state=1 with the other account's
        // token, straight to the API server.
        post(api.getUrl() + "/msu/external/consultation/processConsultation", "state=1&consultationId=" + asked.getId() + "&token=" + tokenOf("13800000002"));
        GotoActivityHelper.gotoConsultationListActivity(host());
        ConsultationListActivity mine = next(ConsultationListActivity.class);
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1's fragment is looked up by the tag a FragmentPagerAdapter gives its page
        // fragments, "android:switcher:<pager id>:<position>".
        RecyclerView rows = mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.swipe_target);
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildAt(0).findViewById(R.id.name) != null);
        assertTrue(rows.getChildAt(0).findViewById(R.id.name).getWidth() > 0); // beside the icon
        rows.getChildAt(0).performClick();
        ConsultationDetailActivity detail = next(ConsultationDetailActivity.class);
        assertEquals(detail.getString(R.string.consultation_state_wait), state(detail));
        ((ViewGroup) detail.findViewById(R.id.state_view)).getChildAt(2).performClick();
        // The started intent is only recorded, so the test builds MeetingActivity from it to
        // actually run the meeting.
        ActivityController<MeetingActivity> meeting = Robolectric.buildActivity(MeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> asked.getMeetingId().equals(MedicalMeetingManage.getInstance().getActiveMeetingId()));
        // Leaving the meeting ends the active meeting, so it does not carry into later tests.
        meeting.get().findViewById(cn.obvolor.ulsd.R.id.meet_leave).performClick();
    }

    @Test
    public void theDeviceChosenLastIsOfferedAgain() throws Exception {
        login(PHONE);
        // The first request saves the chosen device, and the second check screen is expected to
        // prefill it.
        request();
        experts().getChildAt(0).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        await(() -> text(check, R.id.device_name).equals("一号会诊室终端"));
    }

    @Test
    public void aRequestThatFailedCanBeSentAgain() throws Exception {
        login(PHONE);
        experts().getChildAt(0).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        // With the API server stopped, the submit fails, and the toast carries the interface-error
        // text.
        api.stop();
        tap(check.findViewById(R.id.submit_btn));
        toasted("发起会诊失败：接口响应异常");
        // A failed submit must re-enable the button, or the user could not retry.
        assertTrue(check.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void expertSeesThePendingRequestAsANotice() throws Exception {
        login(PHONE);
        request();
        // After a request as the first user, logging in as the expert account shows that request
        // as a pending notice.
        login("13800000002");
        tabs = section("s7");
        View news = tabs.getView().findViewById(R.id.news);
        await(() -> news.getVisibility() == View.VISIBLE);
        // news_count shows the number of pending notices, here the one request just made.
        assertEquals("1", text(news, R.id.news_count));
        ViewGroup notices = tabs.getView().findViewById(R.id.notice_view);
        notices.getChildAt(0).performClick();
        ConsultationDetailActivity detail = next(ConsultationDetailActivity.class);
        assertEquals("张医生", text(detail, R.id.request_name));
        assertEquals("待确认", state(detail));
        // Index 1 of state_view is hidden for the expert, and index 3 is the accept action.
        assertEquals(View.GONE, ((ViewGroup) detail.findViewById(R.id.state_view)).getChildAt(1).getVisibility());
        View accept = ((ViewGroup) detail.findViewById(R.id.state_view)).getChildAt(3);
        tap(accept);
        await(() -> detail.getString(R.string.consultation_state_wait).equals(state(detail)));
        // Once accepted, the state label turns to waiting and the accept action is hidden.
        assertEquals(View.GONE, accept.getVisibility());
        tap(news);
        // Tapping the news badge toggles the notice list, here hiding it.
        assertEquals(View.GONE, notices.getVisibility());
    }

    @Test
    public void theCategoryChosenFromTheMenuFiltersTheExperts() throws Exception {
        login(PHONE);
        RecyclerView rows = experts();
        View column = child(tabs).getView();
        tap(column.findViewById(R.id.consultation_type));
        RecyclerView types = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The type popup is expected to list exactly two categories, and the second is picked.
        await(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        assertEquals("神经内科", text(column, R.id.consultation_name));
        // The picked category has no experts, so the list reports its empty status rather than
        // zero children.
        await(() -> ((EasyRecyclerView) rows).getShowStatus() == EasyRecyclerView.STATUS_EMPTY);
        tap(column.findViewById(R.id.appointment_type));
        // Switching to appointment mode lists experts again, proving the list reloads on a mode
        // change.
        await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.name) != null);
    }

    @Test
    public void requestForOneselfIsRefused() throws Exception {
        login("13800000002");
        experts().getChildAt(0).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        tap(check.findViewById(R.id.submit_btn));
        // The logged-in account is the listed expert, so the check screen refuses the request with
        // the self-choice toast.
        toasted(check.getString(R.string.choose_export_self));
    }

    @Test
    public void appointmentMustStartLaterAndEndAfterItsStart() throws Exception {
        login(PHONE);
        RecyclerView rows = experts();
        tap(child(tabs).getView().findViewById(R.id.appointment_type));
        // The pause lets the appointment-mode list reload before row 0 is clicked.
        pause(1000);
        rows.getChildAt(0).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        ((TextView) check.findViewById(R.id.end_time)).setText("08:00");
        tap(check.findViewById(R.id.submit_btn));
        toasted(check.getString(R.string.appoint_end_time_over_toast));
        Calendar today = Calendar.getInstance();
        ((TextView) check.findViewById(R.id.date)).setText(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日");
        ((TextView) check.findViewById(R.id.start_time)).setText("00:00");
        tap(check.findViewById(R.id.submit_btn));
        toasted(check.getString(R.string.appoint_start_time_over_toast));
        // Both rejected submits leave the button enabled.
        assertTrue(check.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void appointmentFromTheExpertProfileBooksAMeetingAndIsListed() throws Exception {
        startPlatform();
        loginWithMeeting(PHONE);
        // Tapping the expert's icon, not the row, opens the profile screen instead of the check
        // screen.
        experts().getChildAt(0).findViewById(R.id.expert_icon).performClick();
        ExpertDescActivity expert = next(ExpertDescActivity.class);
        await(() -> text(expert, R.id.name).equals("李主任"));
        assertEquals("从事心血管内科临床工作二十年。", text(expert, R.id.desc));
        ((ViewPager) expert.findViewById(R.id.pager)).setCurrentItem(1);
        // The profile's page 1 lists the expert's categories, and picking the second opens the
        // check screen on that category.
        RecyclerView categories = expert.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.recycler);
        await(() -> categories.getChildCount() == 2);
        categories.getChildAt(1).performClick();
        ConsultationCheckActivity check = next(ConsultationCheckActivity.class);
        assertEquals("神经内科", text(check, R.id.type));
        assertEquals("09:00", text(check, R.id.start_time));
        tap(check.findViewById(R.id.submit_btn));
        ConsultationDetailActivity detail = next(ConsultationDetailActivity.class);
        // The detail's time text ends with the end time, so its last five characters are compared:
        // the prefilled 09:00 start gives a 10:00 end.
        assertEquals("10:00", text(detail, R.id.time).substring(text(detail, R.id.time).length() - 5));
        GotoActivityHelper.gotoConsultationListActivity(host());
        ConsultationListActivity mine = next(ConsultationListActivity.class);
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(1);
        ConsultationListAdapter asked = (ConsultationListAdapter) ((RecyclerView) mine.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.swipe_target)).getAdapter();
        await(() -> asked.getCount() > 0);
        ConsultationBean booked = asked.getItem(0);
        // Mode 2 marks an appointment, and booking one is expected to give it an eight-digit
        // meeting id.
        assertEquals(2, booked.getMode());
        assertTrue(booked.getMeetingId().matches("\\d{8}"));
        tap(mine.findViewById(R.id.today_btn));
        // After tapping today, the list filters down to no rows, so the booking is not among
        // today's.
        await(() -> asked.getCount() == 0);
    }

    @Test
    public void appointmentWithoutAnEndTimeShowsItsStart() throws Exception {
        ConsultationBean booked = new ConsultationBean();
        booked.setMode(2);
        booked.setName("会诊");
        booked.setOrderStartTime("20240501090000");
        // With an empty end time, the detail shows only the start: the month and day digits of the
        // start stamp become the date, and its hour and minute the time.
        booked.setOrderEndTime("");
        GotoActivityHelper.gotoConsultationDetailActivity(host(), booked);
        ConsultationDetailActivity detail = next(ConsultationDetailActivity.class);
        assertEquals("05月01日", text(detail, R.id.date));
        assertEquals("09:00", text(detail, R.id.time));
    }
}
