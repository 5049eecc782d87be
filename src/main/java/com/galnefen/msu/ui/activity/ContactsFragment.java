/*
 * Shows the contact list with a search box, an A–Z-and-# letter bar and a spinning loading
 * overlay. Becoming visible, or resuming outside search mode, calls initContactsInfo. That method
 * either runs GetContactRunnable or, when no set is cached, calls loadContactsFromDB.
 * loadContactsFromDB builds a ContactSetImp and a LetterInfo list on a new thread and hands both
 * back through mHandler, whose MSG_UPDATAUI branch creates or refreshes the adapter, then calls
 * switchLayout and dismissWaitingDialog. Typing in the search box starts a 400 ms delayed search,
 * clearing it reloads the full list, and the searchMode flag set on every load decides whether the
 * letter bar is shown and whether resume reloads.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.base.MedicalBaseFragment;
import cn.obvolor.ulsd.contacts.Contact;
import cn.obvolor.ulsd.contacts.ContactSetImp;
import cn.obvolor.ulsd.contacts.LetterInfo;
import cn.obvolor.ulsd.contacts.ListViewAdapter;
import cn.obvolor.ulsd.util.CommonUtil;
import cn.obvolor.ulsd.util.SideBar;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.event.ContactUpdateEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.service.GetContactRunnable;
import com.galnefen.msu.ui.FragmentFactory;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Registered with EventBusHelper from onCreate until onDestroy, so onEventMainThread can receive
 * ContactUpdateEvent during that span.
 */
public class ContactsFragment extends MedicalBaseFragment {
    private static final String TAG = "ContactsFragment";

    /**
     * Popup that shows the touched letter; it is handed to the side bar in switchLayout and starts
     * invisible.
     */
    private TextView tvSelect = null;
    public SideBar mSideBar;

    private ListViewAdapter contactAdapter;
    private ListView lvContact;

    /**
     * Set backing the list and item clicks. It is replaced only on the mHandler thread after a
     * load, and onEventMainThread sets it to null so that initContactsInfo loads again.
     */
    private ContactSetImp mContactSetImp = null;
    private TextView titleTv;
    private ImageView title_back;
    private RelativeLayout more_rlt;
    private RelativeLayout rl_title;
    private RotateAnimation mRotateAnimation;
    private LinearLayout ll_title;

    private EditText editText = null;
    private RelativeLayout searchRl;
    private ImageView clearIv = null;
    private View titleLine = null;
    private View fakeTitle;

    //加载动画区域相关
    private LinearLayout loadingView;
    private ImageView loadImg;
    private TextView loadTv;
    private String[] sideBarData;

    /**
     * MSG_UPDATAUI is dispatched directly once a load has posted its results; MSG_TOAST_HINT is
     * sent from the loader thread when a search finds nothing.
     */
    private final int MSG_UPDATAUI = 0x66660000;   // 更新联系人列表
    private final int MSG_TOAST_HINT = 0x66660001;   // 找不到联系人toast提示

    /**
     * Holds one LetterInfo per loaded contact whose first letter is non-empty, in set order.
     * CommonUtil.getLetterPosition searches it when a side-bar letter is touched.
     */
    private List<LetterInfo> letterInfoList = null;

    /**
     * True until the first MSG_UPDATAUI, despite the name; it decides whether that update creates
     * the adapter or refreshes the existing one.
     */
    private boolean isFirstResume = true;

