/*
 * Binds each line's still image and name, marking the row at the selected index with the text's
 * selected state and a visible live tag. The selection changes either from outside through the
 * setter or after a tap the callback accepts; both paths redraw every row.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;

import java.util.List;

/**
 * All the lines (videos) of a live program, the selected one marked; a tap asks the callback to
 * switch to the line and marks it when it did.
 */
public class LiveDetailAllListAdapter extends RecyclerView.Adapter<LiveDetailAllListAdapter.Holder> {
    private Context mContext;
    private List<ProgramLiveVideoBean> mVideoList;
    /**
     * Starts at 0, so the first line is marked before anything sets the selection.
     */
    private int mSelectedIdx = 0;
    private Callback mCallback;

    public interface Callback {
        /**
         * Returning true means the switch happened, and only then does the tapped row become
         * selected.
         */
        boolean onLiveVideoSwitch(ProgramLiveVideoBean liveVideoBean, int position);
    }

    public LiveDetailAllListAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setVideoList(List<ProgramLiveVideoBean> videoList) {
        mVideoList = videoList;
        // Keeps the old selected index, which may now point past the end of a shorter list or to a
        // different line.
        notifyDataSetChanged();
    }

    public void setLiveVideoListSelectedIdx(int idx) {
        mSelectedIdx = idx;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_allline, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ProgramLiveVideoBean bean = mVideoList.get(position);
        holder.cover.loadImageUrl(bean.getStills());
        holder.name.setText(bean.getLiveName());
        // The selected state drives the colour state list the holder applies to the name.
        holder.name.setSelected(position == mSelectedIdx);
        holder.liveIcon.setVisibility(position == mSelectedIdx ? View.VISIBLE : View.GONE);
        // The listener is rebound on each bind so that it captures this row's current bean and
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, taps do nothing.
                if (mCallback != null && mCallback.onLiveVideoSwitch(bean, position)) {
                    setLiveVideoListSelectedIdx(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives 0 rows instead of throwing.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        GlideImageView cover;
        TextView name;
        TextView liveIcon;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.allline_programCover);
            name = view.findViewById(R.id.allline_programname);
            name.setTextColor(AppCompatResources.getColorStateList(view.getContext(), R.color.color_alllline_tv));
            liveIcon = view.findViewById(R.id.allline_liveicontv);
        }
    }
}
