/*
 * Shows a booked meeting from the BookMeetingExInfo extra and lets the user join it. A meeting
 * marked as password-protected goes through InputMeetingPasswordDialog with the user's token; any
 * other is joined directly through MedicalMeetingManage. The screen closes either way.
 */
package cn.obvolor.ulsd.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.meeting.bean.BookMeetingExInfo;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;

/** A booked meeting (extra "book_meeting_exinfo"): its topic, number, booker, start and invitation; it can be joined from here. */
public class ReserveSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_activity_reserve_success);
		// The extra must be present, since every field shown below is read from it.
		final BookMeetingExInfo info = (BookMeetingExInfo) getIntent().getSerializableExtra("book_meeting_exinfo");
		((TextView) findViewById(R.id.meet_reserve_info)).setText(getString(R.string.meet_reserve_info, info.getMeetingTheme(),
				info.getMeetingRoom(), info.getBookName(), DateFormat.format("yyyy-MM-dd HH:mm", info.getMeetingTime()),
				info.getMeetingUrl() + "?meetingId=" + info.getMeetingRoom()));
		findViewById(R.id.meet_reserve_join).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a value of 1 asks for the password; the booking screen leaves it at 0.
				if (info.getHasMeetingPassWord() == 1) {
					startActivity(new Intent(ReserveSuccessActivity.this, InputMeetingPasswordDialog.class).putExtra("meetingId",
							info.getMeetingRoom()).putExtra("accesstoken", AccountManager.getInstance(ReserveSuccessActivity.this).getToken()));
				} else {
					// A null listener, so no join result comes back; this screen closes right
					// after asking.
					MedicalMeetingManage.getInstance().joinMeeting(info.getMeetingRoom(), null);
				}
				finish();
			}
		});
	}
}
