/*
 * Runs an editor for a case made of a title, a category, a comment switch and an ordered list of
 * attachment items shown in a RecyclerView through EditCaseAdapter, with EditInputFragment at the
 * bottom producing new items. Text, audio, media-picker, vote and category results all pass
 * through operateItem or operateList, which append, replace or insert according to mEditOperate
 * and mEditIndex; the adapter's onEdit, onReplace and onInsert callbacks set those two fields, and
 * resetEditOperate returns to append mode. BizEditCaseActivity loads the case, draft or temp
 * cache, fetches labels, saves drafts and publishes, reporting back through handleActMessage. A
 * CopyRunnable temp-saves pending changes every five seconds, and a global layout listener shows
 * or hides the input fragment as the scroll view's height changes.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;
import cn.obvolor.ulsd.contacts.VoteBean;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.MediaFile;
import com.galnefen.msu.R;
import com.galnefen.msu.component.FitSystemRelativeLayout;
import com.galnefen.msu.component.LinearPaddingDecoration;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.event.CaseRefreshEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.adapter.EditCaseAdapter;
import com.galnefen.msu.ui.biz.BizEditCaseActivity;
import com.galnefen.msu.ui.pop.CustomDialog;
import com.galnefen.msu.ui.viewholder.EditBaseViewHolder;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.wq.photo.widget.PickConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter view holders report item taps, edits, replaces, inserts and deletes back to this
 * activity through OnItemOperateListener.
 */
public class EditCaseActivity extends BaseActivity implements EditBaseViewHolder.OnItemOperateListener {

	/**
	 * Modes kept in mEditOperate: DEFAULT appends new content, EDIT and REPLACE overwrite the item
	 * at mEditIndex, INSERT adds at mEditIndex.
	 */
	public static final int EDIT_OPERATE_DEFAULT = 0;//默认
	public static final int EDIT_OPERATE_EDIT = 1;
	public static final int EDIT_OPERATE_REPLACE = 2;
	public static final int EDIT_OPERATE_INSERT = 3;

