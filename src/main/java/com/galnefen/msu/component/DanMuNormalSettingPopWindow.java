/*
 * Builds a popup half the screen wide and full height on a dark translucent background, with one
 * label and SeekBar for each row of ROWS. Each bar works in offsets from its row's minimum; a user
 * move converts the offset back to the real value and report sends it to the listener method
 * picked by the row index. Changes made from code, such as the initial setProgress, are not
 * reported.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnefen.msu.R;

/**
 * Side panel of bullet-comment settings, one slider each: opacity 0-100, text size 50-150 (% of
 * normal), lines 1-5, speed 1-5 (1 slowest), place 0 top / 1 bottom. Each move goes to the
 * listener at once.
 */
public class DanMuNormalSettingPopWindow extends PopupWindow {

    public interface OnDanMuSettingListener {
        void onAlpha(int alpha);

        void onTxtSize(int size);

        void onColNum(int colNum);

        void onSpeed(int speed);

        void onTxtLocation(int location);
    }

    /**
     * Each row is {label string id, min, max, start value}; the row order must match the switch in
     * report, since reordering rows changes which listener method hears each bar.
     */
    private static final int[][] ROWS = {{R.string.comp_danmu_alpha, 0, 100, 100}, {R.string.comp_danmu_size, 50, 150, 100},
            {R.string.comp_danmu_lines, 1, 5, 3}, {R.string.comp_danmu_speed, 1, 5, 1}, {R.string.comp_danmu_location, 0, 1, 0}};

    private final OnDanMuSettingListener mListener;

    public DanMuNormalSettingPopWindow(Activity activity, OnDanMuSettingListener listener) {
        super(activity);
        mListener = listener;
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < ROWS.length; i++) {
            // A final copy of the loop index so the listener below can read it.
            final int row = i;
            TextView label = new TextView(activity);
            label.setText(ROWS[i][0]);
            label.setTextColor(0xFFFFFFFF);
            content.addView(label);
            SeekBar bar = new SeekBar(activity);
            bar.setMax(ROWS[i][2] - ROWS[i][1]);
            // The start value as an offset: text size 100 becomes progress 50, and alpha 100
            // becomes progress 100.
            bar.setProgress(ROWS[i][3] - ROWS[i][1]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user moves are reported, so the setProgress call above reaches no
                    // listener.
                    if (fromUser) {
                        // Adds the minimum back: the lines bar at progress 2 reports 3, the size
                        // bar at progress 0 reports 50.
                        report(row, progress + ROWS[row][1]);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(bar);
        }
        setContentView(content);
        // Half the screen width in pixels.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0xCC000000 is black at 204 of 255 opacity; a background is also what lets
        // setOutsideTouchable close the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    private void report(int row, int value) {
        // Without a listener, bar moves do nothing.
        if (mListener == null) {
            return;
        }
        switch (row) {
            case 0:
                mListener.onAlpha(value);
                break;
            case 1:
                mListener.onTxtSize(value);
                break;
            case 2:
                mListener.onColNum(value);
                break;
            case 3:
                mListener.onSpeed(value);
                break;
            // The default branch serves row 4, the place row.
            default:
                mListener.onTxtLocation(value);
                break;
        }
    }
}
