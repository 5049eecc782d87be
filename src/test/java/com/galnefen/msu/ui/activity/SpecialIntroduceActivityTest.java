/*
 * Checks the area introduction page's join flow. open() reaches the page through a link redirect,
 * waits for the apply label, taps it and confirms the join dialog. joinFlag then reads the area's
 * join state from the server. One test expects an open area to be joined at once and entered
 * through a SpecialSwitchEvent; the other expects an area needing approval to stay pending.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

public class SpecialIntroduceActivityTest extends DetailTestSupport {
    /**
     * Set by onEventMainThread once this test instance is registered on the default EventBus.
     */
    private SpecialSwitchEvent switched;

    public void onEventMainThread(SpecialSwitchEvent event) {
        switched = event;
    }

    private SpecialIntroduceActivity open(String id) throws Exception {
        // Redirect type 19 with the area id passed as both id arguments.
        GotoActivityHelper.doLinkMsgRedirect(host, 19, id, id, null);
        SpecialIntroduceActivity page = next(SpecialIntroduceActivity.class);
        TextView button = page.findViewById(R.id.state_btn);
        await(() -> "申请加入".equals(button.getText().toString()));
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button label is checked before tapping it, so the flow fails on the wrong
        // dialog.
        assertEquals("加入", ((TextView) dialog.findViewById(R.id.dia_btn)).getText().toString());
        dialog.findViewById(R.id.dia_btn).performClick();
        return page;
    }

    private int joinFlag(String id) {
        // Asks the server with the logged-in user's token, so the flag reflects that user's
        // membership.
        return call("leaguearea/getLeagueAreaDetail", "leagueAreaId=" + id + "&token=" + UserData.getInstance().getOauthToken()).getIntValue("joinFlag");
    }

    @Test
    public void openAreaIsJoinedAtOnceAndEntered() throws Exception {
        EventBus.getDefault().register(this);
        SpecialIntroduceActivity page = open("a2");
        TextView button = page.findViewById(R.id.state_btn);
        await(() -> "进入".equals(button.getText().toString()));
        // The server records flag 1, and the page's member count reads 2 after joining.
        assertEquals(1, joinFlag("a2"));
        assertEquals("2", ((TextView) page.findViewById(R.id.people_num)).getText().toString());
        button.performClick();
        // ButterKnife takes the next click only once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping enter posts the switch event carrying the area id and closes the page.
        assertEquals("a2", switched.getId());
        assertTrue(page.isFinishing());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void areaThatNeedsApprovalWaitsForIt() throws Exception {
        SpecialIntroduceActivity page = open("a3");
        await(() -> "申请中".equals(((TextView) page.findViewById(R.id.state_btn)).getText().toString()));
        // While the button shows the pending label, the server records flag 3.
        assertEquals(3, joinFlag("a3"));
    }
}
