/*
 * Drives the remote-device screens against the stub platform: the device list, adding a device by
 * its number, refusing a duplicate or an unknown number, and deleting by long press. Each test
 * starts the platform, logs in and opens OperateCenterActivity through GotoActivityHelper. The add
 * screen looks up a device name from the typed number. The tests read that name view to know the
 * lookup has answered before they tap add.
 */
package com.galnefen.msu.operatecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.activity.ScreenTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class OperateCenterActivityTest extends ScreenTestSupport {
    /**
     * Reads the room_name value from the map that the list adapter holds at that row.
     */
    private static String room(ListView list, int row) {
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get("room_name").toString();
    }

    @Test
    public void myDevicesAreListedAddedAndDeleted() throws Exception {
        startPlatform();
        login(PHONE);
        GotoActivityHelper.gotoRemoteDeviceActivity(host());
        // The screen is built from the started intent through a controller so the test can pause
        // and resume it later.
        ActivityController<OperateCenterActivity> center = Robolectric.buildActivity(OperateCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ListView list = center.get().findViewById(R.id.operate_room_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("一号会诊室终端", room(list, 0));

        center.get().findViewById(R.id.right_btn).performClick();
        AddRoomActivity add = next(AddRoomActivity.class);
        ((EditText) add.findViewById(R.id.enter_nubenum)).setText("80000003");
        // The name u3 showing is the test's sign that the lookup for 80000003 has answered.
        await(() -> "u3".equals(((TextView) add.findViewById(R.id.operate_room_name)).getText().toString()));
        ((EditText) add.findViewById(R.id.enter_remark)).setText("Ward 3");
        tap(add.findViewById(R.id.btn_addroom));
        await(add::isFinishing);
        // After the pause and resume, the list is expected to hold the added device as its second
        // row.
        center.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        // The device is checked on the server's own list as well as on screen.
        assertTrue(call("consultation/getMyDeviceList").contains("80000003"));
        center.get().findViewById(R.id.right_btn).performClick();
        AddRoomActivity again = next(AddRoomActivity.class);
        ((EditText) again.findViewById(R.id.enter_nubenum)).setText("80000003");
        // Any non-empty name shows the lookup has finished before the duplicate add is tried.
        await(() -> ((TextView) again.findViewById(R.id.operate_room_name)).length() > 0);
        tap(again.findViewById(R.id.btn_addroom));
        toasted("该设备已经保存过");

        // A long press on row 1, the device added above, opens a popup menu whose first entry
        // deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.baseui_menu_first).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertFalse(call("consultation/getMyDeviceList").contains("80000003"));
    }

    @Test
    public void aNumberNobodyHasIsNotAdded() throws Exception {
        startPlatform();
        login(PHONE);
        GotoActivityHelper.gotoRemoteDeviceActivity(host());
        next(OperateCenterActivity.class).findViewById(R.id.right_btn).performClick();
        AddRoomActivity add = next(AddRoomActivity.class);
        ((EditText) add.findViewById(R.id.enter_nubenum)).setText("80000099");
        // The stub knows no device for 80000099, so the add ends in the name-query failure toast
        // and the screen stays open.
        tap(add.findViewById(R.id.btn_addroom));
        toasted(add.getString(R.string.querry_device_name_failed));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theNameOfAnEarlierNumberIsNotShown() throws Exception {
        startPlatform();
        login(PHONE);
        GotoActivityHelper.gotoRemoteDeviceActivity(host());
        next(OperateCenterActivity.class).findViewById(R.id.right_btn).performClick();
        AddRoomActivity add = next(AddRoomActivity.class);
        EditText number = add.findViewById(R.id.enter_nubenum);
        number.setText("80000003");
        // The lookup started for 80000003 may answer after the number is shortened, and its name
        // must not be shown for 8000000.
        number.setText("8000000");
        // Two seconds gives the earlier lookup time to answer before the name view is checked.
        pause(2000);
        assertEquals("", ((TextView) add.findViewById(R.id.operate_room_name)).getText().toString());
    }
}
