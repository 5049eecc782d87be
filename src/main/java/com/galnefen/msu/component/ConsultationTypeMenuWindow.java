/*
 * Fills a BottomMenuWindow with a white RecyclerView of consultation categories. setData copies
 * the list, stores the current category and the click listener, then refreshes the adapter. The
 * adapter marks the row whose id equals the current category's id as selected, and hands the
 * listener to each holder it creates. setData returns the window so the call can be chained.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.ui.viewholder.ConsultationTypeMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the consultation categories with the current one selected; a tap goes to the
 * listener, which closes the window.
 */
public class ConsultationTypeMenuWindow extends BottomMenuWindow {
    /**
     * The window's own copy of the categories, so later changes to the caller's list do not reach
     * the adapter until setData runs again.
     */
    private final List<ConsultationCategoryBean> mTypes = new ArrayList<>();
    private ConsultationCategoryBean mCurType;
    private ConsultationTypeMenuViewHolder.OnConsultationItemClickListener mListener;
    private final RecyclerView.Adapter<ConsultationTypeMenuViewHolder> mAdapter =
            new RecyclerView.Adapter<ConsultationTypeMenuViewHolder>() {
                @Override
                public ConsultationTypeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // The listener is read when a holder is created, so holders made before a
                    // later setData keep the listener they were given.
                    return new ConsultationTypeMenuViewHolder(parent, mListener);
                }

                @Override
                public void onBindViewHolder(ConsultationTypeMenuViewHolder holder, int position) {
                    ConsultationCategoryBean bean = mTypes.get(position);
                    // A row is selected only when the current type is set, the row's id is
                    // non-null and the two ids are equal by equals; with no current type, no row
                    // is selected.
                    holder.setData(bean, mCurType != null && bean.getId() != null && bean.getId().equals(mCurType.getId()));
                }

                @Override
                public int getItemCount() {
                    return mTypes.size();
                }
            };

    public ConsultationTypeMenuWindow(Activity activity) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        list.setAdapter(mAdapter);
        setContentView(list);
    }

    public ConsultationTypeMenuWindow setData(ConsultationCategoryBean curType, List<ConsultationCategoryBean> types,
                                              ConsultationTypeMenuViewHolder.OnConsultationItemClickListener listener) {
        mCurType = curType;
        mTypes.clear();
        mTypes.addAll(types);
        mListener = listener;
        // Rebinding every row after the copy applies both the new list and the new selection.
        mAdapter.notifyDataSetChanged();
        return this;
    }
}
