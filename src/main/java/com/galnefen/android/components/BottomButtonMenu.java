package com.galnefen.android.components;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.msu.R;

/**
 * Bottom menu of up to two action buttons above a cancel button. An action button shows once
 * added; a tap closes the menu and then runs its listener.
 */
public class BottomButtonMenu extends BottomMenuWindow {

    public BottomButtonMenu(Activity activity) {
        super(activity, R.layout.baseui_bottom_button_menu);
        getContentView().findViewById(R.id.baseui_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void addButtonFirst(MenuClickedListener listener, String text) {
        addButton(R.id.baseui_menu_first, listener, text);
    }

    public void addButtonSecond(MenuClickedListener listener, String text) {
        addButton(R.id.baseui_menu_second, listener, text);
    }

    private void addButton(int id, final MenuClickedListener listener, String text) {
        TextView button = getContentView().findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onMenuClicked();
                }
            }
        });
    }
}
