package cn.obvolor.ulsd.util.baseadapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one or more data sets, shown one after another.
 */
public abstract class DataAdapter extends BaseAdapter {
	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;
	private final List<DataSet> mDataSets = new ArrayList<DataSet>();

	public DataAdapter(Context context) {
		mContext = context;
	}

	public void addDataSet(DataSet dataSet) {
		mDataSets.add(dataSet);
	}

	/** Puts the set at the index, or after the last when there is none there. */
	public void updateDataSet(int index, DataSet dataSet) {
		if (index < mDataSets.size()) {
			mDataSets.set(index, dataSet);
		} else {
			mDataSets.add(dataSet);
		}
	}

	/** Drops all data sets. */
	public void release() {
		mDataSets.clear();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (DataSet set : mDataSets) {
			count += set.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (DataSet set : mDataSets) {
			if (position < set.getCount()) {
				return set.getItem(position);
			}
			position -= set.getCount();
		}
		return null;
	}
}
