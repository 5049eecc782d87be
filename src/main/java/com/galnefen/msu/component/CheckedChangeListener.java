package com.galnefen.msu.component;

import android.widget.CompoundButton;

/**
 * A check box counted like an EditChangedListener field: checked adds one to the counter (the
 * button enables when all count), unchecked takes it back and disables the button.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final EditChangedCounter mCounter;

    public CheckedChangeListener(EditChangedCounter counter) {
        mCounter = counter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mCounter.setmCheckNum(mCounter.getmCheckNum() + 1);
            if (mCounter.getmCheckNum() == mCounter.getmSumCount()) {
                mCounter.getmBtnAction().setEnabled(true);
            }
        } else {
            mCounter.setmCheckNum(mCounter.getmCheckNum() - 1);
            mCounter.getmBtnAction().setEnabled(false);
        }
    }
}
