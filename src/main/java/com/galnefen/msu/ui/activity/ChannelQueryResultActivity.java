/*
 * Shows search results for a query string as a tab per content type, with an edit box for running
 * new searches. onCreate reads the search type and string from the intent, then initData orders
 * the tabs and initWidget fills the pager through ChannelQueryAdapter. A submitted query goes
 * through doSearch, which clears the adapter's fragments and reattaches it with the new string.
 * saveSearchRecord keeps a most-recent-first keyword history as JSON in shared preferences. Edits
 * to the box post MSG_UPDATE_VIEW, and handleActMessage uses it to swap the clear and microphone
 * icons.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.helper.SpeechRecognizerHelper;
import com.galnefen.msu.http.bean.PopularSearchRowsBean;
import com.galnefen.msu.ui.adapter.ChannelQueryAdapter;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryResultActivity extends BaseActivity {

    public static final String CHANNEL_QUERY_FLAG = "channel_query_flag";
    public static final String CHANNEL_QUERY_SEARCHSTR = "channel_query_searchstr";

    @BindView(R.id.back_btn)
    BImageView backBtn;
    @BindView(R.id.channel_query_et)
    EditText channelQueryEt;
    @BindView(R.id.channel_query_clear)
    ImageView channelQueryClear;
    @BindView(R.id.channel_query_audio)
    ImageView channelQueryAudio;
    @BindView(R.id.channel_query_text_rl)
    RelativeLayout channelQueryTextRl;
    @BindView(R.id.channel_query_back)
    TextView channelQueryBack;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.querypager)
    ViewPager querypager;

    /**
     * The tab titles come from toString, so the constructor argument is the text shown on each
     * tab.
     */
    public enum SearchType {
        SEARCH_LIVE("直播"),
        SEARCH_VIDEO("视频"),
        SEARCH_ARTICLE("文章"),
        SEARCH_CASE("病例"),
        SEARCH_FILE("文件");

        private String title;

        SearchType(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Read from the intent in onCreate; it decides only whether the case tab comes first or last.
     */
    private SearchType queryFlag;
    private List<SearchType> clasifyNameList = new ArrayList<>();
    private ChannelQueryAdapter mAdapter = null;

    Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_layout);
        mUnbinder = ButterKnife.bind(this);

        // The extras must be read before initData and initWidget, because both use queryFlag and
        // searchStr.
        queryFlag = (SearchType) getIntent().getSerializableExtra(CHANNEL_QUERY_FLAG);
        searchStr = getIntent().getStringExtra(CHANNEL_QUERY_SEARCHSTR);

        initData();
        initWidget();
    }

    /**
     * Builds four tabs. For SEARCH_CASE the order is [CASE, LIVE, VIDEO, ARTICLE]; for any other
     * flag, including null, it is [LIVE, VIDEO, ARTICLE, CASE].
     */
    private void initData() {
        clasifyNameList.add(SearchType.SEARCH_LIVE);
        clasifyNameList.add(SearchType.SEARCH_VIDEO);
        clasifyNameList.add(SearchType.SEARCH_ARTICLE);
        if (queryFlag == SearchType.SEARCH_CASE) {
            clasifyNameList.add(0, SearchType.SEARCH_CASE);
        } else {
            clasifyNameList.add(SearchType.SEARCH_CASE);
        }
    }

    public void initWidget() {

        SkinSupportTitleBar.setTitleColorByTheme(title);
        setImmersionTitle(title);

        channelQueryEt.addTextChangedListener(queryTextWatcher);
        channelQueryEt.setFocusable(true);
        channelQueryEt.setSelection(0);

        CommonUtil.showSoftInputFromWindow(this);
        // Setting the limit to the tab count (4) keeps every result page alive while the user
        // switches tabs.
        querypager.setOffscreenPageLimit(clasifyNameList.size());

        // Only a non-empty incoming query is recorded in history and behaviour stats;
        // TextUtils.isEmpty also covers a null extra.
        if (!TextUtils.isEmpty(searchStr)) {
            saveSearchRecord(searchStr);
            CollectBehaviorManager.getInstance().search(searchStr);
        }

        mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), clasifyNameList, searchStr);
        // The watcher is already attached, so this setText triggers it and shows the right icon
        // for the initial text.
        channelQueryEt.setText(searchStr);
        channelQueryEt.setSelection(channelQueryEt.length());
        querypager.setAdapter(mAdapter);
        tabLayout.setViewPager(querypager);
        channelQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank query makes doSearch return false, which leaves the keyboard action
                // unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return doSearch();
                }
                return false;
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.channel_query_clear, R.id.channel_query_audio, R.id.channel_query_back})
    public void onViewClicked(View view) {
        // Taps that come too quickly after one another are dropped before any branch runs.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.channel_query_clear:
                channelQueryEt.setText(null);
                break;
            case R.id.channel_query_audio:
                // Clears the box before the dialog opens; the recognized text then replaces it,
                // with the cursor moved to the end.
                channelQueryEt.setText(null);
                SpeechRecognizerHelper.getInstance().showRecognizerDialog(this, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
                    @Override
                    public void onResult(String result) {
                        channelQueryEt.setText(result);
                        channelQueryEt.setSelection(channelQueryEt.length());
                    }
                });
                break;
            case R.id.channel_query_back:
                doSearch();
                break;
            default:
                break;
        }
    }

    private String searchStr = "";

    /**
     * Reads the trimmed text from the box, so it works whether it is started from the keyboard
     * action or from channel_query_back. Blank input stops after the keyboard is hidden. Otherwise
     * the pager is emptied, the adapter's fragments are cleared and the tab is reset before the
     * new string is set. Setting the same adapter again makes the pager build fresh pages for the
     * new query.
     */
    private boolean doSearch() {
        CommonUtil.hideSoftInputFromWindow(this);
        String searchStr = channelQueryEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            return false;
        }
        saveSearchRecord(searchStr);
        CollectBehaviorManager.getInstance().search(searchStr);

        querypager.removeAllViews();
        mAdapter.clearFragments();
        tabLayout.resetCurrentTab();
        mAdapter.setSerchStr(searchStr);
        querypager.setAdapter(mAdapter);
        tabLayout.setViewPager(querypager);
        return true;
    }

    /**
     * History is a JSON array of PopularSearchRowsBean kept under "history_search_data". An
     * existing keyword moves to the front, and a new one is inserted at the front. For example
     * [a,b,c] becomes [b,a,c] after searching "b" and [d,a,b,c] after searching "d".
     */
    private void saveSearchRecord(String searchStr) {
        String content = (String) SPUtil.get(this, "history_search_data", "");
        List<PopularSearchRowsBean> historyList = JSON.parseArray(content, PopularSearchRowsBean.class);
        boolean exist = false;
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                PopularSearchRowsBean popularSearchRowsBean = historyList.get(i);
                if (searchStr.equals(popularSearchRowsBean.getKeyword())) {
                    // The loop exits right after the list changes, so removing and reinserting
                    // during iteration never skips an element.
                    historyList.remove(popularSearchRowsBean);
                    historyList.add(0, popularSearchRowsBean);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                PopularSearchRowsBean popularSearchRowsBean = new PopularSearchRowsBean();
                popularSearchRowsBean.setKeyword(searchStr);
                historyList.add(0, popularSearchRowsBean);
            }
        } else {
            historyList = new ArrayList<>();
            PopularSearchRowsBean popularSearchRowsBean = new PopularSearchRowsBean();
            popularSearchRowsBean.setKeyword(searchStr);
            historyList.add(0, popularSearchRowsBean);
        }
        if (historyList != null) {
            //最多保存10条
            if (historyList.size() > 10) {
                // Keeps the ten newest entries. With ten stored and a new keyword added, the
                // eleventh, the oldest, is dropped.
                historyList = historyList.subList(0, 10);
            }
            SPUtil.put(AppApplication.getApp(), "history_search_data", JSON.toJSONString(historyList));
        }
    }

    private TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Updates go through a message rather than being applied here; handleActMessage
            // matches MSG_UPDATE_VIEW.
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    };

    private boolean isSearch = false;

    /**
     * Non-blank text shows the clear icon and hides the microphone; blank or whitespace-only text
     * does the reverse.
     */
    public void upDateViewByData() {
        String searchStr = channelQueryEt.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            isSearch = true;
            channelQueryClear.setVisibility(View.VISIBLE);
            channelQueryAudio.setVisibility(View.GONE);
        } else {
            isSearch = false;
            channelQueryClear.setVisibility(View.GONE);
            channelQueryAudio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        if (msg.what == MSG_UPDATE_VIEW) {
            upDateViewByData();
        }
    }

    private static final int MSG_UPDATE_VIEW = 1000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared recognizer helper before the views are unbound.
        SpeechRecognizerHelper.getInstance().destroy();
        mUnbinder.unbind();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
