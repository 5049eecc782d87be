/*
 * Shows one contact's detail card and lets the user start a video consultation with that contact.
 * onCreate builds the views, then init picks the contact from a serialized "contact" extra or by
 * looking up a stored Contact by its "nubeNumber" extra. It binds the contact to the card and
 * requests fresh details for its contactsId. A matching ContactUpdateEvent received later rebinds
 * the card. The start-meeting button runs createMeeting, which creates a meeting, joins it and
 * then invites the contact, in that order, using the two nube ids that bindContactData stored in
 * phoneId.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.contacts.Contact;
import cn.obvolor.ulsd.contacts.ContactDetail;
import cn.obvolor.ulsd.contacts.DisplayImageListener;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.util.CustomToast;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.ContactUpdateEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.service.GetContactRunnable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ContactCardActivity extends BaseActivity {
	/**
	 * Holds exactly two entries after any bind: index 0 is the logged-in account's nube and index
	 * 1 is the contact's nube. Empty strings take the place of missing values so the index checks
	 * in newExecCreateMeeting never go out of range.
	 */
	private ArrayList<String> phoneId = new ArrayList<String>();

	private String[] invitedPhones = new String[1];
	private ContactDetail mContact = null;
	private CreateMeeting create = null;
	private DisplayImageListener mDisplayImageListener = null;

	private Button btnContactCardBack = null;
	private Button btnContactCardDel = null;
	private RoundCornerImageView iamgeHead = null;
	private View phoneRl = null;
	private TextView tvNubeDetail = null;
	private TextView tvPhoneDetail = null;
	private TextView tvMeetingRoom = null;
	private RelativeLayout rlDepartment;
	private RelativeLayout rlPositionalTitle;
	private RelativeLayout rlDepartmentPhoneNumber;
	private RelativeLayout rlSptline;
	private View vBelowDepartmenTel;
	private View vBelowPositionalTitle;
	private View vBelowDepartment;
	private RelativeLayout rlJoinMeeting;
	private TextView tvUnit;
	private TextView tvDepartment;
	private TextView tvProfessional;
	private TextView tvOfficeTel;
	private TextView tvUnitType;
	private TextView tvDepartmentType;
	private TextView tvProfessionalType;
	private TextView tvOfficeTelType;
	private Button ibStartMeeting = null;

	private TextView tvPhone = null;
	private TextView tvRoleTypeDetail;
	private TextView tvRoleTitle;
	private RelativeLayout rlContactHomepage;
	private ImageView certificationIv;
	private RelativeLayout rlContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactcard);
		init();
		// Paired with the unregister call in onDestroy; while registered, onEventMainThread
		// receives contact updates.
		EventBusHelper.registerEvent(this);
	}

	private void init() {
		mDisplayImageListener = new DisplayImageListener();
		rlContent=findViewById(R.id.rlcontent);
		rlContent.setVisibility(View.GONE);
		btnContactCardBack = (Button) findViewById(R.id.btncontactcardback);
		btnContactCardBack.setOnClickListener(mbtnHandleEventListener);
		// The delete button must be found before initContactCardPage runs, because that method
		// attaches its listener and friendView hides it.
		btnContactCardDel = (Button) findViewById(R.id.btncontactcarddel);
		// Must run before bindContactData, which writes into the views looked up here.
		initContactCardPage();
		// If neither extra is present, mContact stays null, the card keeps its layout defaults and
		// phoneId stays empty, so pressing start-meeting shows the parameter-error toast.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("contact") != null) {
			mContact = (ContactDetail) getIntent().getExtras().getSerializable(
					"contact");
			CustomLog.d(TAG, "mContact ..." + mContact.toString());
			if (mContact != null) {
				bindContactData(mContact);
				// The card first shows the data passed in; onEventMainThread replaces it if an
				// update for this contactsId arrives.
				new GetContactRunnable().getContactsDetail(mContact.getContactsId());
			}
		} else if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("nubeNumber") != null) {
			// If several stored rows share the nube, only the first one returned is used.
			List<Contact> contactList = LitePal.where("nube == ?",
					getIntent().getExtras().getString("nubeNumber")).find(Contact.class);
			if (contactList != null && contactList.size() > 0) {
				mContact = contactList.get(0).toContactDetailObj();
			}
			if (mContact != null) {
				bindContactData(mContact);
				new GetContactRunnable().getContactsDetail(mContact.getContactsId());
			}
		}
	}

	/**
	 * The loading dialog can be cancelled; cancelling removes it and cancels create when that
	 * field is set.
	 */
	private void createMeeting() {
		CustomLog.i(TAG, "HomeActivity::createMeeting() " + "正在创建会诊！");
		showLoadingView(getString(R.string.creating_consultation), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				removeLoadingView();
				if (create != null) {

					create.cancel();
				}
			}
		});
		newExecCreateMeeting();

	}

	/**
	 * 创建会议：创建成功后加入会议，加入后邀请对方
	 */
	private void newExecCreateMeeting(){
		// A new meeting is only created when no meeting is active; otherwise the user gets a toast
		// naming the active meeting's id.
		if(TextUtils.isEmpty(MedicalMeetingManage.getInstance().getActiveMeetingId())){
			// For example, if the account had no nube at bind time, phoneId is ["", peer], so this
			// size check passes and the next check reports the empty own id.
			if(phoneId == null || phoneId.size() < 2){
				ToastUtil.showToast("视讯号参数错误，不能发起会议");
				removeLoadingView();
				return;
			}

			if(TextUtils.isEmpty(phoneId.get(0))){
				ToastUtil.showToast("登录账号视讯号为空，不能发起会议");
				removeLoadingView();
				return;
			}

			if(TextUtils.isEmpty(phoneId.get(1))){
				ToastUtil.showToast("对方的视讯号为空，不能发起会议");
				removeLoadingView();
				return;
			}

			// A return value of 0 means the request was accepted and the listener will report the
			// result later; any other value fails at once with a toast. On success the callback
			// joins the new meeting, and only after a successful join does it invite the contact.
			if(MedicalMeetingManage.getInstance().createMeeting(TAG, phoneId, new MedicalMeetingManage.OnCreateMeetingListener() {

				@Override
				public void onCreateMeeting(int resultCode, final MeetingInfo meetingInfo) {

					if(resultCode == 0){
						CustomLog.i(TAG, "meetingInfo=="+meetingInfo.meetingId);
						removeLoadingView();
						// The loading view is removed before joining, so the join and invite steps
						// give no progress or error feedback on this screen.
						MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId, new MedicalMeetingManage.OnJoinMeetingListener() {
							@Override
							public void onJoinMeeting(String meetingId, int resultCode) {
								// A failed join stops the chain, so the contact is never invited.
								if (resultCode != 0) {
									return;
								}
								//加入会议后邀请对方
								ArrayList<String> invitedPhoneArray = new ArrayList<String>();
								// mContact is read when the join completes, so a rebind from a
								// contact update in the meantime changes who gets invited.
								invitedPhoneArray.add(mContact.getNube());
								MedicalMeetingManage.getInstance().inviteMeeting(invitedPhoneArray, meetingInfo.meetingId);
							}
						});
					}else{
						removeLoadingView();
						CustomToast.show(ContactCardActivity.this, getString(R.string.creat_consultation_fail) , 0);
					}
				}
			}) == 0){
				// The "creating" message is removed before the "convening" one is shown, so only
				// one loading view is up at a time.
				removeLoadingView();
				showLoadingView(getString(R.string.conveneing_consultation));
			}else{
				removeLoadingView();
				CustomToast.show(this, getString(R.string.convene_consultation_fail), 0);
			}
		}else{//有会议正在进行中
			removeLoadingView();
			CustomToast.show(this, getString(R.string.is_video_meeting)
					+ MedicalMeetingManage.getInstance()
							.getActiveMeetingId(), 0);

		}
	}

	private void initContactCardPage() {
		rlContent.setVisibility(View.VISIBLE);
		rlDepartment = (RelativeLayout) findViewById(R.id.rl_contact_department);
		rlPositionalTitle = (RelativeLayout) findViewById(R.id.rl_contact_positionaltitle);
		rlDepartmentPhoneNumber = (RelativeLayout) findViewById(R.id.rl_contact_departmentphonenumber);
		rlContactHomepage=(RelativeLayout)findViewById(R.id.rl_contact_homepage);
		rlSptline = (RelativeLayout) findViewById(R.id.rl_spt_line);
		vBelowDepartmenTel = findViewById(R.id.v_below_department_tel);
		vBelowPositionalTitle = findViewById(R.id.v_line_positionaltitle_bottom);
		vBelowDepartment = findViewById(R.id.v_line_department_bottom);
		rlJoinMeeting = (RelativeLayout) findViewById(R.id.rlendcontent);
		iamgeHead = (RoundCornerImageView) findViewById(R.id.iamgehead);
		tvMeetingRoom = (TextView) findViewById(R.id.tvmeetingroom);
		tvNubeDetail = (TextView) findViewById(R.id.tv_nubenumber_number);
		certificationIv = (ImageView) findViewById(R.id.certification_icon_iv);
		phoneRl = findViewById(R.id.rlcontactphoneinfo);
		tvPhone = (TextView) findViewById(R.id.tvphone);
		tvPhoneDetail = (TextView) findViewById(R.id.tvphonedetail);
		tvUnit = (TextView) findViewById(R.id.tv_hospital_detail);
		tvRoleTypeDetail=(TextView)findViewById(R.id.tv_role_detail);
		tvDepartment = (TextView) findViewById(R.id.tv_department_detail);
		tvProfessional = (TextView) findViewById(R.id.tv_positionaltitle_detail);
		tvOfficeTel = (TextView) findViewById(R.id.tv_departmentphonenumber_detail);
		tvUnitType = (TextView) findViewById(R.id.tv_hospital);
		tvRoleTitle=(TextView) findViewById(R.id.tv_role);
		tvDepartmentType = (TextView) findViewById(R.id.tv_department);
		tvProfessionalType = (TextView) findViewById(R.id.tv_positionaltitle);
		tvOfficeTelType = (TextView) findViewById(R.id.tv_departmentphonenumber);
		ibStartMeeting = (Button) findViewById(R.id.ibstartmeeting);
		btnContactCardDel.setOnClickListener(mbtnHandleEventListener);
		tvOfficeTel.setOnClickListener(mbtnHandleEventListener);
		tvPhoneDetail.setOnClickListener(mbtnHandleEventListener);
		ibStartMeeting.setOnClickListener(mbtnHandleEventListener);
		rlContactHomepage.setOnClickListener(mbtnHandleEventListener);
		friendView();

	}

	/**
	 * Every call in this class passes mContact itself, so reading the photo from mContact and the
	 * other fields from contacts gives the same contact. It is called again on each matching
	 * update, so each step fully overwrites the previous state.
	 */
	private void bindContactData(ContactDetail contacts) {
		ImageLoader.getInstance().displayImage(mContact.getUserPhoto(),
				iamgeHead, MedicalApplication.shareInstance().options,
				mDisplayImageListener);
		iamgeHead.setOnClickListener(mbtnHandleEventListener);
		tvMeetingRoom.setText(contacts.getName());
		tvNubeDetail.setText(contacts.getNube());
		//视讯呼叫邀请会议用
		phoneId.clear();
		String mynube = AccountManager.getInstance(this).getAccountInfo().nube;
		if (!TextUtils.isEmpty(mynube)){
			phoneId.add(mynube);
		}else{
			phoneId.add("");//解决IndexoutofBound的问题
		}
		String peernube = contacts.getNube();
		if (!TextUtils.isEmpty(peernube)){
			phoneId.add(peernube);
		}else{
			phoneId.add("");
		}
		if (!TextUtils.isEmpty(contacts.getMobile())){
			invitedPhones[0] = contacts.getMobile();
		}else{
			invitedPhones[0] = "";
		}
		// The contact row prefers the mobile number, which is clickable and dials. Otherwise it
		// shows the email, which is not clickable. With neither, the row is hidden. For example,
		// mobile "" and email "a@b" shows the email label with "a@b".
		if (!TextUtils.isEmpty(contacts.getMobile())) {
			tvPhone.setText(R.string.my_phone_id);
			tvPhoneDetail.setClickable(true);
			tvPhone.setVisibility(View.VISIBLE);
			tvPhoneDetail.setVisibility(View.VISIBLE);
			tvPhoneDetail.setText(contacts.getMobile());
			phoneRl.setVisibility(View.VISIBLE);
		} else if(!TextUtils.isEmpty(contacts.getEmail())){
			tvPhone.setText(R.string.email);
			tvPhoneDetail.setClickable(false);
			tvPhone.setVisibility(View.VISIBLE);
			tvPhoneDetail.setVisibility(View.VISIBLE);
			tvPhoneDetail.setText(contacts.getEmail());
			phoneRl.setVisibility(View.VISIBLE);
		}else{
			tvPhone.setText(R.string.my_phone_id);
			tvPhoneDetail.setText(R.string.nothing);
			phoneRl.setVisibility(View.GONE);
		}
		// Flags other than 1, 2 and 3 give an empty string, so the role shows the "nothing" text.
		String identityFlag=getBasicRoleType(contacts.getIdentityFlag());
		if (!TextUtils.isEmpty(identityFlag)) {
			tvRoleTypeDetail.setText(identityFlag);
		} else {
			tvRoleTypeDetail.setText(R.string.nothing);
		}
		//单位*
		String hospitaltext =  contacts.getHospital() ;
		// The unit falls back from hospital to company to school. For example, an empty hospital
		// and a company "X" shows "X".
		if(TextUtils.isEmpty(hospitaltext)){
			hospitaltext =  contacts.getCompany() ;
		}
		if(TextUtils.isEmpty(hospitaltext)){
			hospitaltext =  contacts.getSchool() ;
		}
		if (!TextUtils.isEmpty(hospitaltext)) {
			tvUnit.setText(hospitaltext);
		} else {
			tvUnit.setText(R.string.nothing);
		}

		//科室*
		String departmenttext = contacts.getDepartment() ;
		// The department falls back from department to sector to major, the first non-empty value
		// winning.
		if(TextUtils.isEmpty(departmenttext)){
			departmenttext =  contacts.getSector() ;
		}
		if(TextUtils.isEmpty(departmenttext)){
			departmenttext =  contacts.getMajor() ;
		}
		if (!TextUtils.isEmpty(departmenttext)) {
			tvDepartment.setText(departmenttext);
		} else {
			tvDepartment.setText(R.string.nothing);
		}
		//职位/专业领域/学历*
		String occupationExpertiseArea = contacts.getPositional();
		// Falls back from positional title to position to education.
		if(TextUtils.isEmpty(occupationExpertiseArea)){
			occupationExpertiseArea = contacts.getPosition();
		}
		if(TextUtils.isEmpty(occupationExpertiseArea)){
			occupationExpertiseArea = contacts.getEducation();
		}
		if (!TextUtils.isEmpty(occupationExpertiseArea)) {
			tvProfessional.setText(occupationExpertiseArea);
		} else {
			tvProfessional.setText(R.string.nothing);
		}
		//电话/学年*
		String yearTel = contacts.getDepartmentPhone();
		if(TextUtils.isEmpty(yearTel)){
			yearTel = contacts.getEnrollmentYear();
		}
		if (!TextUtils.isEmpty(yearTel)) {
			tvOfficeTel.setText(yearTel);
		} else {
			tvOfficeTel.setText(R.string.nothing);
		}
		// The field labels follow the identity flag: 1 uses hospital wording, 3 company wording
		// and 2 school wording. Any other flag leaves the labels as they already were.
		if (contacts.getIdentityFlag()==1) {
			tvUnitType.setText(R.string.hospital);
			tvDepartmentType.setText(R.string.room);
			tvProfessionalType.setText(R.string.profession);
			tvOfficeTelType.setText(R.string.room_phone);
		} else if(contacts.getIdentityFlag()==3) {
			tvUnitType.setText(R.string.company);
			tvDepartmentType.setText(R.string.bumen);
			tvProfessionalType.setText(R.string.job);
			tvOfficeTelType.setText(R.string.company_telephone);
		} else if(contacts.getIdentityFlag()==2) {
			tvUnitType.setText(R.string.school);
			tvDepartmentType.setText(R.string.student_major);
			tvProfessionalType.setText(R.string.school_education);
			tvOfficeTelType.setText(R.string.year_of_schooling);
		}
	}

	/**
	 * Maps the identity flag to a role label: 1, 2 or 3 each get their own string, and anything
	 * else returns "".
	 */
	private String getBasicRoleType(int identityFlag) {
		String basicRole="";
		if (identityFlag==1){
			basicRole=getString(R.string.health_care_professionals);
		}else if (identityFlag==2){
			basicRole=getString(R.string.medical_college_students);
		}else if (identityFlag==3){
			basicRole=getString(R.string.relevant_practitioners);
		}
		return basicRole;
	}

	/**
	 * Sets the fixed visibility of the card: detail rows and separators shown, the delete button
	 * and separator line invisible but still taking space, the homepage row removed.
	 */
	private void friendView() {

		rlJoinMeeting.setVisibility(View.VISIBLE);
		btnContactCardDel.setVisibility(View.INVISIBLE);
		rlDepartment.setVisibility(View.VISIBLE);
		rlPositionalTitle.setVisibility(View.VISIBLE);
		rlDepartmentPhoneNumber.setVisibility(View.VISIBLE);
		vBelowDepartmenTel.setVisibility(View.VISIBLE);
		vBelowPositionalTitle.setVisibility(View.VISIBLE);
		vBelowDepartment.setVisibility(View.VISIBLE);
		rlSptline.setVisibility(View.INVISIBLE);
		rlContactHomepage.setVisibility(View.GONE);

	}

	@Override
	public void todoClick(int v) {
		super.todoClick(v);
		switch (v) {
		case R.id.rl_contact_homepage:
			break;
			case R.id.tv_departmentphonenumber_detail://单位电话
				if (mContact != null && !TextUtils.isEmpty(mContact.getDepartmentPhone())) {
					// On API 23 and later the call is placed only if CALL_PHONE is already
					// granted; otherwise the click does nothing and no permission is requested.
					// Below 23 the permission is granted at install time.
					if (Build.VERSION.SDK_INT>=23){
						if (checkSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
							// Because the department phone was checked as non-empty, tvOfficeTel
							// holds that number and not an enrollment year.
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvOfficeTel.getText().toString())));
						}
					}else {
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvOfficeTel.getText().toString())));
					}
				}
				break;
			case R.id.tvphonedetail://联系人电话号码
				// When the row shows an email, this view is not clickable, so this branch only
				// runs for a mobile number. ACTION_DIAL opens the dialer without needing a call
				// permission.
				if (!tvPhoneDetail.getText().toString().isEmpty()) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhoneDetail.getText().toString())));
				}
				break;
			case R.id.ibstartmeeting:
				// Users who are not authenticated are handed to dealUnAuthed instead of starting a
				// meeting.
				if (UserData.getInstance().isAuthEd()) {
					createMeeting();
				} else {
					MedicalApplication.shareInstance().dealUnAuthed(this);
				}
				break;
			case R.id.btncontactcardback:
			// Leaving cancels any pending create and removes the dialog before the screen closes.
			if (create != null) {
				create.cancel();
			}
			removeLoadingView();
			finish();
			break;


			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.unRegisterEvent(this);
	}

	/**
	 * Updates only apply when the contactsId matches the shown contact. Replacing mContact also
	 * changes the nube used by later meeting invites, because bindContactData rebuilds phoneId.
	 */
	public void onEventMainThread(ContactUpdateEvent contactUpdateEvent) {
		KLog.i("Received ContactUpdateEvent");
		if (contactUpdateEvent != null && contactUpdateEvent.getContact() != null) {
			if (mContact != null && contactUpdateEvent.getContact().getContactsId().equals(mContact.getContactsId())) {
				mContact = contactUpdateEvent.getContact();
				bindContactData(mContact);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same cleanup as the back button: cancel any pending create and remove the loading view
		// before leaving.
		if (create != null) {
			create.cancel();
		}
		removeLoadingView();
		super.onBackPressed();
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are only logged; no request code is acted on.
		CustomLog.d(TAG, "resultfrom" + resultCode);
	}

}
