/*
 * Shows a fixed list of name/url links passed in the fragment arguments as a JSON array string,
 * and reports taps to an outside listener. onCreate reads the string, onCreateView inflates the
 * layout and binds the two views, and onViewCreated sets up the list before parsing and loading
 * the data, so the parse runs after the adapter exists. Refresh and load-more are switched off, so
 * the list is filled once. A tap goes from the row holder to MenuLinkListAdapter's listener, which
 * looks up the bean in dataList by position and hands its name and url to the
 * LinkItemClickListener.
 */
package com.galnefen.msu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerItemDecoration;
import com.galnefen.msu.ui.viewholder.MenuLinkItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MenuLinkFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener,RecyclerArrayAdapter.OnErrorListener {

    /**
     * Argument key under which callers put the JSON array text; each element carries "name" and
     * "url" fields.
     */
    public static final String KEY_DATA_CONTENT="data_content_txt";
    /**
     * Stays empty when the fragment has no arguments; if the bundle lacks the key, getString gives
     * null, which initData treats as empty too.
     */
    protected String linkJsonArrayStr ="";
    private MenuLinkListAdapter mAdapter;
    /**
     * Starts as an empty list, so with no JSON the empty view is shown; initData replaces it with
     * the parsed list, or with null when parsing fails. Click handlers index into it by adapter
     * position.
     */
    private List<MenuLinkItemBean> dataList=new ArrayList<>();
    /**
     * Set in onCreateView and released in onDestroyView; unbinding clears both bound view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * May stay null, and clicks are then ignored. It is read at click time, so a listener set
     * after the view exists still takes effect.
     */
    private BaseIPlayerActivity.LinkItemClickListener mLinkItemClickListener=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            linkJsonArrayStr = bundle.getString(KEY_DATA_CONTENT);
            KLog.d("linkJsonArrayStr ="+ linkJsonArrayStr);
        }
        KLog.d();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_history, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
        initData();
    }

    private void initWidget(){
        // Both gestures are off because the whole list arrives in one argument string and nothing
        // more is fetched.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.layout.divider_vertical_view));
        mAdapter = new MenuLinkListAdapter(mContext);
        // The wrapper turns a row position into that bean's name and url; it reads
        // mLinkItemClickListener when a row is clicked, not when the wrapper is installed.
        mAdapter.setmListener(new MenuLinkListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mLinkItemClickListener!=null){
                    mLinkItemClickListener.onItemClick(dataList.get(position).getName(),dataList.get(position).getUrl());
                }
            }
        });

        swipeTarget.setAdapterWithProgress(mAdapter);

    }

    private void initData(){
        // Guards against running before initWidget has created the adapter.
        if(mAdapter!=null){
            if(!TextUtils.isEmpty(linkJsonArrayStr)){
                try {
                    // Example: [{"name":"A","url":"u"}] yields one bean with name A and url u;
                    // keys are matched through the JSONField names.
                    dataList= JSON.parseArray(linkJsonArrayStr,MenuLinkItemBean.class);
                }catch (Exception ex){
                    KLog.e(ex);
                    // A parse failure is logged and leads to the empty view below rather than an
                    // exception leaving this method.
                    dataList=null;
                }
            }
            // One check covers three cases: no JSON (the initial empty list), bad JSON (null) and
            // a valid but empty array all show the empty view.
            if(dataList!=null && dataList.size()>0){
                mAdapter.setData(dataList);
            }else {
                swipeTarget.showEmpty();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Lets the adapter resume its load-more state after the error view is tapped.
        if(mAdapter!=null){
            mAdapter.resumeMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; the binding throws
        // IllegalStateException if unbound a second time.
        unbinder.unbind();
    }

    /**
     * Can be called before or after the view is created; if the adapter already exists the row
     * listener is reinstalled, otherwise initWidget later installs one that reads the same field.
     */
    public void setLinkItemClickListener(BaseIPlayerActivity.LinkItemClickListener listener) {
        this.mLinkItemClickListener = listener;
        if(mAdapter!=null) {
            mAdapter.setmListener(new MenuLinkListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(mLinkItemClickListener!=null){
                        mLinkItemClickListener.onItemClick(dataList.get(position).getName(),dataList.get(position).getUrl());
                    }
                }
            });
        }
    }

    /**
     * Adapter over MenuLinkItemBean items that creates MenuLinkItemViewHolder rows and passes each
     * its name, url, position and the click listener.
     */
    public static class MenuLinkListAdapter extends RecyclerArrayAdapter {

        private MyItemClickListener mListener;

        public void setmListener(MyItemClickListener mListener) {
            this.mListener = mListener;
        }

        public MenuLinkListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuLinkItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or past the data count get no binding here.
            if (position >= getCount()) {
                return;
            }
            // The cast holds because initData only ever sets lists of MenuLinkItemBean.
            MenuLinkItemBean item = (MenuLinkItemBean) getItem(position);
            if (holder instanceof MenuLinkItemViewHolder) {
                ((MenuLinkItemViewHolder) holder).bindViewHolder(getContext(),item.getName(),item.getUrl(),position,mListener);
            }
        }

        public  interface MyItemClickListener{
            void onItemClick(int position);
        }
    }

    /**
     * One link parsed from the JSON array; fastjson fills the fields from the "name" and "url"
     * keys.
     */
    private static class MenuLinkItemBean {

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "url")
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
