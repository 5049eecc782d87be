/*
 * Bottom tab item that pairs a TabImage icon with a text label, inflated into itself by every
 * constructor. Callers give icon ids for the normal and selected states through setTabIconResource
 * and label colors through a ColorStateList. A free-form string id tells tabs apart. How the
 * selected state looks is left to TabImage and the color list.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.msu.R;

public class BottomTabView extends RelativeLayout {
    private TabImage tabImage;
    private TextView tabTv;
    private String tagId;

    public BottomTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children, so both lookups
        // below search this view's own children.
        View view = inflate(context, R.layout.main_bottom_tab, this);
        tabImage = (TabImage) view.findViewById(R.id.tab_img);
        tabTv = (TextView) view.findViewById(R.id.name_tv);
    }

    public void setTabIconResource(int normalIconId, int selectedIconId){
        tabImage.setIconResource(normalIconId, selectedIconId);
    }

    public TabImage getTabImage() {
        return tabImage;
    }

    public TextView getTabTextView() {
        return tabTv;
    }

    /**
     * tagId is a plain string kept apart from View's own tag.
     */
    public void setTagId(String id) {
        tagId = id;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * A ColorStateList lets the label color follow the view's state, such as selected versus
     * normal.
     */
    public void setTextColor(ColorStateList tabTextColor) {
        tabTv.setTextColor(tabTextColor);
    }
}
