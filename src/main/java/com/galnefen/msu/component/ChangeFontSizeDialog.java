/*
 * Reuses the three-item size menu for the app's text size, routing its small, middle and big
 * choices to the listener's small, middle and large events.
 */
package com.galnefen.msu.component;

import android.app.Activity;

import com.galnefen.android.helper.FontSizeHelper;

/**
 * The size menu for the app's own text size, lit at the current level.
 */
public class ChangeFontSizeDialog extends ChangeWebSizeDialog {

    public interface ChangesizeInterface {
        void largeEvent();

        void smallEvent();

        void middleEvent();

        void larggerEvent();
    }

    public ChangeFontSizeDialog(Activity activity, final ChangesizeInterface listener) {
        super(activity, new ChangesizeInterFace() {
            @Override
            public void smallEvent() {
                listener.smallEvent();
            }

            @Override
            public void middleEvent() {
                listener.middleEvent();
            }

            @Override
            public void bigEvent() {
                listener.largeEvent();
            }
        });
        // The +1 turns the helper's value into the menu's 1-based items, so a stored value of 0
        // lights item 1.
        setLightMenu(FontSizeHelper.getFontSize(activity) + 1);
    }
}
