package com.galnefen.player.widget.CustomSeekBar;

/**
 * Drags and progress changes of a CustomSeekBar.
 */
public interface CustomSeekBarListener {
    void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser);

    void onStartTrackingTouch(CustomSeekBar seekBar);

    void onStopTrackingTouch(CustomSeekBar seekBar, boolean fromUser);
}
