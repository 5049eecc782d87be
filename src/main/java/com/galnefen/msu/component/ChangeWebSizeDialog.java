/*
 * Inflates the size menu into a bottom window and sends clicks on its three items and its cancel
 * entry to one click handler. It colours the items so only the current size stands out.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.msu.R;

/**
 * Bottom menu of the three page text sizes (1 small, 2 middle, 3 big); the lit one is the current
 * size. A choice closes the menu and runs its callback.
 */
public class ChangeWebSizeDialog extends BottomMenuWindow implements View.OnClickListener {

    public interface ChangesizeInterFace {
        void smallEvent();

        void middleEvent();

        void bigEvent();
    }

    /**
     * Order matters: index i is menu item i + 1 in setLightMenu.
     */
    private static final int[] ITEMS = {R.id.comp_size_1, R.id.comp_size_2, R.id.comp_size_3};
    private final ChangesizeInterFace mListener;

    public ChangeWebSizeDialog(Activity activity, ChangesizeInterFace listener) {
        super(activity, R.layout.comp_size_menu);
        mListener = listener;
        for (int id : ITEMS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
        getContentView().findViewById(R.id.baseui_menu_cancel).setOnClickListener(this);
    }

    /** Lights item 1, 2 or 3. */
    public void setLightMenu(int item) {
        // Each item gets the theme colour or the plain text colour; an item outside 1 to 3 leaves
        // all of them plain.
        for (int i = 0; i < ITEMS.length; i++) {
            ((TextView) getContentView().findViewById(ITEMS[i])).setTextColor(ContextCompat.getColor(mActivity,
                    i + 1 == item ? R.color.main_theme : R.color.txt_color_2));
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any callback, so every click closes the menu; the cancel entry matches
        // no branch below and only closes it.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.comp_size_1) {
            mListener.smallEvent();
        } else if (id == R.id.comp_size_2) {
            mListener.middleEvent();
        } else if (id == R.id.comp_size_3) {
            mListener.bigEvent();
        }
    }
}
