package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvolor.ulsd.contacts.Contact;
import cn.obvolor.ulsd.meeting.activity.MeetingActivity;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.util.MD5;
import com.galnefen.msu.R;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class ContactsTest extends ScreenTestSupport {
    /** The contacts tab's list once it shows this many people. */
    private ListView contacts(int count) throws Exception {
        ContactsFragment tab = section("s4");
        ListView list = tab.getView().findViewById(R.id.fragment_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String name(ListView list, int row) {
        return ((Contact) list.getAdapter().getItem(row)).getName();
    }

    private static String text(ContactCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Opens the card of the contact in this row, once its detail has come. */
    private ContactCardActivity card(ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, row);
        ContactCardActivity card = next(ContactCardActivity.class);
        await(() -> text(card, R.id.tv_positionaltitle_detail).equals("主任医师"));
        return card;
    }

    @Test
    public void contactsTabSyncsMyColleaguesInPinyinOrder() throws Exception {
        login(PHONE);
        ListView list = contacts(2);
        assertEquals("李主任", name(list, 0));
        assertEquals("王护士", name(list, 1));
        assertEquals(2, LitePal.findAll(Contact.class).size());
        View tab = (View) list.getParent();
        ((EditText) tab.getRootView().findViewById(R.id.channel_query_et)).setText("王");
        await(() -> list.getAdapter().getCount() == 1 && name(list, 0).equals("王护士"));
        ((EditText) tab.getRootView().findViewById(R.id.channel_query_et)).setText("赵");
        toasted("找不到相关成员");
    }

    @Test
    public void contactCardShowsTheDetailAndDials() throws Exception {
        login(PHONE);
        ContactCardActivity card = card(contacts(2), 0);
        assertEquals("第一医院", text(card, R.id.tv_hospital_detail));
        card.findViewById(R.id.tvphonedetail).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void meetingFromTheCardInvitesTheContact() throws Exception {
        startPlatform();
        loginWithMeeting(PHONE);
        ContactCardActivity card = card(contacts(2), 0);
        card.findViewById(R.id.ibstartmeeting).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<MeetingActivity> meeting = Robolectric.buildActivity(MeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> !MedicalMeetingManage.getInstance().getActiveMeetingId().isEmpty());
        String id = MedicalMeetingManage.getInstance().getActiveMeetingId();
        assertTrue(post(manage.getUrl() + "getNowMeetings", "accessToken=t&nube=80000002").contains(id));
        meeting.get().findViewById(cn.obvolor.ulsd.R.id.meet_leave).performClick();
    }

    @Test
    public void colleagueWhoLeftIsGoneAfterTheNextSync() throws Exception {
        login(PHONE);
        contacts(2);
        String u3 = JSON.parseObject(post(api.getUrl() + "/usercenter/external/login", "login=13800000003&password="
                + MD5.computeTwo(PASSWORD))).getJSONObject("data").getString("oauthToken");
        post(api.getUrl() + "/usercenter/external/deleteAccount", "oauth_token=" + u3);
        login(PHONE);
        ListView list = contacts(1);
        assertEquals("李主任", name(list, 0));
        assertEquals(1, LitePal.findAll(Contact.class).size());
    }
}
