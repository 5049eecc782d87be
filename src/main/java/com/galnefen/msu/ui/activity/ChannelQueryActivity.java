/*
 * Search screen for channels, with a text field, clear and voice buttons and two two-column grids
 * of ready-made queries: popular searches and local history. Each edit sends MSG_UPDATE_VIEW to
 * mHandler, and handleActMessage answers it by calling upDateViewByData. That method sets isSearch
 * and swaps the clear and voice icons, and isSearch gates both the keyboard search action and the
 * channel_query_back tap. Popular rows come from the stored "hot_search_data" in onCreate and
 * later from HotSearchResultEvent. History is read again from "history_search_data" on each
 * onResume. Every search path ends in gotoQueryResultActivity.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerGridItemDecoration;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.component.WrapContentGridLayoutManager;
import com.galnefen.msu.event.HotSearchResultEvent;
import com.galnefen.msu.helper.SpeechRecognizerHelper;
import com.galnefen.msu.http.bean.PopularSearchBean;
import com.galnefen.msu.http.bean.PopularSearchRowsBean;
import com.galnefen.msu.ui.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * 频道搜索页
 */
public class ChannelQueryActivity extends BaseActivity {
    /**
     * Intent extra key: parseIntent reads the search type under it, and gotoQueryResultActivity
     * passes the type on under the same key.
     */
    public static final String CHANNEL_QUERY_FLAG = "channel_query_flag";

    /**
     * Adapter for the history grid. showLocalSearchHis fills it, and the clear-history dialog
     * empties it.
     */
    private SearchHistoryAdapter localAdapter;
    /**
     * Adapter for the popular grid. showPopSearchData fills it, so it must exist before that
     * method first runs.
     */
    private SearchHistoryAdapter popAdapter;
    private static final int MSG_UPDATE_VIEW = 1000;

    /**
     * Result of ButterKnife.bind in onCreate, released in onDestroy.
     */
    Unbinder mUnbinder;
    /* 搜索类型 */
    private ChannelQueryResultActivity.SearchType mQueryFlag;
    /**
     * Only upDateViewByData changes this, so it follows the text only after the queued
     * MSG_UPDATE_VIEW has been handled.
     */
    private boolean isSearch = false;// 输入框是否有可搜索的内容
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
    @BindView(R.id.clear_history_btn)
    ImageView clearHistoryBtn;
    @BindView(R.id.rv_localhis)
    RecyclerView rvLocalhis;
    @BindView(R.id.ll_local_search)
    LinearLayout llLocalSearch;
    @BindView(R.id.rv_hothis)
    RecyclerView rvHothis;
    @BindView(R.id.ll_pop_search)
    LinearLayout llPopSearch;

