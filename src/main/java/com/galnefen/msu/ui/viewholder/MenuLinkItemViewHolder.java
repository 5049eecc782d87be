/*
 * Shows one menu link as a button in a list. The constructor inflates the col_menu_link_item
 * layout into the parent and finds the button. bindViewHolder sets the label and forwards clicks
 * to the given listener together with the row position.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.ui.activity.MenuLinkFragment;

public class MenuLinkItemViewHolder extends BaseViewHolder<ColumnContentBean> {
    public Button nameTv;

    public MenuLinkItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_menu_link_item, parent, false));
        nameTv = (Button) itemView.findViewById(R.id.name);

    }

    /**
     * pos is captured at bind time, so the listener receives the position from the last bind. A
     * null listener leaves clicks with no effect.
     */
    public void bindViewHolder(Context context, String name, String id, final int pos,
                               final MenuLinkFragment.MenuLinkListAdapter.MyItemClickListener clickListener) {
        nameTv.setText(name);

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onItemClick(pos);
                }
            }
        });
    }
}