    /**
     * Latest untrimmed search-box text, written by afterTextChanged. searchRunnable reads it when
     * it fires, so a delayed search uses the newest text.
     */
    private String searchStr = "";

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            updateDataList(true, searchStr);
        }
    };

    /**
     * This Handler is bound to the thread that builds the fragment. The loader thread posts
     * its results and MSG_TOAST_HINT here so views are only changed on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATAUI:

                    // The first update builds and attaches the adapter. Later updates release the
                    // adapter's old data and pass the new set to updateDataSet with index 0.
                    if(isFirstResume){
                        isFirstResume = false;
                        initContactAdapter();
                    }else{
                        if(contactAdapter != null){
                            contactAdapter.release();
                            contactAdapter.updateDataSet(0,mContactSetImp);
                        }
                    }

                    // Runs after the adapter step so that the visibility checks see the new set;
                    // the loading overlay is hidden last.
                    switchLayout();

                    dismissWaitingDialog();
                    break;
                case MSG_TOAST_HINT:
                    ToastUtil.showToast("找不到相关成员");
                    break;
            }
        }
    };
    /**
     * Set by every updateDataList call. While true, onResume skips reloading, scrolling leaves the
     * keyboard alone and switchLayout hides the side bar.
     */
    private boolean searchMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册EventBus
        EventBusHelper.registerEvent(this);
    }


    /**
     * 更新标题
     */
    private void updateTitle() {
        if (titleTv != null) {
            // The bean's name is prefixed to the title, so a bean named X gives "X通讯录". The whole
            // step is skipped until createView has set titleTv.
            SpecialBean bean = FragmentFactory.getInstance().getCurShowBean();
            if (bean != null) {
                titleTv.setText(bean.getName() + "通讯录");
            } else {
                titleTv.setText("通讯录");
            }

        }
    }

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState){
        View view = View.inflate(getActivity(), R.layout.contacts_fragment,null);
        fakeTitle = view.findViewById(R.id.fakeTitle);
        boolean visible = false;
        // The back button is visible only when the arguments carry key_show_back_btn as true;
        // otherwise it is INVISIBLE and still keeps its space.
        if(getArguments() != null){
            visible = getArguments().getBoolean("key_show_back_btn",false);
        }

        // 适配刘海屏幕
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        // fakeTitle must already be found here, because ImmersionBar.setTitleBar fits that view to
        // the status bar height.
        setImmersionBarTitle();

        rl_title = (RelativeLayout)view.findViewById(R.id.rl_title);
        titleTv = (TextView)view.findViewById(R.id.titleTv);
        title_back = (ImageView)view.findViewById(R.id.back_btn);
        more_rlt = (RelativeLayout)view.findViewById(R.id.more_rlt);

        title_back.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        more_rlt.setVisibility(View.INVISIBLE);
        rl_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Closes the whole host activity, not just this fragment.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });

        more_rlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        searchRl = (RelativeLayout) view.findViewById(R.id.channel_query_text_rl);
        editText = (EditText) view.findViewById(R.id.channel_query_et);
        clearIv = (ImageView) view.findViewById(R.id.channel_query_clear);
        titleLine = view.findViewById(R.id.title_line);
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon, cancels any
                // pending search and reloads the full list.
                editText.setText("");
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editText.getEditableText().toString();

                    CustomLog.d(TAG,"开始搜索 key:"+key.trim());
                    // Whitespace-only input gives a hint toast and no query.
                    if(TextUtils.isEmpty(key.trim())){
                        ToastUtil.showToast("请输入有效字符后，再点击搜索");
                    }else{
                        ToastUtil.showToast("搜索字符："+key.trim());
                        // Runs at once with the trimmed key, unlike the delayed search from
                        // typing, which reads the untrimmed searchStr.
                        updateDataList(true,key.trim());
                    }

                    // Returning true consumes the search action; other editor actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchStr = editText.getEditableText().toString();
                if (TextUtils.isEmpty(searchStr.trim())) {
                    // Cancels a pending delayed search, so an old key cannot run after the box was
                    // emptied.
                    mHandler.removeCallbacks(searchRunnable);
                    clearIv.setVisibility(View.INVISIBLE);
                    updateDataList(false,"");
                }else{

                    clearIv.setVisibility(View.VISIBLE);
                    autoSearchWithDelayed();

                }

            }
        });

        // 等待动画
        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        loadTv = (TextView) view.findViewById(R.id.tv_animation);
        loadImg = (ImageView) view.findViewById(R.id.btn_animation);
        // 等待动画点击屏蔽
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSideBar = (SideBar) view.findViewById(R.id.sidebar_contact_fragment);
        tvSelect = (TextView) view.findViewById(R.id.fragment_tvselect);
        tvSelect.setVisibility(View.INVISIBLE);

        lvContact = (ListView) view.findViewById(R.id.fragment_listView);
        // The clicked position indexes mContactSetImp directly, so the adapter and that set must
        // hold the same order. The contact's detail object and a fixed marker extra go to
        // ContactCardActivity.
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ContactCardActivity.class);
                intent.putExtra("contact", ((Contact) mContactSetImp.getItem(position)).toContactDetailObj());
                intent.putExtra("contactFragment", "contactFragment");
                startActivity(intent);
            }
        });

        lvContact.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Outside search mode, any scroll-state change moves focus to the search row and
                // hides the soft keyboard. In search mode the keyboard stays open.
                if(!searchMode){
                    searchRl.requestFocus();
                    CommonUtil.hideSoftInputFromWindow(getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // 26 letters plus "#", passed to the side bar once per created view.
        sideBarData = new String[]{"A", "B", "C",
                "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", "#"
        };
        if (mSideBar != null) {
            mSideBar.setLetter(sideBarData);
        }

        return view;
    }

    /**
     * Each keystroke removes the pending search and posts it again, so typing "a", "b", "c" 100 ms
     * apart runs one search 400 ms after the "c".
     */
    private void autoSearchWithDelayed(){
        if( mHandler != null){
            mHandler.removeCallbacks(searchRunnable);
            mHandler.postDelayed(searchRunnable,400);
        }
    }

    /**
     * 在目录tab中使用setUserVisibleHint方法感知该tab切换状态,相应刷新通讯录数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers may call this before createView, which is why the hidden branch checks searchRl
        // for null. updateTitle and showWaitingDialog guard their views the same way.
        super.setUserVisibleHint(isVisibleToUser);
        CustomLog.d(TAG,"setUserVisibleHint(), isVisibleToUser =" + isVisibleToUser);
        if(isVisibleToUser){
            updateTitle();
            initContactsInfo();
        }else if(searchRl != null){
            searchRl.requestFocus();
            CommonUtil.hideSoftInputFromWindow(getActivity());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initContactAdapter() {
        CustomLog.i(TAG, "initContactAdapter()");
        // Uses the application context. When the set is null, the adapter is created but never
        // attached to the list.
        contactAdapter = new ListViewAdapter(MedicalApplication.getContext());
        if(mContactSetImp != null){
            contactAdapter.addDataSet(mContactSetImp);
            lvContact.setAdapter(contactAdapter);
        }else {
            CustomLog.e(TAG, "mContactSetImp is null");
        }

        CustomLog.i(TAG, "initContactAdapter");
    }

    /**
     * 根据通讯录是否有数据,控制联系人列表listView和侧边栏的显示或隐藏
     */
    private void switchLayout() {
        CustomLog.i(TAG, "switchLayout");

        // The letter listener is set again on every update; each call replaces the previous one.
        mSideBar.setTextView(tvSelect);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                CustomLog.d(TAG, "onTouchingLetterChanged, s ="+s);

                // A result of -1 leaves the list where it is, but the side bar background still
                // changes.
                int position = CommonUtil.getLetterPosition(letterInfoList, s);
                if (position != -1) {
                    lvContact.setSelection(position);
                }
                mSideBar.setBackgroundColor(Color.parseColor("#e3e4e5"));
            }
        });

        // A null or empty set hides both the list and the side bar.
        if (mContactSetImp != null) {
            if (mContactSetImp.getCount() == 0) {
                lvContact.setVisibility(View.INVISIBLE);
                mSideBar.setVisibility(View.INVISIBLE);
            } else {
                lvContact.setVisibility(View.VISIBLE);
                mSideBar.setVisibility(View.VISIBLE);
            }
        } else {
            lvContact.setVisibility(View.INVISIBLE);
            mSideBar.setVisibility(View.INVISIBLE);
        }

        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }

        // Search results never show the side bar, even when they contain contacts.
        if(searchMode){
            mSideBar.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 获取联系人列表数据
     *
     */
    private void updateDataList(boolean isSearch,String key) {

        // Both branches go through loadContactsFromDB. An empty key makes it read
        // GetContactRunnable's in-memory list instead of querying LitePal.
        if(isSearch){ //搜索模式
            searchMode = true;

            loadContactsFromDB(key);
        }else{ //普通模式
            searchMode = false;
            loadContactsFromDB("");
        }
    }


    private void showWaitingDialog(String hint) {
        // Built once and reused: a full turn about the image centre every 800 ms, repeating with
        // no end at constant speed.
        if(mRotateAnimation==null){
            mRotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            mRotateAnimation.setFillAfter(false);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setDuration(800);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadTv.setText(hint);

            loadImg.startAnimation(mRotateAnimation);
        }
    }

    private void dismissWaitingDialog() {

        if (loadingView != null) {
            // Clearing the animation stops the infinite rotation, which would otherwise keep
            // running while the overlay is hidden.
            loadImg.clearAnimation();

            loadingView.setVisibility(View.GONE);
        }
    }

    private void initContactsInfo() {
        CustomLog.i(TAG, "initContactsInfo()");
        // If GetContactRunnable has not yet initialised, it is run on the calling thread and the
        // spinner is shown afterwards. If it has, a load starts only when no set is cached;
        // otherwise nothing happens.
        if(!GetContactRunnable.isHasInit()) {
            new GetContactRunnable().run();
            showWaitingDialog("正在更新通讯录数据");

        } else if(mContactSetImp == null) {
            showWaitingDialog("正在加载通讯录数据");
            loadContactsFromDB("");
        }
    }

    private void loadContactsFromDB(final String searchKey) {
        // No load starts once the host activity is missing or finishing.
        if(getActivity()!=null && !getActivity().isFinishing()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                        KLog.d(GetContactRunnable.TAG, "start load contact db ---------");


                        List<Contact> tmpCacheList = null;
                        // 查询全部数据和搜索查询的数据，分开处理
                        if(!TextUtils.isEmpty(searchKey)){
                            List<Contact> searchList =
                                    LitePal.where("name like ?","%"+searchKey+"%").order("pinyin asc").limit(20).find(Contact.class);
                            if (searchList != null && searchList.size() != 0) {
                                // 数据排序
                                tmpCacheList = GetContactRunnable.sortListData(searchList);
                            } else {
                                // With no match, only the toast is sent. mContactSetImp, the list
                                // and the overlay stay as they were.
                                mHandler.sendEmptyMessage(MSG_TOAST_HINT);
                                KLog.d(GetContactRunnable.TAG, "end search contact db , no find");
                                return;
                            }
                        }else{
                            tmpCacheList = GetContactRunnable.getMemoryContactList();
                        }


                        KLog.d(GetContactRunnable.TAG, "end query contact db, count = " + tmpCacheList.size());
                        final ContactSetImp newSet = new ContactSetImp();
                        newSet.setSrcData(tmpCacheList);

                        KLog.d(GetContactRunnable.TAG, "after sort data ---------");


                        //总通讯录排序后数据
                        final List<LetterInfo> newLetters = new ArrayList<LetterInfo>();
                        // A contact whose first letter from ListViewAdapter.getFirstName is empty
                        // gets no LetterInfo, so this list can be shorter than the set.
                        if (newSet != null && newSet.getCount() > 0) {
                            for (int i = 0; i < newSet.getCount(); i++) {
                                Contact contact = (Contact) newSet.getItem(i);
                                if(!TextUtils.isEmpty(ListViewAdapter.getFirstName(contact))){
                                    LetterInfo letterInfo = new LetterInfo() {
                                    };
                                    letterInfo.setLetter(ListViewAdapter.getFirstName(contact));
                                    newLetters.add(letterInfo);
                                }
                            }
                        }
                        KLog.d(GetContactRunnable.TAG, "end load contact db ---------");

                        // The fields are assigned inside a Runnable posted to mHandler, so they
                        // change only on that thread. dispatchMessage then calls handleMessage
                        // synchronously in the same run instead of queuing a second message.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mContactSetImp = newSet;
                                letterInfoList = newLetters;
                                mHandler.dispatchMessage(mHandler.obtainMessage(MSG_UPDATAUI));
                            }
                        });

                }
            }).start();

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        CustomLog.d(TAG, "onResume()");
        updateTitle();

        // While a search is shown, resuming keeps the results and does not reload the full list.
        if(!searchMode){
            initContactsInfo();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        CustomLog.i(TAG, "onDestroy");

        super.onDestroy();
        // 解注册EventBus
        EventBusHelper.unRegisterEvent(this);
    }

    @Override
    public void onStop() {
        CustomLog.i(TAG, "onStop");
        super.onStop();
    }

    public void onEventMainThread(ContactUpdateEvent event){
        KLog.i( "Received ContactUpdateEvent");
        // Only events whose contact is null trigger this step. The overlay is hidden first, then
        // the cached set is dropped so that initContactsInfo either runs GetContactRunnable or
        // reloads from the in-memory list.
        if (event != null && event.getContact() == null) {
            dismissWaitingDialog();
            // 清空联系人集合对象，强制触发新的查询
            mContactSetImp = null;
            initContactsInfo();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from started activities are only logged.
        CustomLog.d(TAG, "resultfrom" + resultCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initImmersionBar() {
        // The status bar font colour follows the application-wide dark setting each time the bar
        // is initialised.
        ImmersionBar.with(this)
                .statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark())
                .init();
    }

    private void setImmersionBarTitle() {
        ImmersionBar.setTitleBar(getActivity(), fakeTitle);
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning true enables ImmersionBar handling for this fragment, and with it
        // initImmersionBar.
        return true;
    }
}
