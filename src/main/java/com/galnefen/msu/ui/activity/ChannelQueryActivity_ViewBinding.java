/*
 * Binds twelve view fields of ChannelQueryActivity from a source view by id and attaches a click
 * listener to five of them that calls the activity's onViewClicked. Those five views are kept in
 * their own fields so unbind can detach their listeners as well as null the activity's fields. The
 * one-argument constructor takes the decor view, so the content layout must already be set. A
 * missing view or one of the wrong type fails with an exception naming the field.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;

public class ChannelQueryActivity_ViewBinding implements Unbinder {
    private ChannelQueryActivity target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners.
     */
    private View backBtnClickView;
    private View channelQueryClearClickView;
    private View channelQueryAudioClickView;
    private View channelQueryBackClickView;
    private View clearHistoryClickView;

    public ChannelQueryActivity_ViewBinding(ChannelQueryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChannelQueryActivity_ViewBinding(final ChannelQueryActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are looked up as plain Views first. The same view is then cast for the
        // field and used for the listener, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", BImageView.class);
        backBtnClickView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable step posted
        // to the view has run. Its flag is shared by all such listeners, so two of these buttons
        // cannot both fire from one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is final so the anonymous listener can capture it. Every button sends its
                // own view, and onViewClicked tells them apart by id.
                target.onViewClicked(clicked);
            }
        });
        // Views without a click handler need only a typed lookup and keep no extra reference.
        target.channelQueryEt = Utils.findRequiredViewAsType(source, R.id.channel_query_et, "field 'channelQueryEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.channel_query_clear, "field 'channelQueryClear' and method 'onViewClicked'");
        target.channelQueryClear = Utils.castView(view, R.id.channel_query_clear, "field 'channelQueryClear'", ImageView.class);
        channelQueryClearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.channel_query_audio, "field 'channelQueryAudio' and method 'onViewClicked'");
        target.channelQueryAudio = Utils.castView(view, R.id.channel_query_audio, "field 'channelQueryAudio'", ImageView.class);
        channelQueryAudioClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.channelQueryTextRl = Utils.findRequiredViewAsType(source, R.id.channel_query_text_rl, "field 'channelQueryTextRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.channel_query_back, "field 'channelQueryBack' and method 'onViewClicked'");
        target.channelQueryBack = Utils.castView(view, R.id.channel_query_back, "field 'channelQueryBack'", TextView.class);
        channelQueryBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.clear_history_btn, "field 'clearHistoryBtn' and method 'onViewClicked'");
        target.clearHistoryBtn = Utils.castView(view, R.id.clear_history_btn, "field 'clearHistoryBtn'", ImageView.class);
        clearHistoryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rvLocalhis = Utils.findRequiredViewAsType(source, R.id.rv_localhis, "field 'rvLocalhis'", RecyclerView.class);
        target.llLocalSearch = Utils.findRequiredViewAsType(source, R.id.ll_local_search, "field 'llLocalSearch'", LinearLayout.class);
        target.rvHothis = Utils.findRequiredViewAsType(source, R.id.rv_hothis, "field 'rvHothis'", RecyclerView.class);
        target.llPopSearch = Utils.findRequiredViewAsType(source, R.id.ll_pop_search, "field 'llPopSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChannelQueryActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.channelQueryEt = null;
        target.channelQueryClear = null;
        target.channelQueryAudio = null;
        target.channelQueryTextRl = null;
        target.channelQueryBack = null;
        target.title = null;
        target.clearHistoryBtn = null;
        target.rvLocalhis = null;
        target.llLocalSearch = null;
        target.rvHothis = null;
        target.llPopSearch = null;

        // The listeners hold the activity through the captured target, so removing them stops the
        // views from keeping it alive after unbinding.
        backBtnClickView.setOnClickListener(null);
        backBtnClickView = null;
        channelQueryClearClickView.setOnClickListener(null);
        channelQueryClearClickView = null;
        channelQueryAudioClickView.setOnClickListener(null);
        channelQueryAudioClickView = null;
        channelQueryBackClickView.setOnClickListener(null);
        channelQueryBackClickView = null;
        clearHistoryClickView.setOnClickListener(null);
        clearHistoryClickView = null;
    }
}