	/**
	 * Request codes that onActivityResult uses to tell the category chooser result from the vote
	 * page result.
	 */
	private static final int REQUEST_CASE_TYPE = 1001;
	private static final int REQUEST_VOTE_TYPE = 1002;

	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.keep)
	TextView keep;
	@BindView(R.id.fabu)
	TextView fabu;
	@BindView(R.id.title_line)
	RelativeLayout titleLine;
	@BindView(R.id.case_edit_title)
	EditText caseEditTitle;
	@BindView(R.id.scroll_view)
	NestedScrollView scrollView;
	@BindView(R.id.edit_content)
	RecyclerView editContent;
	@BindView(R.id.case_edit_type)
	TextView caseEditType;
	@BindView(R.id.choose_type)
	RelativeLayout chooseType;
	@BindView(R.id.allow_comment)
	SwitchButton allowComment;
	@BindView(R.id.edit_container)
	FitSystemRelativeLayout editContainer;
	@BindView(R.id.input_line)
	FrameLayout inputLine;

	/**
	 * Set by ButterKnife.bind in onCreate and released in onDestroy; bound views must not be
	 * touched after unbinding.
	 */
	Unbinder mUnbinder;

	private EditCaseAdapter mAdapter;
	private EditInputFragment mInputFragment = new EditInputFragment();
	/**
	 * Created in initCacheData before the first postRunnAble call, which schedules this instance.
	 */
	private CopyRunnable mCopyRunable;

	private BizEditCaseActivity mBiz;

	/**
	 * Three quarters of the screen height, computed once in initData and compared with the scroll
	 * view height in onGlobalLayout.
	 */
	private int mLimitHeight;
	/**
	 * Adapter position the current edit mode targets; -1 while no item is targeted.
	 */
	private int mEditIndex = -1;
	private int mEditOperate = EDIT_OPERATE_DEFAULT;
	/**
	 * Selected top-level category id, filled by showTypeDialog's search or by the chooser result.
	 */
	private String mCurMainId;
	/**
	 * Selected sub-category id; it identifies the chosen label and is sent to the chooser as the
	 * preselection.
	 */
	private String mCurSubId;
	private CaseLabelBean mCurLabelBean;
	/**
	 * Set to true by any content or category change and reset after a draft save; together with
	 * the title and comment baselines below it decides whether there are unsaved changes.
	 */
	private boolean mIsEdit = false;
	/**
	 * Title baseline from the loaded case or the last draft save; an unchanged title counts as not
	 * edited.
	 */
	private String mInitTitle;
	/**
	 * Comment-switch baseline, compared with the switch state by showBackDialog and CopyRunnable.
	 */
	private boolean mInitCommentFlg = true;
	/**
	 * Remembers whether images or a video were requested, since the picker result branch needs it
	 * to pick the subtype and measure images.
	 */
	private boolean mIsPicChoose;

	/**
	 * Drives the autosave loop; set to null in onDestroy.
	 */
	private Handler mCopyHandler = new Handler();

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back goes through showBackDialog so that an active edit mode or open panel closes first
		// and unsaved changes are offered for saving.
		showBackDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_case_layout);
		mUnbinder = ButterKnife.bind(this);
		// initData must run first because it creates mAdapter and mBiz, which initView attaches
		// and the label request and cache loading use.
		initData();
		initView();
		initListener();
		mBiz.requestCaseLabels();
		initCacheData();
	}

	private void initData() {
		Point point = CommonUtil.getDeviceSize(this);
		// For a screen 1920 px tall this gives 3 * 1920 / 4 = 1440.
		mLimitHeight = 3 * point.y / 4;
		mAdapter = new EditCaseAdapter(this, this);
		mBiz = new BizEditCaseActivity(mHandler, this);
		// The business object reads its intent extras here; the draft and case data used later in
		// initCacheData come from this.
		mBiz.initData(getIntent());
	}

	private void initView() {
		setImmersionTitle(titleLine);
		editContent.setLayoutManager(new WrapContentLinearLayoutManager(this));
		editContent.addItemDecoration(new LinearPaddingDecoration(CommonUtil.dp2px(this, 10)));
		// Nested scrolling is off so the list scrolls with the outer NestedScrollView, which
		// showEditLocation scrolls.
		editContent.setNestedScrollingEnabled(false);
		editContent.setAdapter(mAdapter);

		// The fragment is placed asynchronously by commit, while the activity and callback are set
		// directly on the instance.
		getSupportFragmentManager().beginTransaction().replace(R.id.input_line, mInputFragment).commit();
		mInputFragment.setActivity(this);
		mInputFragment.setCallBack(new EditInputFragment.SendCallbackInterface() {
			@Override
			public void onSendTxtMsg(String content) {
				KLog.d("onSendTxtMsg() : " + content);
				// Text goes in as subtype "94" with duration -1 and zero size; afterwards the mode
				// returns to append and the view scrolls to the edited spot.
				operateItem(content, "94", -1, 0, 0, null);
				resetEditOperate();
				showEditLocationDelay();
			}

			@Override
			public void onSendPic() {
				KLog.d("onSendPic()");
				chooseMedia(true);
			}

			@Override
			public void onSendVideo() {
				KLog.d("onSendVideo()");
				chooseMedia(false);
			}

			@Override
			public void onSendVote() {
				// The vote page is opened for a result; the created vote comes back in the
				// REQUEST_VOTE_TYPE branch.
				Intent intent = new Intent(EditCaseActivity.this, StaticHtmlActivity.class);
				intent.putExtra("yang_fan_url", HtmlPageHelper.getNewVoteUrl());
				intent.putExtra("yang_fan_h5_title", getString(R.string.vote_btn));
				intent.putExtra("need_open_mainpage", false);
				startActivityForResult(intent, REQUEST_VOTE_TYPE);
			}

			@Override
			public void onSendAudio(String content, int duration) {
				KLog.d("onSendAudio()");
				operateItem(content, "92", duration, 0, 0, null);
				resetEditOperate();
				showEditLocationDelay();
			}

			@Override
			public void onAudioRecStart() {
				KLog.d("onAudioRecStart()");
				// Stops any adapter playback so it does not run while a recording starts.
				mAdapter.stopPlay();
			}

			@Override
			public void onCommentClick() {
				clearTitleFocus();
				showEditLocationDelay();
			}

			@Override
			public void doClearFocus() {
				clearTitleFocus();
				showEditLocationDelay();
			}
		});
	}

	private void initListener() {
		// Any touch on the scroll view first leaves edit mode, or hides the keyboard and input
		// panel; returning false lets the view still scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				onEmptyClick();
				return false;
			}
		});

		// Removed again in onDestroy.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

		editContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// An item leaving the window releases its tagged video view unless that view is
				// full screen; items without the tag give null and are skipped.
				GalnefenVideoView videoView = (GalnefenVideoView) view.findViewWithTag("galnefen_video_view");
				if (videoView != null && !videoView.isFullScreen()) {
					videoView.release();
				}
			}
		});

		editContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				GalnefenVideoView videoView = (GalnefenVideoView) view.findViewWithTag("galnefen_video_view");
				if (videoView != null && !videoView.isFullScreen()) {
					videoView.release();
				}
			}
		});

		allowComment.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton background, boolean checked) {

			}
		});

	}

	@OnClick({R.id.back, R.id.case_edit_title, R.id.choose_type, R.id.fabu, R.id.keep})
	public void onViewClicked(View view) {
		// Taps flagged by CommonUtil.isFastDoubleClick are dropped, so a quick repeat does not run
		// publishCase or saveDraft twice.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.back:
				showBackDialog();
				break;
			case R.id.case_edit_title:
				requestTitleFocus();
				break;
			case R.id.choose_type:
				showTypeDialog();
				break;
			case R.id.fabu:
				publishCase();
				break;
			case R.id.keep:
				saveDraft(false);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity touch events are those no view consumed; the return value is left to the input
		// fragment's record layout handling.
		onEmptyClick();
		return mInputFragment.handleRecordLayoutTouchEvent(event);
	}

	/**
	 * Shows draft data if present, otherwise the case data; when a temp cache exists the user
	 * picks between it and that data first.
	 */
	private void initCacheData() {
		mCopyRunable = new CopyRunnable();
		// Must run before the getters below, which read what it prepares.
		mBiz.initEditInfoList();
		CaseBean tempData = mBiz.getTempData();
		CaseBean caseBean;
		if (mBiz.getDraftData() != null) {
			caseBean = mBiz.getDraftData();
		} else {
			caseBean = mBiz.getCaseData();
		}
		if (tempData != null) {
			showCacheDialog(tempData, caseBean);
		} else {
			showCaseData(caseBean);
		}
		// The autosave loop starts whether or not a cache dialog is still open.
		postRunnAble();
	}

	private void postRunnAble() {
		if (isFinishing()) {
			return;
		}
		// Removing first keeps at most one pending run, so calls from initCacheData and from
		// CopyRunnable itself do not stack.
		mCopyHandler.removeCallbacks(mCopyRunable);
		mCopyHandler.postDelayed(mCopyRunable, 5 * 1000);
	}

	private void showCacheDialog(CaseBean tempBean, CaseBean caseBean) {
		CustomDialog.builder(this)
				.setMessage(getString(R.string.draft_cache_title))
				.setCancelBtn(getString(R.string.draft_cache_negative), new CustomDialog.BtnClickListener() {
					@Override
					public void onBtnClick() {
						if (mBiz != null) {
							mBiz.clearTemp();
							// Declining the cache discards it and shows the draft or case data
							// instead.
							showCaseData(caseBean);
						}
					}
				}).setPositiveBtn(getString(R.string.draft_cache_positive), new CustomDialog.BtnClickListener() {
			@Override
			public void onBtnClick() {
				// Accepting shows the cached content and then clears the cache so it is not
				// offered again.
				showCaseData(tempBean);
				if (mBiz != null) {
					mBiz.clearTemp();
				}
			}
		}).showDialog();
	}

	private void showCaseData(CaseBean caseBean) {
		if (caseBean != null) {
			mBiz.setData(caseBean);
			mInitTitle = caseBean.getTitle();
			mCurSubId = caseBean.getCategoryId();
			// Only a flag value of 1 turns the comment switch on; any other value leaves it off.
			mInitCommentFlg = 1 == caseBean.getCommentFlag();
			caseEditTitle.setText(caseBean.getTitle());
			caseEditTitle.setSelection(caseBean.getTitle().length());
			caseEditType.setText(caseBean.getCategoryName());
			// A label built from the case's category id and name becomes the current selection, so
			// saving and publishing pass the category check without reopening the chooser.
			CaseLabelBean caseLabelBean = new CaseLabelBean();
			caseLabelBean.setId(caseBean.getCategoryId());
			caseLabelBean.setName(caseBean.getCategoryName());
			mCurLabelBean = caseLabelBean;
			mAdapter.setAll(initAttachList(caseBean));
			allowComment.setChecked(mInitCommentFlg);
		}
	}

	/**
	 * Links votes to attachments in place: each attachment of subtype "95" whose content holds a
	 * vote id gets the first VoteBean with that id; for example content "v7" picks the vote with
	 * id "v7". The same list is returned, null or empty included.
	 */
	private List<CaseAttachmentBean> initAttachList(CaseBean caseBean) {
		List<CaseAttachmentBean> attachList = caseBean.getAttachList();
		if (attachList != null && attachList.size() > 0) {
			List<VoteBean> voteList = caseBean.getVoteList();
			if (voteList != null && voteList.size() > 0) {
				for (CaseAttachmentBean attachBean : attachList) {
					if (attachBean != null && "95".equals(attachBean.getvSubType())) {
						String voteId = attachBean.getContent();
						if (!TextUtils.isEmpty(voteId)) {
							for (VoteBean voteBean : voteList) {
								if (voteBean != null && voteId.equals(voteBean.getVoteId())) {
									attachBean.setVoteBean(voteBean);
									break;
								}
							}
						}
					}
				}
			}
		}
		return attachList;
	}

	private void clearTitleFocus() {
		if (caseEditTitle != null) {
			caseEditTitle.clearFocus();
			// Making the title unfocusable keeps taps from refocusing it; requestTitleFocus turns
			// focusability back on.
			caseEditTitle.setFocusable(false);
			caseEditTitle.setFocusableInTouchMode(false);
		}
	}

	private void requestTitleFocus() {
		if (caseEditTitle != null) {
			caseEditTitle.setFocusable(true);
			caseEditTitle.setFocusableInTouchMode(true);
			caseEditTitle.requestFocus();
			caseEditTitle.requestFocusFromTouch();
			// The input panel is hidden before the keyboard opens for the title.
			mInputFragment.setHide();
			// The 100 ms delay lets the focus change settle before the soft keyboard is requested.
			caseEditTitle.postDelayed(new Runnable() {
				@Override
				public void run() {
					CommonUtil.showSoftInputFromWindow(EditCaseActivity.this);
				}
			}, 100);
		}
	}

	/**
	 * Does nothing until labels are loaded. Labels with an empty parent id become top-level
	 * entries, each listing the labels whose parent id matches; a top-level label without children
	 * lists itself. For A, A1 (parent A) and B this yields mainList [A, B] and subMap {A: [A1], B:
	 * [B]}. The top-level id of the current sub-category is found during the same scan.
	 */
	private void showTypeDialog() {
		if (mBiz.getLabels().size() > 0) {
			ArrayList<CaseLabelBean> mainList = new ArrayList<>();
			HashMap<String, List<CaseLabelBean>> subMap = new HashMap<>();
			for (CaseLabelBean labelBean : mBiz.getLabels()) {
				if (labelBean != null && TextUtils.isEmpty(labelBean.getParentId())) {
					mainList.add(labelBean);
					List<CaseLabelBean> subList = new ArrayList<>();
					for (CaseLabelBean subLabel : mBiz.getLabels()) {
						if (subLabel != null && !TextUtils.isEmpty(subLabel.getParentId()) && subLabel.getParentId().equals(labelBean.getId())) {
							subList.add(subLabel);
							if (subLabel.getId().equals(mCurSubId)) {
								mCurMainId = labelBean.getId();
							}
						}
					}
					if (subList.size() == 0) {
						subList.add(labelBean);
					}
					subMap.put(labelBean.getId(), subList);
				}
			}
			Intent caseType = new Intent(this, CaseTypeChooseActivity.class);
			caseType.putExtra("main_list_data", mainList);
			caseType.putExtra("sub_list_data", subMap);
			caseType.putExtra("main_list_selected_id", mCurMainId);
			caseType.putExtra("sub_list_selected_id", mCurSubId);
			startActivityForResult(caseType, REQUEST_CASE_TYPE);
		}
	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
			// After a successful publish the cache is cleared and autosave stopped so nothing is
			// written again, lists are told to refresh, and the editor closes.
			case BizEditCaseActivity.MSG_PUSH_CASE_SUCCESS:
				if (mBiz != null) {
					mBiz.clearCache();
					mCopyHandler.removeCallbacks(mCopyRunable);
				}
				EventBus.getDefault().post(new CaseRefreshEvent(3));
				finish();
				break;
			case BizEditCaseActivity.MSG_PUSH_CASE_FAILED:
				// A failed publish carries its error text in msg.obj, which is shown as a toast.
				String error = (String) msg.obj;
				ToastUtil.showToast(error);
				break;
		}
	}

	private void showBackDialog() {
		// Back is handled in layers: first it leaves an edit mode, then it closes the more-select
		// panel, and only then considers leaving.
		if (resetEditOperate()) {
			return;
		}
		if (mInputFragment != null && mInputFragment.isMoreSelectShow()) {
			mInputFragment.setHide();
			return;
		}
		if (mAdapter != null) {
			mAdapter.stopPlay();
		}
		// Nothing counts as changed when no edit happened, the title is empty or equals its
		// baseline, and the switch matches its baseline; then the editor closes without asking.
		if (!mIsEdit && (TextUtils.isEmpty(caseEditTitle.getText()) ||
				caseEditTitle.getText().toString().equals(mInitTitle))
				&& allowComment.isChecked() == mInitCommentFlg) {
			mCopyHandler.removeCallbacks(mCopyRunable);
			finish();
		} else {
			CustomDialog.builder(this)
					.setMessage(getString(R.string.case_edit_back_title))
					.setCancelBtn(getString(R.string.case_edit_back_negative), new CustomDialog.BtnClickListener() {
						@Override
						public void onBtnClick() {
							// Discarding stops autosave and drops the temp cache before closing.
							mCopyHandler.removeCallbacks(mCopyRunable);
							if (mBiz != null) {
								mBiz.clearTemp();
							}
							finish();
						}
					}).setPositiveBtn(getString(R.string.case_edit_back_positive), new CustomDialog.BtnClickListener() {
				@Override
				public void onBtnClick() {
					// Saving closes the editor only if saveDraft's checks pass; otherwise the
					// toast explains why and the editor stays open.
					saveDraft(true);
				}
			}).showDialog();
		}
	}

	/**
	 * The title must be 5 to 25 characters inclusive, so "Tour" (4) or a 26-character title is
	 * rejected; then a category, non-empty content and finished uploads are required. When
	 * checkDataLimit returns true the save stops with no toast here.
	 */
	private void saveDraft(boolean finish) {
		String title = caseEditTitle.getText().toString();
		if (title.length() > 25 || title.length() < 5) {
			ToastUtil.showToast(getString(R.string.case_edit_title_limit));
			return;
		}
		if (mCurLabelBean == null) {
			ToastUtil.showToast(getString(R.string.case_edit_type_limit));
			return;
		}

		if (!mAdapter.checkData()) {
			ToastUtil.showToast(getString(R.string.case_edit_null));
			return;
		}

		if (!mAdapter.checkUpload()) {
			ToastUtil.showToast(getString(R.string.case_edit_upload));
			return;
		}

		if (mAdapter.checkDataLimit()) {
			return;
		}
		int commentFlg = allowComment.isChecked() ? 1 : 0;
		if (mBiz != null) {
			// The temp cache is dropped because the draft now holds the content; resetting the
			// baselines makes back and autosave treat the editor as unchanged.
			mBiz.clearTemp();
			mBiz.DraftSave(title, mCurLabelBean.getName(), mCurLabelBean.getId(), mAdapter.getAllData(), commentFlg);
			mIsEdit = false;
			mInitTitle = title;
			mInitCommentFlg = allowComment.isChecked();
			EventBus.getDefault().post(new CaseRefreshEvent(2));
			// Only the back dialog asks to finish; the keep button saves and stays.
			if (finish) {
				finish();
			}
		}
	}

	private void publishCase() {
		// Publishing needs a network connection before the same checks as saveDraft run; the
		// result arrives as a handler message.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(getString(R.string.setting_internet));
			return;
		}

		String title = caseEditTitle.getText().toString();
		if (title.length() > 25 || title.length() < 5) {
			ToastUtil.showToast(getString(R.string.case_edit_title_limit));
			return;
		}
		if (mCurLabelBean == null) {
			ToastUtil.showToast(getString(R.string.case_edit_type_limit));
			return;
		}

		if (!mAdapter.checkData()) {
			ToastUtil.showToast(getString(R.string.case_edit_null));
			return;
		}

		if (!mAdapter.checkUpload()) {
			ToastUtil.showToast(getString(R.string.case_edit_upload));
			return;
		}

		if (mAdapter.checkDataLimit()) {
			return;
		}

		int commentFlg = allowComment.isChecked() ? 1 : 0;
		if (mBiz != null) {
			mBiz.publishCase(title, mCurLabelBean.getId(), mAdapter.getAllData(), commentFlg);
		}
	}

	private void chooseMedia(final boolean isPicChoose) {
		// Storage read and write permissions are requested before the picker opens; refusal only
		// shows a toast.
		PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {

			@Override
			public void onPositive() {
				KLog.i("requestPermission onPositive");
				doChooserMedia(isPicChoose);
			}

			@Override
			public void onNegative() {
				KLog.i("requestPermission onNegative");
				Toast.makeText(
						EditCaseActivity.this, getString(R.string.string_request_permission_failed),
						Toast.LENGTH_SHORT).show();
			}
		}, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void doChooserMedia(boolean isPicChoose) {
		mIsPicChoose = isPicChoose;
		// Up to 9 images, or a single video.
		int maxPick = isPicChoose ? 9 : 1;
		new PickConfig.Builder(this)
				.isneedcrop(false)
				.actionBarcolor(Color.parseColor("#E91E63"))
				.statusBarcolor(Color.parseColor("#D81B60"))
				.isSqureCrop(false)
				.spanCount(3)
				.maxPickSize(maxPick)
				.pickMode(PickConfig.MODE_MULTIP_PICK)
				.pickType(mIsPicChoose ? PickConfig.PICK_TYPE_PIC : PickConfig.PICK_TYPE_VIDEO)
				.isMixChoose(false)
				.setDirectPreview(false)
				.build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		KLog.i(" requestCode =" + requestCode + ", resultCode =" + resultCode);
		// Cancelled and any other non-OK results are ignored.
		if (Activity.RESULT_CANCELED == resultCode) {
			KLog.e("Activity.RESULT_CANCELED == resultCode, return!");
			return;
		} else if (Activity.RESULT_OK != resultCode) {
			KLog.e("resultCode != Activity.RESULT_OK, return!");
			return;
		}
		if (requestCode == REQUEST_CASE_TYPE) {
			if (data != null) {
				// The main id is taken from the result even when the sub-category stays the same.
				mCurMainId = data.getStringExtra("mainId");
				CaseLabelBean labelBean = (CaseLabelBean) data.getSerializableExtra("chooseData");
				// Choosing the already selected sub-category leaves the label and the edited flag
				// as they are.
				if (labelBean != null && !labelBean.getId().equals(mCurSubId)) {
					if (caseEditType != null) {
						caseEditType.setText(labelBean.getName());
					}
					mCurSubId = labelBean.getId();
					mCurLabelBean = labelBean;
					mIsEdit = true;
				}
			}
		} else if (requestCode == REQUEST_VOTE_TYPE) {
			if (data != null) {
				VoteBean voteBean = (VoteBean) data.getSerializableExtra("voteData");
				// The vote id goes in as content of a "95" item with the vote bean attached, so
				// the adapter can show it without a lookup.
				operateItem(voteBean.getVoteId(), "95", -1, 0, 0, voteBean);
				resetEditOperate();
				showEditLocationDelay();
			}
		} else if (requestCode == 10607) {
			// result of the media picker
			KLog.i("媒体文件选择返回");
			ArrayList<String> mSelectPath = data.getStringArrayListExtra("data");
			if (mSelectPath != null && mSelectPath.size() > 0) {
				List<CaseAttachmentBean> mediaList = new ArrayList<>();
				if (mIsPicChoose) {
					for (String path : mSelectPath) {
						// Images are measured so their width and height are stored; videos are
						// stored with zero size.
						int[] size = MediaFile.getImageSizeByPath(EditCaseActivity.this, path);
						mediaList.add(createAttachData(path, "93", -1, size[0], size[1], null));
					}
				} else {
					for (String path : mSelectPath) {
						mediaList.add(createAttachData(path, "91", -1, 0, 0, null));
					}
				}
				// Picked media goes through operateList, which applies nothing while in EDIT mode.
				operateList(mediaList);
				resetEditOperate();
				showEditLocationDelay();
			} else {
				KLog.i("未选择媒体文件");
			}
		}
	}

	/**
	 * Returns true when an edit mode was active and has been cleared; callers use this so a tap or
	 * back press only leaves edit mode.
	 */
	private boolean resetEditOperate() {
		if (mEditOperate != EDIT_OPERATE_DEFAULT) {
			if (mAdapter != null) {
				mAdapter.resetEdit(mEditIndex);
			}
			if (mInputFragment != null) {
				mInputFragment.clearCommentView();
			}
			mEditOperate = EDIT_OPERATE_DEFAULT;
			mEditIndex = -1;
			return true;
		}
		return false;
	}

	/**
	 * The 200 ms delay lets layout and keyboard changes settle before positions are measured.
	 */
	private void showEditLocationDelay() {
		if (scrollView != null) {
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					showEditLocation();
				}
			}, 200);
		}
	}

	/**
	 * With a target item, scrolls so its top sits one third down the screen: on an 1800 px screen
	 * with the item at 1000, it scrolls by 1000 - 600 = 400; items already above that line cause
	 * no scroll. Without a target it scrolls to the end of the content.
	 */
	private void showEditLocation() {
		if (scrollView != null) {
			KLog.d("mEditIndex : " + mEditIndex);
			if (mEditIndex != -1) {
				if (mAdapter != null) {
					int top = mAdapter.getHolderYByPosition(mEditIndex);
					Point point = CommonUtil.getDeviceSize(this);
					int bottom = point.y / 3;
					KLog.d("onSoftKeyboardOpened : " + top + " | " + bottom);
					if (top > bottom) {
						scrollView.scrollBy(0, top - bottom);
					}
				}
			} else {
				int bottom = scrollView.getHeight();
				KLog.d("bottom : " + bottom);
				int childCount = scrollView.getChildCount();
				if (childCount > 0) {
					View child = scrollView.getChildAt(childCount - 1);
					KLog.d(child);
					// The end position is the last child's bottom plus the scroll view's bottom
					// padding.
					bottom = child.getBottom() + scrollView.getPaddingBottom();
				}
				KLog.d("bottom2 : " + bottom);
				scrollView.scrollTo(0, bottom);
			}
		}
	}

	/**
	 * Marks the editor as changed, then appends, inserts at mEditIndex, or overwrites it; EDIT and
	 * REPLACE both overwrite a single item.
	 */
	private void operateItem(String content, String vsubType, int duration, int width, int height, VoteBean voteBean) {
		KLog.d("content : " + content + " type : " + vsubType + " duraction : " + duration);
		mIsEdit = true;
		switch (mEditOperate) {
			case EDIT_OPERATE_DEFAULT:
				addItem(content, vsubType, duration, width, height, voteBean);
				break;
			case EDIT_OPERATE_EDIT:
				resetItem(content, vsubType, duration, width, height, mEditIndex, voteBean);
				break;
			case EDIT_OPERATE_INSERT:
				insertItem(content, vsubType, duration, width, height, mEditIndex, voteBean);
				break;
			case EDIT_OPERATE_REPLACE:
				resetItem(content, vsubType, duration, width, height, mEditIndex, voteBean);
				break;
		}
	}

	/**
	 * Lists are appended, inserted or overwrite from mEditIndex; in EDIT mode the list is not
	 * applied.
	 */
	private void operateList(List<CaseAttachmentBean> attachBeanList) {
		KLog.d("operateList");
		mIsEdit = true;
		switch (mEditOperate) {
			case EDIT_OPERATE_DEFAULT:
				addList(attachBeanList);
				break;
			case EDIT_OPERATE_EDIT:
				break;
			case EDIT_OPERATE_INSERT:
				insertList(attachBeanList, mEditIndex);
				break;
			case EDIT_OPERATE_REPLACE:
				resetList(attachBeanList, mEditIndex);
				break;
		}
	}

	private CaseAttachmentBean createAttachData(String content, String vsubType, int duration, int width, int height, VoteBean voteBean) {
		CaseAttachmentBean attachBean = new CaseAttachmentBean();
		attachBean.setvSubType(vsubType);
		attachBean.setDuration(duration);
		attachBean.setWidth(width);
		attachBean.setHeight(height);
		attachBean.setVoteBean(voteBean);
		// picture, video and audio carry a local file path; other types carry their content directly
		if ("93".equals(vsubType) || "91".equals(vsubType) || "92".equals(vsubType)) {
			attachBean.setLocalPath(content);
		} else {
			attachBean.setContent(content);
		}
		// Every newly created item gets upload state 2 whatever its subtype.
		attachBean.setIsUpload(2);
		return attachBean;
	}

	private void addItem(String content, String vsubType, int duration, int width, int height, VoteBean voteBean) {
		KLog.d("addItem");
		mAdapter.addData(createAttachData(content, vsubType, duration, width, height, voteBean));
	}

	private void resetItem(String content, String vsubType, int duration, int width, int height, int position, VoteBean voteBean) {
		KLog.d("resetItem");
		mAdapter.replaceData(createAttachData(content, vsubType, duration, width, height, voteBean), position);
	}

	private void insertItem(String content, String vsubType, int duration, int width, int height, int position, VoteBean voteBean) {
		KLog.d("insertItem");
		mAdapter.insertData(createAttachData(content, vsubType, duration, width, height, voteBean), position);
	}

	private void addList(List<CaseAttachmentBean> attachBeanList) {
		KLog.d("addList");
		mAdapter.addData(attachBeanList);
	}

	private void resetList(List<CaseAttachmentBean> attachBeanList, int position) {
		KLog.d("resetList");
		mAdapter.replaceData(attachBeanList, position);
	}

	private void insertList(List<CaseAttachmentBean> attachBeanList, int position) {
		KLog.d("insertList");
		mAdapter.insertData(attachBeanList, position);
	}

	/**
	 * Starts adapter editing and opens an empty text input, scrolling to the edit location.
	 */
	@Override
	public void onStartEdit() {
		if (mAdapter != null) {
			mAdapter.startEdit();
		}
		if (mInputFragment != null) {
			clearTitleFocus();
			mInputFragment.setEditOperate("");
			showEditLocationDelay();
		}
	}

	@Override
	public void onEmptyClick() {
		// The first tap only leaves edit mode; a later tap hides the keyboard and input panel.
		if (!resetEditOperate()) {
			CommonUtil.hideSoftInputFromWindow(this);
			mInputFragment.setHide();
		}
	}

	@Override
	public void onEditClick() {
		if (mInputFragment != null) {
			clearTitleFocus();
			mInputFragment.setEditOperate("");
			showEditLocationDelay();
		}
	}

	@Override
	public void gotoVote(VoteBean voteBean) {
		GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getVoteUrl(voteBean.getVoteId()), voteBean.getTitle(), false);
	}

	@Override
	public void gotoPreview(CaseAttachmentBean attachBean) {
		// Preview is skipped while an edit mode was active, since that call clears it instead.
		// Pictures open through the adapter; any other subtype is opened as a video by an external
		// viewer.
		if (mAdapter != null && !resetEditOperate()) {
			mAdapter.stopPlay();
			if ("93".equals(attachBean.getvSubType())) {
				gotoPreviewPic(attachBean);
			} else {
				gotoPreviewVideo(attachBean.getContent());
			}
		}
	}

	@Override
	public void stopPlay() {
		if (mAdapter != null) {
			mAdapter.stopPlay();
		}
	}

	@Override
	public void onEdit(String content, int position) {
		KLog.d("onEdit : " + content + " | " + position);
		if (mAdapter != null) {
			mAdapter.stopPlay();
			mAdapter.removeEdit();
		}
		// Storing the position with EDIT mode and prefilling the input makes the next send
		// overwrite this item.
		mEditIndex = position;
		mEditOperate = EDIT_OPERATE_EDIT;
		clearTitleFocus();
		mInputFragment.setEditOperate(content);
		showEditLocationDelay();
	}

	@Override
	public void onReplace(String vSubType, int position) {
		KLog.d("onReplace " + vSubType + " | " + position);
		if (mAdapter != null) {
			mAdapter.stopPlay();
			mAdapter.removeEdit();
		}
		clearTitleFocus();
		mEditIndex = position;
		mEditOperate = EDIT_OPERATE_REPLACE;
		// Pictures and videos get the replace panel, audio switches to recording, and other
		// subtypes get text input.
		switch (vSubType) {
			case "93":
				mInputFragment.setReplaceOperate();
				break;
			case "92":
				mInputFragment.setRecordMode();
				break;
			case "91":
				mInputFragment.setReplaceOperate();
				break;
			default:
				mInputFragment.setEditOperate("");
				break;
		}
		showEditLocationDelay();
	}

	@Override
	public void onInsert(int position) {
		KLog.d("onInsert : " + position);
		if (mAdapter != null) {
			mAdapter.stopPlay();
			// A placeholder edit item is added at the position; the next content is inserted there
			// by INSERT mode.
			mAdapter.insertEditItem(position);
		}
		mEditIndex = position;
		mEditOperate = EDIT_OPERATE_INSERT;
		clearTitleFocus();
		mInputFragment.setEditOperate("");
		showEditLocationDelay();
	}

	@Override
	public void onDelete(int position) {
		KLog.d("onDelete : " + position);
		if (mAdapter != null) {
			mAdapter.stopPlay();
			// Deleting does not change mEditIndex or the edit mode.
			mAdapter.removeData(position);
		}
	}

	private void gotoPreviewPic(CaseAttachmentBean attach) {
		if (mAdapter != null) {
			mAdapter.gotoPreviewPic(attach);
		}
	}

	private void gotoPreviewVideo(String path) {
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setDataAndType(Uri.parse(path), "video/*");
		try {
			startActivity(in);
		} catch (ActivityNotFoundException e) {
			KLog.d("没有找到相关应用");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAdapter != null) {
			mAdapter.stopPlay();
		}
		// Releases the shared video player whenever the activity stops.
		VideoViewManager.instance().releaseVideoPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the autosave loop and drops the handler so no run is posted after destruction.
		if (mCopyHandler != null) {
			mCopyHandler.removeCallbacks(mCopyRunable);
			mCopyHandler = null;
		}
		// The layout listener is removed before unbinding, while scrollView is still bound.
		scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		mUnbinder.unbind();
	}

	/**
	 * Temp-saves only when there are unsaved changes, using empty strings when no title or
	 * category is set; it reschedules itself after each run, so it repeats every five seconds
	 * until the activity is finishing or its callbacks are removed.
	 */
	private class CopyRunnable implements Runnable {

		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			if (!mIsEdit && (TextUtils.isEmpty(caseEditTitle.getText()) ||
					caseEditTitle.getText().toString().equals(mInitTitle))
					&& allowComment.isChecked() == mInitCommentFlg) {
				// 不进行操作
			} else {
				if (mBiz != null) {
					String title = TextUtils.isEmpty(caseEditTitle.getText()) ? "" : caseEditTitle.getText().toString();
					String categoryName = "";
					String categoryId = "";
					if (mCurLabelBean != null) {
						categoryName = mCurLabelBean.getName();
						categoryId = mCurLabelBean.getId();
					}
					mBiz.TempSave(title, categoryName, categoryId, mAdapter.getAllData(), allowComment.isChecked() ? 1 : 0);
				}
			}
			postRunnAble();
		}
	}

	/**
	 * Created with the activity so onCreate can register it and onDestroy remove the same
	 * instance.
	 */
	private CustomOnGlobalLayoutListener mGlobalLayoutListener = new CustomOnGlobalLayoutListener();

	private class CustomOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


		@Override
		public void onGlobalLayout() {
			// A scroll view taller than mLimitHeight shows the input fragment; a shorter one hides
			// it only while the title has focus. With a limit of 1440, a height of 1600 shows it,
			// and 900 hides it when the title is focused.
			if (scrollView != null) {
				int bottom = scrollView.getHeight();
				KLog.d(bottom);
				if (bottom > mLimitHeight) {
					if (mInputFragment != null) {
						mInputFragment.showFragment();
					}
				} else {
					if (mInputFragment != null && caseEditTitle != null && caseEditTitle.hasFocus()) {
						mInputFragment.hideFragment();
					}
				}
			}
		}
	}

}
