/*
 * Holds the shared tally for the EditChangedListener instances that guard one button. mSumCount is
 * how many fields must be valid, and mCheckNum is how many currently are; the listeners raise or
 * lower it and set the button's enabled state.
 */
package com.galnefen.msu.component;

import android.widget.Button;

public class EditChangedCounter {
    private Button mBtnAction = null;
    //最少编辑完成次数 ，为一时只需要一个编辑框完成
    private int mSumCount = 0;
    //正在编辑完成次数 ，达到次数则button为可点击
    private int mCheckNum = 0;
    
    /**
     * The tally starts at 0, and the button's current state is not changed here.
     */
    public EditChangedCounter(Button mBtnAction, int mSumCount){
        this.mBtnAction = mBtnAction;
        this.mSumCount = mSumCount;
    }
    
    public Button getmBtnAction() {
        return mBtnAction;
    }
    
    
    public int getmSumCount() {
        return mSumCount;
    }
    
    
    public int getmCheckNum() {
        return mCheckNum;
    }
    
    
    public void setmCheckNum(int mCheckNum) {
        this.mCheckNum = mCheckNum;
    }
    
    
}
