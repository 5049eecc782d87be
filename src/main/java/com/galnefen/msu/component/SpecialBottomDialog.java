/*
 * Bottom menu window that lists SpecialBean items in a RecyclerView. The constructor inflates the
 * layout and attaches a layout manager and the adapter. setData hands the share URL, the items and
 * the click listener to the adapter, and it returns the dialog so calls can be chained before
 * showing it.
 */
package com.galnefen.msu.component;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.adapter.SpecialBottomAdapter;
import com.galnefen.msu.ui.viewholder.SpecialBottomViewHolder;

import java.util.List;

public class SpecialBottomDialog extends BottomMenuWindow {
    private RecyclerView mList;
    private SpecialBottomAdapter mAdapter;

    public SpecialBottomDialog(Activity activity) {
        super(activity);

        setContentView(R.layout.special_bottom_dialog);
        mList = getContentView().findViewById(R.id.list);
        mAdapter = new SpecialBottomAdapter();
        mList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        mList.setAdapter(mAdapter);
    }

    public SpecialBottomDialog setData(String shareUrl, List<SpecialBean> list,
                                       SpecialBottomViewHolder.OnSpecialItemClickListener listener) {
        mAdapter.setData(shareUrl, list, listener);
        return this;
    }
}
