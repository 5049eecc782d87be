/*
 * A RecyclerView adapter over a caller-owned list of MeetingItem. Each row shows the topic, then a
 * formatted line with the number, creator name and start time. A tap passes the row's item to the
 * listener from setOnItemClickListener, if one is set.
 */
package cn.obvolor.ulsd.meeting.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.jmeetingsdk.MeetingItem;
import cn.obvolor.ulsd.R;

import java.util.List;

/** The current meetings: topic, then number, maker and start; a tap hands the meeting to the listener. */
public class MeetingListAdapter extends RecyclerView.Adapter<MeetingListAdapter.Holder> {
	private final List<MeetingItem> mList;
	private final Context mContext;
	/**
	 * May be null, or set after rows are bound, because the click handler reads it at tap time.
	 */
	private OnRecyclerViewItemClickListener mListener;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, MeetingItem data);
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView topic, info;

		Holder(View view) {
			super(view);
			topic = (TextView) view.findViewById(R.id.meet_item_topic);
			info = (TextView) view.findViewById(R.id.meet_item_info);
		}
	}

	public MeetingListAdapter(List<MeetingItem> list, Context context) {
		mList = list;
		mContext = context;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.meet_item_meeting, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final MeetingItem item = mList.get(position);
		holder.topic.setText(item.topic);
		holder.info.setText(mContext.getString(R.string.meet_item_info, item.meetingId, item.creatorName,
				DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(item.createTime) * 1000)));
		// A new handler on each bind captures this row's item, so a recycled view never reports
		// the previous row's meeting.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time, so taps made before a listener is set are ignored.
				if (mListener != null) {
					mListener.onItemClick(v, item);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}
}
