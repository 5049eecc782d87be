/*
 * Presents a list of Contact rows to the DataSet interface, keeping the caller's list by
 * reference, so later changes to that list show through.
 */
package cn.obvolor.ulsd.contacts;

import cn.obvolor.ulsd.util.baseadapter.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts shown by a list, in the order given.
 */
public class ContactSetImp implements DataSet {
	private List<Contact> mData = new ArrayList<Contact>();

	public void setSrcData(List<Contact> data) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		mData = data == null ? new ArrayList<Contact>() : data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
		return mData.get(position);
	}
}
