/*
 * A BaseAdapter over a caller-owned list of strings, showing one built-in simple_list_item_1 row
 * per entry. The list is held by reference, so caller edits appear after notifyDataSetChanged.
 */
package cn.obvolor.ulsd.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The meeting numbers entered before, one row each. */
public class HistoryListAdapter extends BaseAdapter {
	private final List<String> mList;
	private final Context mContext;

	public HistoryListAdapter(List<String> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. The cast below relies on the root of simple_list_item_1 being
		// a TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}
}
