/*
 * Shows the consultation room: the current meeting list from MedicalMeetingManage, an 8-character
 * meeting-number field with a dropdown of recently looked-up numbers, and a title-bar menu.
 * onResume starts getNowmeetings, and its callback hands the list to setResultUI, which picks one
 * of four panel layouts; pull-to-refresh uses getNowmeetings1 instead. The join button goes
 * through getMeetingInfo, which updates the history kept in the "HistoryMeetingId" preferences and
 * then opens the booking detail, joins directly, or asks for a password. The state field records
 * which request is pending so onPause can cancel it, and mHandler holds retry callbacks that
 * onPause clears.
 */
package cn.obvolor.ulsd.meeting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.jmeetingsdk.MeetingItem;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.config.SettingData;
import cn.obvolor.ulsd.config.SettingData.RunDevice;
import cn.obvolor.ulsd.meeting.MeetingFragment;
import cn.obvolor.ulsd.meeting.adapter.HistoryListAdapter;
import cn.obvolor.ulsd.meeting.adapter.MeetingListAdapter;
import cn.obvolor.ulsd.meeting.bean.BookMeetingExInfo;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage.OnCreateMeetingListener;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage.OnGetNowMeetignListener;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage.OnJoinMeetingListener;
import cn.obvolor.ulsd.util.CommonUtil;
import cn.obvolor.ulsd.util.CustomToast;
import cn.obvolor.ulsd.util.PopDialogActivity;
import cn.obvolor.ulsd.util.PopDialogActivity.MenuInfo;
import cn.obvolor.ulsd.util.TitleBar;

import com.obvolor.keyeventwrite.KeyEventWrite;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊界面
 */
public class MeetingRoomActivity extends BaseActivity implements OnClickListener, OnTouchListener, OnRefreshListener{

	/**
	* 模块名
	*/
	private static final String TAG = "MeetingListActivity";

	/**
	 * Request code passed to startActivityForResult when the reservation screen is opened from the
	 * more menu.
	 */
	private static final int REQUEST_SELECT_LINK = 1;
	
	/**
	 * 会诊状态
	 */
	public enum State {
		NONE,
		CREATEING,
		JION,
		GETNOWMEETING,
		GETMEETINGINFO
	}

	/**
	 * Chooses the panel setResultUI shows: the list, the no-meeting notice, the no-network notice
	 * with its refresh button, or a blank page while waiting.
	 */
	enum MeetingListResult {
		meetinglist,
		noMeeting,
		netRequestion,
		waitting
	}
	
	private LinearLayout noMeetingLayout = null;		//没有会议界面
	private LinearLayout netRequestionLayout = null;	//没有网络
	private LinearLayout refreshBtn = null;				//点击按钮刷新
	private RelativeLayout conferenceMeetingLayout;		//点击召开会诊
	/**
	 * Pull-to-refresh container; onRefresh finishes its spinner as soon as the request is issued,
	 * not when the list arrives.
	 */
	private RefreshLayout swiper;
	
	private EditText meetingidInputEdit;
	private Button joinMeeting;
	
	private HistoryListAdapter adapter;
	private ListView historyLv;
	private String[] historyList;
	/**
	 * Gates the input field's touch toggle, so the dropdown never opens while no number has been
	 * stored.
	 */
	private boolean hasHostoryMeetingList = false;
	/**
	 * Makes initHostoryList run only the first time initView runs.
	 */
	private boolean fisrtInitHostory = true;
	/**
	 * historyMeeting in reverse order, newest first; this is the list the HistoryListAdapter
	 * holds, so each rebuild is followed by notifyDataSetChanged.
	 */
	private List<String> middleList = null;
	/**
	 * Oldest-first list of stored meeting numbers; once it holds five, the oldest is removed
	 * before a new one is added.
	 */
	private List<String> historyMeeting;
	private List<PopDialogActivity.MenuInfo> moreInfo;
	
	/**
	 * Pending request kind, set when a create, join, list or info request is accepted and reset to
	 * NONE by callbacks, onStop and onPause; onPause uses it to pick which request to cancel.
	 */
	private MeetingFragment.State state = MeetingFragment.State.NONE;
	/**
	 * True until the first list callback, so the loading dialog appears only for the first fetch.
	 */
	private boolean isFirstLoading = true;
	/**
	 * True between onResume and onPause.
	 */
	private boolean isNeedRequestData = false;
	
