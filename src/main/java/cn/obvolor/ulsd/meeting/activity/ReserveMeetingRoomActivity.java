/*
 * Reads a topic and a date and time from the pickers, then books the meeting through
 * MedicalMeetingManage. On success it builds a BookMeetingExInfo, opens ReserveSuccessActivity
 * with it and returns RESULT_OK to its caller. The loading view is shown only when the request was
 * sent, and the callback removes it on both outcomes.
 */
package cn.obvolor.ulsd.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.meeting.bean.BookMeetingExInfo;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.util.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Books a consultation: a topic and a start; once booked, its detail screen opens. */
public class ReserveMeetingRoomActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_activity_reserve);
		findViewById(R.id.meet_reserve_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reserve();
			}
		});
	}

	private void reserve() {
		final String topic = ((EditText) findViewById(R.id.meet_reserve_topic)).getText().toString();
		DatePicker date = (DatePicker) findViewById(R.id.meet_reserve_date);
		TimePicker time = (TimePicker) findViewById(R.id.meet_reserve_time);
		final Calendar begin = Calendar.getInstance();
		// Seconds are set to 0, but Calendar.set leaves the current milliseconds in place.
		begin.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
		// The invitee list is empty. beginTime goes out as whole seconds, for example 90,500 ms
		// becomes "90".
		int ret = MedicalMeetingManage.getInstance().createBookMeeting(TAG, new ArrayList<String>(), topic,
				String.valueOf(begin.getTimeInMillis() / 1000), new MedicalMeetingManage.OnReserveMeetingListener() {
					@Override
					public void OnReserveMeeting(int resultCode, MeetingInfo meetingInfo) {
						// Removed first on both outcomes; after a failure the screen stays for
						// another try.
						removeLoadingView();
						if (resultCode != 0) {
							CustomToast.show(ReserveMeetingRoomActivity.this, getString(R.string.creat_consultation_fail), Toast.LENGTH_SHORT);
							return;
						}
						BookMeetingExInfo info = new BookMeetingExInfo();
						// The booker is the logged-in account's nickname. hasMeetingPassWord stays
						// 0, so the success screen joins without a password prompt.
						info.setBookName(AccountManager.getInstance(ReserveMeetingRoomActivity.this).getAccountInfo().nickName);
						info.setMeetingRoom(meetingInfo.meetingId);
						info.setMeetingTheme(topic);
						// Copied when the callback runs; the manager recomputes it from the saved
						// URL setting on each getInstance call.
						info.setMeetingUrl(MedicalMeetingManage.JMEETING_INVITE_URL);
						// Milliseconds, unlike the seconds sent to the server, and still carrying
						// the leftover milliseconds from the Calendar.
						info.setMeetingTime(begin.getTimeInMillis());
						startActivity(new Intent(ReserveMeetingRoomActivity.this, ReserveSuccessActivity.class).putExtra("book_meeting_exinfo", info));
						setResult(RESULT_OK);
						finish();
					}
				});
		// A non-zero return means the request was not sent, for example -9992 without a network,
		// so no callback comes and there is no loading view to remove.
		if (ret == 0) {
			showLoadingView(getString(R.string.meet_reserving));
		} else {
			CustomToast.show(this, getString(R.string.creat_consultation_fail), Toast.LENGTH_SHORT);
		}
	}
}
