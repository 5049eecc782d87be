/*
 * Acts as a TextWatcher that judges one field valid when it is non-empty and within optional
 * minimum and maximum lengths, where -1 means no bound. It reports each change of that verdict to
 * a shared EditChangedCounter, which enables the button once all counted fields are valid and
 * disables it as soon as any becomes invalid. Every callback is also forwarded to an optional
 * custom TextWatcher, and afterTextChanged additionally notifies an OnTextChangedListener.
 */
package com.galnefen.msu.component;

import android.text.Editable;
import android.text.TextWatcher;

public class EditChangedListener implements TextWatcher {
    
    private boolean check = false;
    /**
     * True while this field's valid state is not counted. Flipping it on each transition makes a
     * field add or subtract only once, however many edits keep it valid or invalid.
     */
    private boolean check_ = true;
    
    /**
     * 当前EditText最小长度
     */
    private int mMinLength = -1;
    /**
     * 当前EditText最大长度
     */
    private int mMaxLength = -1;
    
    /**
     * 自定义文本输入事件
     */
    private TextWatcher textWatcher = null;
    private OnTextChangedListener mListener;
    /**
     * Button的计数
     */
    private EditChangedCounter mCounter;
    
    /**
     * @param mMinLength 当前EditText最小长度
     * @param mMaxLength 当前EditText最大长度
     * @param mCounter   Button的计数
     */
    public EditChangedListener(int mMinLength, int mMaxLength, EditChangedCounter mCounter){
        this.mMinLength = mMinLength;
        this.mMaxLength = mMaxLength;
        this.mCounter = mCounter;
    }

    /**
     * With no bounds, any non-empty text counts as valid.
     */
    public EditChangedListener(EditChangedCounter mCounter){
        this(-1, -1, mCounter);
    }
    
    public EditChangedListener setCustomTextWatcher(TextWatcher tw){
        this.textWatcher = tw;
        return this;
    }
    
    public EditChangedListener setTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
        return this;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null)
            textWatcher.afterTextChanged(s);
        if (mListener != null) {
            mListener.onTextChanged(s);
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null)
            textWatcher.beforeTextChanged(s, start, count, after);
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With min 6 and max 16, a length of 5 fails, 6 passes and 17 fails; an empty field always
        // fails.
        int textLenth = s.length();
        //当没有条件限制的时候，非空即为true；当有条件限制的时候判定长度是否在限制范围内且非空，若符合均为true
        check = (mMinLength == -1 || textLenth >= mMinLength)
                && ((mMaxLength == -1
                || textLenth <= mMaxLength)
                && textLenth != 0);
        // With mSumCount 2, the first valid field raises the count to 1 and the button stays off;
        // the second raises it to 2 and enables it. If either then empties, the count drops to 1
        // and the button is disabled.
        if (check && check_) {
            check_ = false;
            mCounter.setmCheckNum(mCounter.getmCheckNum() + 1);
            if (mCounter.getmCheckNum() == mCounter.getmSumCount()) {
                mCounter.getmBtnAction().setEnabled(true);
            }
        }else if(!check && !check_){
            check_ = true;
            mCounter.setmCheckNum(mCounter.getmCheckNum() - 1);
            mCounter.getmBtnAction().setEnabled(false);
        }
        
        // The custom watcher runs after the counter has been updated.
        if (textWatcher != null)
            textWatcher.onTextChanged(s, start, before, count);
    }
    
    public interface OnTextChangedListener {
        void onTextChanged(Editable s);
    }
}
