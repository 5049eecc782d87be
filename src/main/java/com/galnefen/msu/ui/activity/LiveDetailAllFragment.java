/*
 * Lists a program's live videos in a vertical RecyclerView and keeps one entry marked as selected.
 * The live type, the video list and the starting index come from the arguments, and the adapter is
 * filled on the first resume after each view creation. switchProgram installs a new list in a
 * fresh adapter, and switchVideo moves the mark to the entry with a given video id. A tap reported
 * through the adapter callback asks the host LiveDetailActivity to play that video. MoveToPosition
 * scrolls a list so that a position reaches the top.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;
import com.galnefen.msu.ui.adapter.LiveDetailAllListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDetailAllFragment extends BaseFragment implements LiveDetailAllListAdapter.Callback {
    /**
     * The list is filled only on the first resume after the view is created, so later resumes
     * keep the adapter's current state.
     */
    private boolean hasResumed = false;
    public static final String KEY_SELECTED_VIDEO_INDEX = "selectedVideoIndex";
    public static final String KEY_VIDEO_LIST = "videoList";
    public static final String KEY_LIVE_TYPE = "liveType";

    private RecyclerView mRecyclerView = null;
    private WrapContentLinearLayoutManager mLinearLayoutManager;

    private int liveType;
    private LiveDetailAllListAdapter allListAdapter;
    private List<ProgramLiveVideoBean> videoList;
    /**
     * Index into videoList of the marked entry; it is reset by switchProgram and updated by
     * switchVideo and by accepted taps.
     */
    private int selectedVideoIndex = 0;

    /**
     * Call this only after the view exists, since mRecyclerView is set in initView. The fresh
     * adapter drops the previous program's items, and the first video becomes selected.
     */
    public void switchProgram(int liveType, List<ProgramLiveVideoBean> videoList) {
        this.liveType = liveType;
        this.videoList = videoList;
        this.selectedVideoIndex = 0;

        allListAdapter = new LiveDetailAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allListAdapter);
        allListAdapter.setCallback(this);

        showVideoListGrid();
    }

    public void switchVideo(String videoId) {
        KLog.i(videoId);
        if (this.videoList == null || this.videoList.size() <= 0) {
            return;
        }

        // The first entry with a matching id wins: with ids ["a","b","c"] and "b", index 1 is
        // selected. When nothing matches, the selection is unchanged.
        for (int i = 0; i < this.videoList.size(); i++) {
            if (this.videoList.get(i).getProgramVideoId().equals(videoId)) {
                this.selectedVideoIndex = i;
                allListAdapter.setLiveVideoListSelectedIdx(this.selectedVideoIndex);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.liveType = bundle.getInt(KEY_LIVE_TYPE);
            Serializable obj = bundle.getSerializable(KEY_VIDEO_LIST);
            if (null != obj) {
                // Unchecked cast; the serialized value must be an ArrayList of
                // ProgramLiveVideoBean.
                this.videoList = (ArrayList<ProgramLiveVideoBean>) obj;
            }
            this.selectedVideoIndex = bundle.getInt(KEY_SELECTED_VIDEO_INDEX, 0);

            KLog.d("liveType:" + this.liveType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_livedetail_all_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView)view. findViewById(R.id.swipe_target);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // With change animations off, an entry that is rebound, for example when the selected
        // index moves, updates without a cross-fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter starts empty and is filled in onResume.
        allListAdapter = new LiveDetailAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allListAdapter);
        allListAdapter.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.hasResumed) {
            this.hasResumed = true;
            showVideoListGrid();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next resume fill the new adapter that initView creates when
        // the view is rebuilt.
        this.hasResumed = false;
    }

    private void showVideoListGrid() {
        // A null or empty list leaves the adapter untouched; after switchProgram, that is the
        // fresh, empty adapter.
        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        allListAdapter.setVideoList(this.videoList);
        allListAdapter.setLiveVideoListSelectedIdx(this.selectedVideoIndex);
    }

    @Override
    public boolean onLiveVideoSwitch(ProgramLiveVideoBean liveVideoBean, int position) {
        Activity activity = getActivity();
        // If the host is not a running LiveDetailActivity, false is returned and the selection
        // stays where it was.
        if (activity != null && !activity.isFinishing() && activity instanceof LiveDetailActivity) {
            ((LiveDetailActivity) activity).switchLiveVideo(
                    liveVideoBean, liveVideoBean.getIsRecord(), liveVideoBean.getLiveName(),
                    liveVideoBean.getStills(), liveVideoBean.getProgramVideoId(), "");

            this.selectedVideoIndex = position;
            return true;
        }

        return false;
    }

    /**
     * The RecyclerView parameter shadows the field of the same name, so any list can be scrolled
     * with its own manager.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            // A visible item is scrolled by its current top offset. With firstItem 3, lastItem 8
            // and n 5, child 2 holds item 5, and scrolling by its top moves it to the top edge.
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }
}
