package cn.obvolor.ulsd.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.MedicalBaseFragment;
import cn.obvolor.ulsd.meeting.activity.MeetingRoomActivity;

/**
 * The meetings tab (section type 3): its entry opens the meeting room, where meetings are listed,
 * joined and convened. With the argument "key_show_back_btn" its back button closes the screen.
 */
public class MeetingFragment extends MedicalBaseFragment {

	/** The meeting request in flight. */
	public enum State {
		NONE,
		CREATEING,
		JION,
		GETNOWMEETING,
		GETMEETINGINFO
	}

	private View mView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.meet_fragment_meeting, container, false);
		boolean showBack = getArguments() != null && getArguments().getBoolean("key_show_back_btn", false);
		mView.findViewById(R.id.meet_back).setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		return mView;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		mView.findViewById(R.id.meet_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mView.findViewById(R.id.meet_room_entry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MeetingRoomActivity.class));
			}
		});
	}
}
