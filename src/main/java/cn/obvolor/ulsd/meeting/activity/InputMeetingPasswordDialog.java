/*
 * A password prompt activity. The confirm button tracks whether the text field is non-empty.
 * Confirm sends the token, the numeric meeting id and the typed password to CheckMeetingPwd. On
 * success it asks MedicalMeetingManage to open the meeting screen and closes. On failure it shows
 * a message for the status code and stays open for another try. The loading view goes up before
 * the request and is removed in both callbacks.
 */
package cn.obvolor.ulsd.meeting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.obvolor.datacenter.meetingmanage.CheckMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.util.CustomToast;

/**
 * Asks for the password of the meeting in the extra "meetingId" (the user's token in
 * "accesstoken"); the meeting-management server checks it and the right one joins the meeting.
 */
public class InputMeetingPasswordDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_meeting_pwd_content);
		final EditText password = (EditText) findViewById(R.id.et_meeting_password);
		final Button confirm = (Button) findViewById(R.id.btn_confirm);
		// Read once here, and parsed with Integer.parseInt when confirm is tapped, so the extra
		// must be a decimal number.
		final String meetingId = getIntent().getStringExtra("meetingId");
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so clearing the field disables confirm again.
				confirm.setEnabled(s.length() > 0);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingView(getString(R.string.in_verification));
				new CheckMeetingPwd() {
					@Override
					protected void onSuccess(CheckMeetingPwdInfo info) {
						removeLoadingView();
						// A null listener means the join result is not reported back here; this
						// screen closes right after asking.
						MedicalMeetingManage.getInstance().joinMeeting(meetingId, null);
						finish();
					}

					@Override
					protected void onFail(int statusCode, String statusInfo) {
						super.onFail(statusCode, statusInfo);
						removeLoadingView();
						// Maps -928 to the wrong-password text and -906 to the meeting-number
						// error text. Any other code, for example -100, gets the generic
						// join-failure text.
						CustomToast.show(InputMeetingPasswordDialog.this, getString(statusCode == -928 ? R.string.password_error
								: statusCode == -906 ? R.string.consultation_nub_error : R.string.join_consultation_fail), Toast.LENGTH_SHORT);
					}
				}.checkMeetingPwd(getIntent().getStringExtra("accesstoken"), Integer.parseInt(meetingId), password.getText().toString());
			}
		});
	}
}