	private RecyclerView mRecyclerView;	
	private MeetingListAdapter mAdapter;
	/**
	 * Set to true just before getMeetingInfo from the join button and forwarded as text to the
	 * password screen.
	 */
	private Boolean isInputID;
	/**
	 * Handles no messages of its own; it only runs the one-second retry Runnables, which onPause
	 * removes with removeCallbacksAndMessages(null).
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	
	/**
	 * The list arrives later through the getNowmeetings1 callback, so finishing the refresh here
	 * only stops the spinner.
	 */
	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
    	this.getNowmeetings1();
        swiper.finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		
        // The layout must be set before initTitelBar and initView, because both look up views in
        // it.
        setContentView(R.layout.meeting_activity_my_consulting_room);
		
		// 设置标题
        initTitelBar();
		// 初始化页面
		initView();
		

		
	}
	
	/**
	 * Binds views and listeners, loads the history dropdown, and ends on the blank waiting panel;
	 * the first real list comes from the fetch started in onResume.
	 */
	protected void initView() {
		CustomLog.i(TAG, "initView()");
		noMeetingLayout = (LinearLayout)findViewById(R.id.nomeeting_layout);
		netRequestionLayout = (LinearLayout)findViewById(R.id.netquestion_layout);
		refreshBtn = (LinearLayout)findViewById(R.id.meetingrefresh_btn);
		refreshBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNowmeetings();
			}
		});
		conferenceMeetingLayout = (RelativeLayout)findViewById(R.id.conference_meeting_layout);
		conferenceMeetingLayout.setOnClickListener(this);
		
		joinMeeting = (Button)findViewById(R.id.meeting_consult_meetining_join_meeting);
		joinMeeting.setOnClickListener(this);
		meetingidInputEdit = (EditText)findViewById(R.id.meetingid_input_edit);
		meetingidInputEdit.setOnTouchListener(this);
		
		meetingidInputEdit.setEnabled(true);
		meetingidInputEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The join button is enabled only when the trimmed text is exactly 8 characters,
				// e.g. "1234567" keeps it disabled; onClick checks the untrimmed length, so text
				// with surrounding spaces enables the button but is rejected there.
				if (TextUtils.getTrimmedLength(meetingidInputEdit.getText().toString())!=8) {
					joinMeeting.setEnabled(false);
				} else {
					joinMeeting.setEnabled(true);
				}
			}
		});
		
		mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        swiper = (RefreshLayout) findViewById(R.id.swipe_meeiting);
        swiper.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnTouchListener(this);
        findViewById(R.id.activity_my_consulting_room).setOnClickListener(this);
        findViewById(R.id.activity_my_consulting_room).setOnTouchListener(this);
        
        historyLv = (ListView)findViewById(R.id.meeting_history_lv);
        historyLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires the TextWatcher, so picking a stored 8-character number
				// enables the join button; the cursor is then moved to the end.
				meetingidInputEdit.setText(middleList.get(position));
				Editable etext = meetingidInputEdit.getText();
		        Selection.setSelection(etext,etext.length());
		        historyLv.setVisibility(View.INVISIBLE);
			}
		});
        
        // History is loaded before setResultUI so the dropdown adapter exists before any user
        // input.
        if (fisrtInitHostory) {
        	initHostoryList();
        	fisrtInitHostory = false;
		}
        
        setResultUI(MeetingListResult.waitting, new ArrayList<MeetingItem>());
	}
	    
	
	
	/**
	 * 获取会议邀请列表
	 */
	private void getNowmeetings() {
		CustomLog.i(TAG, "获取会议邀请列表:getNowmeetings");
		
		int i = MedicalMeetingManage.getInstance().getNowMeetings(new OnGetNowMeetignListener() {
			
			@Override
			public void onGetNowMeeting(List<MeetingItem> meetingInfos, int resultCode) {
				// Copies the items into a fresh list; a null or empty result both end in the
				// no-meeting panel.
				List<MeetingItem> meetingInfoList = new ArrayList<MeetingItem>();
				if (meetingInfos != null && meetingInfos.size() > 0) {
					for (int i = 0; i < meetingInfos.size(); i++) {
						MeetingItem meeting = meetingInfos.get(i);
						meetingInfoList.add(meeting);
					}
				} 
				
				CustomLog.i(TAG, "获取会议列表回调::onGetNowMeeting, 会议列表数量：" + meetingInfoList.size() + ", valueCode =" + resultCode);
				
				// 移除界面
				if (isFirstLoading) {
					// The loading dialog is shown only while isFirstLoading is true, so it is
					// removed only in that case.
					removeLoadingView();
				}
				
				isFirstLoading = false;
				state = MeetingFragment.State.NONE;
				
				if (meetingInfoList.size() > 0) {
					setResultUI(MeetingListResult.meetinglist, meetingInfoList);
				} else {
					setResultUI(MeetingListResult.noMeeting, meetingInfoList);
				}
			}
		});
		
		CustomLog.i(TAG, "getNowMeetings, sync retCode =" + i);
		// A return of 0 only means the request was accepted, and the list arrives later through
		// the callback. -6 shows the no-network panel with its refresh button. Any other code
		// retries after 1000 ms, and the retry repeats until a call is accepted, -6 is returned
		// or the screen pauses.
		if (i == 0) {
			state = MeetingFragment.State.GETNOWMEETING;
			// The cancel listener does nothing, so dismissing the dialog leaves the list request
			// running.
			if (isFirstLoading) {
				// 显示界面
				showLoadingView(getString(R.string.getting_consultation_tab), new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				}, true);
			}
		} else {	
			if (i == -6) {
				setResultUI(MeetingListResult.netRequestion, new ArrayList<MeetingItem>());
				
				return;
			}
			
			// Posted on mHandler so that onPause's removeCallbacksAndMessages stops the retry
			// loop.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getNowmeetings();
				}
			}, 1000);
		}
	}
	
	/**
	 * 下拉刷新时获取会议邀请列表，不显示加载界面
	 */
	private void getNowmeetings1() {
		// Same flow as getNowmeetings but without the loading dialog; its retry calls
		// getNowmeetings, which shows the dialog only if no list callback has arrived yet.
		CustomLog.i(TAG, "获取会议邀请列表:getNowmeetings1");
		
		int i = MedicalMeetingManage.getInstance().getNowMeetings(new OnGetNowMeetignListener() {
			
			@Override
			public void onGetNowMeeting(List<MeetingItem> meetingInfos, int resultCode) {
				List<MeetingItem> meetingInfoList = new ArrayList<MeetingItem>();
				if (meetingInfos != null && meetingInfos.size() > 0) {
					for (int i = 0; i < meetingInfos.size(); i++) {
						MeetingItem meeting = meetingInfos.get(i);
						meetingInfoList.add(meeting);
					}
				} 
				
				CustomLog.i(TAG, "获取会议列表回调::onGetNowMeeting, 会议列表数量：" + meetingInfoList.size() + ", valueCode =" + resultCode);
				isFirstLoading = false;
				state = MeetingFragment.State.NONE;
				
				if (meetingInfoList.size() > 0) {
					setResultUI(MeetingListResult.meetinglist, meetingInfoList);
				} else {
					setResultUI(MeetingListResult.noMeeting, meetingInfoList);
				}
			}
		});
		
		CustomLog.i(TAG, "getNowMeetings, sync retCode =" + i);
		if (i == 0) {
			state = MeetingFragment.State.GETNOWMEETING;
		} else {	
			if (i == -6) {
				setResultUI(MeetingListResult.netRequestion, new ArrayList<MeetingItem>());
				
				return;
			}
			
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getNowmeetings();
				}
			}, 1000);
		}
	}
	
	/**
	 * 获取会议信息
	 */
	private void getMeetingInfo(String meetingNo, final boolean saveMeeting) {
		// Looks up a meeting by number, and on success saves it to history when saveMeeting is
		// true, then routes by status, type and password flag; on failure shows a toast chosen by
		// status code.
		final String meetingIdStr = meetingNo;
		GetMeetingInfomation getMeetingInfomation = new GetMeetingInfomation() {
			@Override
			protected void onSuccess(MeetingInfomation info) {
				super.onSuccess(info);
				
				state = MeetingFragment.State.NONE;
				removeLoadingView();
				
				// The current account's nube, forwarded to the password screen.
				String nube = AccountManager.getInstance(MeetingRoomActivity.this).getAccountInfo().getNube();
				String meetingId = meetingIdStr;
				String creator = info.meetingHost;
				
				boolean isHasThisMeeting = false;
				int a = 0;
				
				if (saveMeeting) {
					// Case-insensitive search; a match records its index so the entry can be moved
					// to the newest position.
					for (int i = 0; i < historyMeeting.size(); i++) {
						if (historyMeeting.get(i).equalsIgnoreCase(meetingId)) {
							isHasThisMeeting = true;
							a = i;
							break;
						}
					}
					
					if (!isHasThisMeeting) {//当前会议号在历史列表中不存在
						hasHostoryMeetingList = true;
						SharedPreferences sharedPreferences = getSharedPreferences("HistoryMeetingId", Context.MODE_PRIVATE);
						String meetingIdList = sharedPreferences.getString("MeetingID", "");
						// At five entries the stored string is five 8-character numbers joined by
						// "|", so substring(9) drops the oldest number and its separator, e.g.
						// "11111111|22222222|…" becomes "22222222|…" before the new number is
						// appended; this relies on onClick allowing only 8-character numbers.
						if (historyMeeting.size() >= 5) {//从末尾向前添加数据，并去掉第一占位的，
							meetingIdList = meetingIdList.substring(9) + "|" + meetingId;
							historyMeeting.remove(0);//历史列表移除第一项
						} else {
							// The first entry is stored without a leading separator.
							if (historyMeeting.size() == 0) {
								meetingIdList = meetingId;
							} else {
								meetingIdList = meetingIdList + "|" + meetingId;
							}
						}
						
						historyMeeting.add(meetingId);//数据源临时添加最新会议号
						
						//存储数据
						Editor sharedata = getSharedPreferences("HistoryMeetingId", Context.MODE_PRIVATE).edit();
						sharedata.putString("MeetingID", meetingIdList);
						sharedata.commit();
						
						//更新界面显示
						historyList = sharedPreferences.getString("MeetingID", "").split("|");
						middleList.clear();
						// Rebuilds the adapter's list newest first from historyMeeting.
						for (int i = historyMeeting.size() - 1; i >= 0; i--) {
							middleList.add(historyMeeting.get(i));
						}
						//获取界面显示最新数据
						adapter.notifyDataSetChanged();
					} else {//当前会议号在历史列表中存在,则将当前会议号移到最新位置
						// A single stored entry is already the newest, so nothing changes;
						// otherwise it moves to the end, e.g. [A, B, C] with B looked up becomes
						// [A, C, B] and is stored as "A|C|B".
						if (historyMeeting.size() != 1) {
							historyMeeting.remove(a);
							historyMeeting.add(meetingId);
							middleList.clear();
							for (int i = historyMeeting.size() - 1; i >= 0; i--) {
								middleList.add(historyMeeting.get(i));
							}
							adapter.notifyDataSetChanged();//更新界面显示
							
							String save = "";
							for (int i = 0; i < historyMeeting.size(); i++) {
								if (i == 0) {
									save = historyMeeting.get(0);
								} else {
									save = save + "|" + historyMeeting.get(i);
								}
							}
							//存储数据
							Editor sharedata = getSharedPreferences("HistoryMeetingId", Context.MODE_PRIVATE).edit();
							sharedata.putString("MeetingID", save);//实时更新历史列表的存储
							sharedata.commit();
						}
					}
				}
				
				int meetingStatus = info.meetingStatus;
				// History is already saved before this check, so a meeting in status 3 is still
				// recorded; the has-ended message is shown and nothing is opened.
				if(meetingStatus == 3){
					String toastText = getString(R.string.consultation_has_ended);
					CustomToast.show(MeetingRoomActivity.this, toastText, Toast.LENGTH_SHORT);
					return;
				}
				
				CustomLog.e(TAG, "responseContent.meetingStatus==="+meetingStatus);
				CustomLog.e(TAG, "responseContent.expectStarttime==="+info.expectStarttime);
				
				MDSAccountInfo accountInfo = AccountManager.getInstance(MeetingRoomActivity.this).getAccountInfo();
				if (accountInfo != null) {
					int meetingType = info.meetingType;
					// Type 2 opens the booking detail screen; yyBeginTime is in seconds and is
					// multiplied by 1000 to get milliseconds.
					if (meetingType == 2) {// 预约模式
						BookMeetingExInfo bookMeetingExInfo = new BookMeetingExInfo();
						bookMeetingExInfo.setBookNube(info.terminalAccount);
						bookMeetingExInfo.setBookName(info.terminalAccountName);
						bookMeetingExInfo.setMeetingRoom(String.valueOf(info.meetingId));
						bookMeetingExInfo.setMeetingTheme(info.topic);
						bookMeetingExInfo.setMeetingUrl(MedicalMeetingManage.JMEETING_INVITE_URL);
						bookMeetingExInfo.setMeetingTime(Long.parseLong(info.yyBeginTime) * 1000);
						bookMeetingExInfo.setHasMeetingPassWord(info.hasMeetingPwd);
						Intent intent = new Intent(MeetingRoomActivity.this, ReserveSuccessActivity.class);
						intent.putExtra("book_meeting_exinfo", bookMeetingExInfo);
						startActivity(intent);
					} else {
						int hasMeetingPwd = info.hasMeetingPwd;
						// Flag 1 needs a password unless the current account is the meeting host;
						// 0 or any other value joins directly, and the input is cleared once the
						// join is requested.
						if (hasMeetingPwd == 0) {//不需要密码
							joinMeeing(String.valueOf(info.meetingId));
							meetingidInputEdit.setText("");
						} else if (hasMeetingPwd == 1) {
							if (String.valueOf(creator).equalsIgnoreCase(accountInfo.getNube())) {//主持人免密码
								joinMeeing(String.valueOf(info.meetingId));
								meetingidInputEdit.setText("");
							} else {//跳转密码界面
								// The password screen gets the token, account details and the
								// typed meeting number so it can finish the join itself.
								Intent intent = new Intent();
								intent.setClass(MeetingRoomActivity.this, InputMeetingPasswordDialog.class);
								intent.putExtra("accesstoken", accountInfo.accessToken);
								intent.putExtra("nubeNumber", accountInfo.nube);
								intent.putExtra("nickName", accountInfo.nickName);
								intent.putExtra("meetingId", meetingIdStr);
								intent.putExtra("nube", nube);
								intent.putExtra("isInputID", String.valueOf(isInputID));
								startActivity(intent);
							}
						} else {//不需要密码
							joinMeeing(String.valueOf(info.meetingId));
							meetingidInputEdit.setText("");
						}
					}
				}
			}
			
			@Override
			protected void onFail(int statusCode, String responseBody) {
				super.onFail(statusCode, responseBody);
				
				// Records a failure event made of a fixed prefix, the account nube and the status
				// code.
				KeyEventWrite.write("100022_fail_"
						+ AccountManager.getInstance(MeetingRoomActivity.this).getAccountInfo().nube
						+ "_"
						+ statusCode);
				
				removeLoadingView();
				state = MeetingFragment.State.NONE;
				
				CustomLog.v(TAG, "VerifyMeetingNo onFail statusCode= " + statusCode);
				
				String toastText = "";
				
				// -906 gets a meeting-number error message, worded for TV or for other devices;
				// network errors get a long toast; any other code shows a generic failure with the
				// code appended, after token codes are reported to AccountManager.
				if(statusCode == -906){
					if(SettingData.runDevice == RunDevice.TV){
						toastText = getString(R.string.meeting_nub_error);
					}else{
						toastText = getString(R.string.consultation_nub_error);
					}
					CustomToast.show(MeetingRoomActivity.this, toastText, Toast.LENGTH_SHORT);
					
				} else if(HttpErrorCode.checkNetworkError(statusCode))
				{
					toastText = MeetingRoomActivity.this.getString(R.string.login_checkNetworkError);
					CustomToast.show(MeetingRoomActivity.this, toastText, Toast.LENGTH_LONG);
				}else{
					
					if (statusCode == SettingData.getInstance().meetingTokenUnExist
							|| statusCode == SettingData.getInstance().meetingTokenInvalid)
					{
						AccountManager.getInstance(MeetingRoomActivity.this).tokenAuthFail(statusCode);
					}
					
					if(SettingData.runDevice == RunDevice.TV){
						toastText = getString(R.string.join_meeting_fail_code);
					}else{
						toastText = getString(R.string.join_consultation_fail_code);
					}
					
					CustomToast.show(MeetingRoomActivity.this, toastText + statusCode, Toast.LENGTH_SHORT);
				}
			}
		};
		
		// Sent as an int; an 8-digit number is at most 99,999,999, which fits in int range.
		int ret = getMeetingInfomation.getMeetingInfomation(Integer.valueOf(meetingIdStr));
		if (ret == 0) {
			// The cancel listener is empty, so dismissing the dialog does not stop the lookup, and
			// onPause does not cancel this state either.
			state = MeetingFragment.State.GETMEETINGINFO;
			showLoadingView(getString(R.string.querying_consultation_info), new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			}, true);
		} else {
			CustomToast.show(MeetingRoomActivity.this, getString(R.string.get_meeting_info_fail), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Opens the booking detail for a type-2 list item; createTime is in seconds and is multiplied
	 * by 1000, and no meeting URL is set, unlike the getMeetingInfo path.
	 */
	private void switchToDetail(MeetingItem item) {
		BookMeetingExInfo bookMeetingExInfo = new BookMeetingExInfo();
		bookMeetingExInfo.setBookNube(item.creatorId);
		bookMeetingExInfo.setBookName(item.creatorName);
		bookMeetingExInfo.setMeetingRoom(item.meetingId);
		bookMeetingExInfo.setMeetingTheme(item.topic);
		bookMeetingExInfo.setMeetingTime(Long.parseLong(item.createTime) * 1000);
		bookMeetingExInfo.setHasMeetingPassWord(item.hasMeetingPwd);
		Intent intent = new Intent(MeetingRoomActivity.this, ReserveSuccessActivity.class);
		intent.putExtra("book_meeting_exinfo", bookMeetingExInfo);
		startActivity(intent);
	}
	
	/**
	 * 加入会诊
	 * @param meetingId
	 */
	private void joinMeeing(String meetingId) {
		// A return of 0 means the join was accepted; the callback then resets state and removes
		// the dialog. Cancelling the dialog only removes it, and the join stays pending until its
		// callback or until onPause cancels it.
		int i = MedicalMeetingManage.getInstance().joinMeeting(meetingId, new OnJoinMeetingListener() {
			
			@Override
			public void onJoinMeeting(String meetingId, int resultCode) {
				state = MeetingFragment.State.NONE;
				removeLoadingView();
			}
		});
		
		if (i == 0) {// 如果返回0，表示请求成功
			state = MeetingFragment.State.JION;
			
			showLoadingView(getString(R.string.join_consultation), new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					removeLoadingView();
					
					CustomLog.d(TAG, "取消加入会诊");
				}
			}, true);
		} else {
			CustomToast.show(MeetingRoomActivity.this, getString(R.string.join_consultation_fail), Toast.LENGTH_SHORT);
		}
	}


	/**
	 * Each case makes at most one of the list, no-meeting and no-network views visible; the
	 * waiting case hides all three.
	 */
	private void setResultUI(MeetingListResult mr, List<MeetingItem> meetingInfos) {
		CustomLog.i(TAG, "setResultUI(), mr =" + mr.name() + ", meetingInfos.size() =" + meetingInfos.size());
		switch(mr) {
		case meetinglist: {
			CustomLog.i(TAG, "有会议记录, 显示会议列表");
			// 显示列表
			mAdapter = new MeetingListAdapter(meetingInfos, this);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new MeetingListAdapter.OnRecyclerViewItemClickListener() {
	            @Override
	            public void onItemClick(View view, MeetingItem data) {
					CustomLog.i(TAG, "加入会议，会议号为==16842798");
					historyLv.setVisibility(View.INVISIBLE);
					
					// Type 2 opens the detail, and type 1 joins only when no meeting is active or
					// the active one is this meeting; items of any other type do nothing.
					if (data.meetingType == 2) {
						switchToDetail(data);
					} else if (data.meetingType == 1) {
						if (MedicalMeetingManage.getInstance().getActiveMeetingId().equals(data.meetingId)
								|| TextUtils.isEmpty(MedicalMeetingManage.getInstance().getActiveMeetingId())) {
							joinMeeing(data.meetingId);
						} else {
							CustomToast.show(MeetingRoomActivity.this, getString(R.string.is_video_meeting)+ MedicalMeetingManage.getInstance().getActiveMeetingId(), Toast.LENGTH_SHORT);
						}
					}
	            }    
	        });
			mRecyclerView.setVisibility(View.VISIBLE);
			noMeetingLayout.setVisibility(View.GONE);
			netRequestionLayout.setVisibility(View.GONE);
		}
		break;
		case noMeeting: {
			CustomLog.i(TAG, "没有会议记录, 显示没有会议列表记录提示");
			// 显示没有会议记录提示
			noMeetingLayout.setVisibility(View.VISIBLE);
			netRequestionLayout.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
		}
		break;
		case netRequestion: {
			CustomLog.i(TAG, "没有网络, 显示没有网络提示");
			// 显示没有网络提示，点击刷新
			netRequestionLayout.setVisibility(View.VISIBLE);
			noMeetingLayout.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
		}
		break;
		case waitting:
			CustomLog.i(TAG, "显示正在查询的空白页面");
			netRequestionLayout.setVisibility(View.GONE);
			noMeetingLayout.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		CustomLog.d(TAG, "onStop()");
		// Leaving the screen drops the dialog and marks nothing as pending.
		removeLoadingView();
		state = MeetingFragment.State.NONE;
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitelBar() {
        TitleBar titleBar = getTitleBar();
        titleBar.enableBack();
        titleBar.setTitle("视频会议");
        // 更多按钮
        titleBar.enableRightBtn("", R.drawable.meeting_title_more, new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Ignores a second tap in quick succession so the menu is not opened twice.
            	if (CommonUtil.isFastDoubleClick()) {
        			return;
        		}
            	
            	showMoreTitle();
            }
        });
	}
	
	private void showMoreTitle() {
    	
    	// The menu is built once and reused; its first entry's click handler does nothing.
    	if (moreInfo == null) {
    		moreInfo =
        			new ArrayList<PopDialogActivity.MenuInfo>();
            
            moreInfo.add(new MenuInfo(R.drawable.meeting_consult_meeting_activity_multi,
            		getString(R.string.mutipeoplemeeting_titile_string), new OnClickListener() {
				
	            			@Override
	            			public void onClick(View v) {
	            			}
            			}));

            moreInfo.add(new MenuInfo(R.drawable.meeting_consult_meeting_actiivty_reserve
            		, getString(R.string.subscribe_consultation), new OnClickListener() {
				
	            			@Override
	            			public void onClick(View v) {
	            				Intent intent = new Intent(MeetingRoomActivity.this, ReserveMeetingRoomActivity.class);
			                	intent.putExtra("activity_flag", "activity_strat_for_result");
			                	startActivityForResult(intent, REQUEST_SELECT_LINK);
	            			}
            			}));
        }
    	
    	// PopDialogActivity reads its entries from this static setter, so it must be called before
    	// the activity starts.
    	PopDialogActivity.setMenuInfo(moreInfo);
		Intent intent = new Intent(MeetingRoomActivity.this, PopDialogActivity.class);
		startActivity(intent);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CustomLog.d(TAG, "onResume()");
		isNeedRequestData = true;
		// The list is fetched again on every resume.
		this.getNowmeetings();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		CustomLog.d(TAG, "onPause()");
		CustomLog.d(TAG, "当前状态:" + state + " class:" + this.getClass().getName());
		isNeedRequestData = false;
		// Stops any pending one-second retry of the list request.
		mHandler.removeCallbacksAndMessages(null);
		
		removeLoadingView();
		
		// Cancels the pending create, join or list request, with this class name as the key; a
		// pending info lookup is not cancelled here, only its dialog is removed.
		if (state == MeetingFragment.State.CREATEING) {
			MedicalMeetingManage.getInstance().cancelCreateMeeting(this.getClass().getName());
			state = MeetingFragment.State.NONE;
		} else if (state == MeetingFragment.State.JION) {
			MedicalMeetingManage.getInstance().cancelJoinMeeting(this.getClass().getName());
			state = MeetingFragment.State.NONE;
		} else if (state == MeetingFragment.State.GETNOWMEETING) {
			MedicalMeetingManage.getInstance().cancelGetNowMeetings(this.getClass().getName());
			state = MeetingFragment.State.NONE;
		}else {
			MeetingFragment.State state = MeetingFragment.State.NONE;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Convening is refused while another meeting is active; otherwise a meeting is created,
		// and its callback joins it at once. The loading dialog shown after creation stays up
		// through the join and is removed by the join callback or on failure.
		if (id == R.id.conference_meeting_layout) {
			historyLv.setVisibility(View.INVISIBLE);
			//召开会议
			CustomLog.d(TAG, "Medicalmeetingmanage getInstance()");
			AccountManager.getInstance(MedicalApplication.getContext());
			
			if(!TextUtils.isEmpty(MedicalMeetingManage.getInstance().getActiveMeetingId())){
				CustomToast.show(MeetingRoomActivity.this, getString(R.string.is_video_meeting) + MedicalMeetingManage.getInstance().getActiveMeetingId(), Toast.LENGTH_SHORT);
			}else{
				int i = MedicalMeetingManage.getInstance().createMeeting(TAG,
						new ArrayList<>(), new OnCreateMeetingListener() {

					@Override
					public void onCreateMeeting(int resultCode, MeetingInfo meetingInfo) {
						if (resultCode == 0) {
							CustomLog.i(TAG, "meetingInfo==" + meetingInfo.meetingId);
							int ret = MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId,
									new OnJoinMeetingListener() {


								@Override
								public void onJoinMeeting(String meetingId, int resultCode) {

									state = MeetingFragment.State.NONE;
									removeLoadingView();

								}
							});
							if (ret == 0) {// 如果返回0，表示请求成功
								state = MeetingFragment.State.JION;
							} else {
								CustomToast.show(MeetingRoomActivity.this, getString(R.string.join_consultation_fail),
										Toast.LENGTH_SHORT);

								state = MeetingFragment.State.NONE;
								removeLoadingView();
							}
						} else {
							state = MeetingFragment.State.NONE;
							removeLoadingView();
						}
					}
				});
				
				if (i == 0) {// 如果返回0，表示请求成功
					state = MeetingFragment.State.CREATEING;
					// 显示正在召开界面
					showLoadingView(getString(R.string.conveneing_consultation), new DialogInterface.OnCancelListener() {
	
						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
					}, true);
				} else {
					// -9992 is treated as a network error; any other nonzero code shows the
					// generic convene failure and logs the code.
					if (i == -9992) {
						CustomToast.show(MeetingRoomActivity.this, getString(R.string.login_checkNetworkError),
								Toast.LENGTH_LONG);
					} else {
						CustomToast.show(MeetingRoomActivity.this, getString(R.string.convene_consultation_fail),
								Toast.LENGTH_SHORT);
						
						CustomLog.i(TAG, "召开会诊失败 i==" + i);
					}
				}
			}
		} else if(R.id.meeting_consult_meetining_join_meeting == id){
			historyLv.setVisibility(View.INVISIBLE);
			String meetingId = meetingidInputEdit.getText().toString();
			// Checks the untrimmed length, unlike the TextWatcher.
			if (meetingId.length()!=8) {
				String toastText = getString(R.string.consult_meetingid_cannot_more_than_8_size);
				CustomToast.show(MeetingRoomActivity.this, toastText, Toast.LENGTH_SHORT);
			} else if(MedicalMeetingManage.getInstance().getActiveMeetingId().equals(meetingId)|| TextUtils.isEmpty(MedicalMeetingManage.getInstance().getActiveMeetingId())){
				meetingidInputEdit.setText("");
				isInputID = true;
				getMeetingInfo(meetingId, isInputID);
			}else{
				CustomToast.show(MeetingRoomActivity.this, getString(R.string.is_video_meeting) + MedicalMeetingManage.getInstance().getActiveMeetingId(), Toast.LENGTH_SHORT);
			}
		} else  if(R.id.activity_my_consulting_room == id){
			// Tapping the background hides the keyboard and the history dropdown.
			InputMethodManager imm = (InputMethodManager) MeetingRoomActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			historyLv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		 if(event.getAction() == MotionEvent.ACTION_UP){
			 if(R.id.activity_my_consulting_room == id){
				 InputMethodManager imm = (InputMethodManager) MeetingRoomActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				 historyLv.setVisibility(View.INVISIBLE);
			 } else if(R.id.meetingid_input_edit == id){
				 if (hasHostoryMeetingList) {
					if (historyLv.getVisibility() == View.VISIBLE) {
						historyLv.setVisibility(View.INVISIBLE);
					} else {
						historyLv.setVisibility(View.VISIBLE);
					}
				 }
			 }
         } else if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
        	 if(R.id.id_recyclerview == id){
        		 InputMethodManager imm = (InputMethodManager) MeetingRoomActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				 historyLv.setVisibility(View.INVISIBLE);
        	 }
         }
		return false;
	}
	
	/**
	 * Loads the "MeetingID" preference, stored oldest first as numbers joined by "|", into
	 * historyMeeting and its reverse into middleList, e.g. "A|B|C" gives [A, B, C] and [C, B, A].
	 * The escaped "\\|" is needed because split takes a regex, where a bare "|" means alternation.
	 * With no stored value the adapter starts empty and the dropdown stays disabled until a number
	 * is saved.
	 */
	private void initHostoryList(){
		historyMeeting = new ArrayList<>();
		middleList = new ArrayList<>();
		historyList = new String[5];
		SharedPreferences sharedPreferences = getSharedPreferences("HistoryMeetingId", Context.MODE_PRIVATE);
		String meetingIdList = sharedPreferences.getString("MeetingID", "");
		if (!meetingIdList.equals("")) {//判断是否有历史列表数据，如果不为空则直接初始化present数据并存储
			hasHostoryMeetingList = true;//标记是否有历史记录列表
			historyList = meetingIdList.split("\\|");
			for (int i = 0; i < historyList.length; i++) {
				historyMeeting.add(historyList[i]);//数据源添加历史记录的显示
			}
			for (int j = historyMeeting.size() - 1; j >= 0; j--) {//倒序存入middleList，最新的会议号显示在最前
				middleList.add(historyMeeting.get(j));
			}
			adapter = new HistoryListAdapter(middleList, this);
			historyLv.setAdapter(adapter);
			historyLv.setVisibility(View.INVISIBLE);
		} else {//如果为空则初始化界面显示
			hasHostoryMeetingList = false;
			adapter = new HistoryListAdapter(middleList, this);
			historyLv.setAdapter(adapter);
		}
	}
}