    /* 输入变化后刷新界面 */
    private TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The view update is queued instead of run here, so it happens after the edit callback
            // returns. Several quick edits queue several messages, which is harmless because
            // upDateViewByData only reads the current text.
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querychannel_layout);
        // Binding must come before initWidget and initData, which use the bound views.
        mUnbinder = ButterKnife.bind(this);
        initWidget();
        initData();
        // Runs after initData, because showPopSearchData writes into popAdapter. Cached popular
        // rows show at once, before any HotSearchResultEvent arrives.
        showPopSearchData((String) SPUtil.get(this, "hot_search_data", ""));
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // If the extra is absent this stays null, and gotoQueryResultActivity then forwards no
        // type.
        mQueryFlag = (ChannelQueryResultActivity.SearchType) getIntent().getSerializableExtra(
                CHANNEL_QUERY_FLAG);
    }

    public void initWidget() {
        SkinSupportTitleBar.setTitleColorByTheme(title);
        setImmersionTitle(title);
        channelQueryEt.addTextChangedListener(queryTextWatcher);
        channelQueryEt.requestFocus();//获取焦点
        //软件盘确认按钮样式、功能(搜索)
        channelQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When there is no usable text, returning false leaves the keyboard action
                // unhandled by this listener. Returning true after launching the search marks it
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!isSearch){
                        return false;
                    }
                    CommonUtil.hideSoftInputFromWindow(ChannelQueryActivity.this);
                    // Searches with the trimmed text, the same text upDateViewByData tested.
                    gotoQueryResultActivity(channelQueryEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        // Two-column grid. The history grid below is set up the same way.
        rvHothis.setLayoutManager(new WrapContentGridLayoutManager(this,2));
        //设置ItemDecoration
        rvHothis.addItemDecoration(new DividerGridItemDecoration(this));
        //mRecyclerView的item发生变化使用默认动画时需要设置这个属性为false
        ((DefaultItemAnimator)rvHothis.getItemAnimator()).setSupportsChangeAnimations(false);
        popAdapter = new SearchHistoryAdapter();
        // A tap on a popular row searches for that row's query, like typing it and pressing
        // search.
        popAdapter.setListener(new SearchHistoryAdapter.SearchHisItemClickListener() {
            @Override
            public void onItemClick(String query) {
                gotoQueryResultActivity(query);
            }
        });
        rvHothis.setAdapter(popAdapter);

        rvLocalhis.setLayoutManager(new WrapContentGridLayoutManager(this,2));
        //设置ItemDecoration
        rvLocalhis.addItemDecoration(new DividerGridItemDecoration(this));
        //mRecyclerView的item发生变化使用默认动画时需要设置这个属性为false
        ((DefaultItemAnimator)rvLocalhis.getItemAnimator()).setSupportsChangeAnimations(false);
        localAdapter = new SearchHistoryAdapter();
        localAdapter.setListener(new SearchHistoryAdapter.SearchHisItemClickListener() {
            @Override
            public void onItemClick(String query) {
                gotoQueryResultActivity(query);
            }
        });
        rvLocalhis.setAdapter(localAdapter);
    }

    private void showPopSearchData(String bean){
        // Parses the stored or received JSON. The adapter and panel change only when there is at
        // least one row; otherwise the current rows and visibility stay as they are, so an empty
        // result never hides a list already shown.
        PopularSearchBean searchBean = JSON.parseObject(bean, PopularSearchBean.class);
        if (searchBean != null && searchBean.getRows() != null && searchBean.getRows().size() > 0) {
            List<PopularSearchRowsBean> list = searchBean.getRows();
            popAdapter.setData(list);
            if (llPopSearch.getVisibility() != View.VISIBLE) {
                llPopSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLocalSearchHis() {
        // History is a JSON array of the same row type used for popular searches, defaulting to an
        // empty string when nothing is stored.
        String localData = (String)SPUtil.get(this, "history_search_data", "");
        List<PopularSearchRowsBean> localList = JSON.parseArray(localData,PopularSearchRowsBean.class);
        // An empty or missing list leaves the adapter and panel untouched; only the clear-history
        // dialog hides the panel.
        if (localList != null && localList.size() > 0) {
            localAdapter.setData(localList);
            if (llLocalSearch.getVisibility() != View.VISIBLE) {
                llLocalSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    private void gotoQueryResultActivity(String queryStr){
        //跳转到搜索结果页
        Intent intent = new Intent(this, ChannelQueryResultActivity.class);
        intent.putExtra("channel_query_searchstr", queryStr);
        // The type is attached only when one was received, so the result page sees a missing extra
        // rather than a null value.
        if (mQueryFlag != null) {
            intent.putExtra(ChannelQueryActivity.CHANNEL_QUERY_FLAG, mQueryFlag);
        }
        startActivity(intent);
    }

    public void upDateViewByData() {
        // Trimming makes text of only spaces count as empty. For example, "  " sets isSearch false
        // and shows the voice icon, while " abc " sets it true and shows the clear icon.
        if (!TextUtils.isEmpty(channelQueryEt.getText().toString().trim())) {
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
        switch (msg.what) {
            case MSG_UPDATE_VIEW:
                // The only message this screen handles itself. Anything else is left to the base
                // class, which already got it above.
                upDateViewByData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从本地获取历史搜索记录，展示到界面
        showLocalSearchHis();
    }

    /**
     * 销毁Activity及执行退出操作.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared speech recognizer, whose dialog was given this activity and a
        // listener that refers to its views.
        SpeechRecognizerHelper.getInstance().destroy();
        // Unbinding nulls every bound view, so no view may be touched after this point.
        mUnbinder.unbind();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * 响应热门搜索结果事件.
     *
     * @param event 热门搜索结果事件对象
     */
    public void onEventMainThread(HotSearchResultEvent event) {
        KLog.d("Receive HotSearchResultEvent");
        // A null event or empty payload is ignored and leaves the popular panel as it is.
        if (event == null || TextUtils.isEmpty(event.getSearchBean())) {
            return;
        }
        showPopSearchData(event.getSearchBean());
    }

    /**
     * 展示清空搜索历史弹出框
     */
    private void showClearHistoryDialog() {
        // Wipes history only when the positive button is pressed. Cancel just closes the dialog.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(getString(R.string.search_clear_msg));
        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The null check skips the clearing once the views have been unbound. Otherwise
                // the work is posted to the panel so it runs on the main thread.
                if (llLocalSearch != null) {
                    llLocalSearch.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stores an empty string, the same value showLocalSearchHis falls back
                            // to when nothing is saved, and uses the application context so the
                            // write does not depend on this activity.
                            SPUtil.put(AppApplication.getApp(), "history_search_data", "");
                            localAdapter.setData(null);
                            llLocalSearch.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }, getString(R.string.confirm_message));
        commonDialog.setPositiveBtnTextColor(R.color.txt_main_color);
        commonDialog.setCancleButton(null, getString(R.string.cancel_message));
        commonDialog.setCancelBtnTextColor(R.color.txt_sub_color);
        commonDialog.showDialog();
    }

    @OnClick({R.id.back_btn, R.id.clear_history_btn, R.id.channel_query_clear, R.id.channel_query_audio, R.id.channel_query_back})
    public void onViewClicked(View view) {
        // Drops a tap that follows the previous one too closely, on top of the debounced listeners
        // in the view binding.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.channel_query_clear:
                // Clearing the text fires the watcher, which hides the clear icon and shows the
                // voice icon again.
                channelQueryEt.setText(null);
                break;
            case R.id.channel_query_audio:
                // The field is emptied first. The recognized text then replaces it, and the cursor
                // moves to the end so typing continues after it.
                channelQueryEt.setText(null);
                SpeechRecognizerHelper.getInstance().showRecognizerDialog(ChannelQueryActivity.this, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
                    @Override
                    public void onResult(String result) {
                        channelQueryEt.setText(result);
                        channelQueryEt.setSelection(channelQueryEt.length());
                    }
                });
                break;
            case R.id.channel_query_back:
                // Same rule as the keyboard search action: nothing happens without searchable
                // text.
                if (!isSearch) {
                    return;
                }
                gotoQueryResultActivity(channelQueryEt.getText().toString().trim());
                break;
            case R.id.clear_history_btn:
                showClearHistoryDialog();
                break;
        }
    }
}
