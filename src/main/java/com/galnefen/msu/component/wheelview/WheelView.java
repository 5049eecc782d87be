/*
 * Backs the wheel with NumberPicker values 0 to count−1 and shows the adapter's strings in place
 * of those numbers. Value changes reported by the picker's own listener go to notifyChanged, and
 * so do changes made through setCurrentItem. notifyChanged calls each registered listener in the
 * order added.
 */
package com.galnefen.msu.component.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.galnefen.msu.component.wheelview.adapter.StringWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel of an adapter's items, on the platform NumberPicker (which shows three at a time).
 * Every change of the current item, by hand or by setCurrentItem, goes to the changing listeners.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
    }

    public void setViewAdapter(StringWheelAdapter adapter) {
        // Clearing the displayed values first keeps the old, possibly shorter array from being
        // used with the new range.
        setDisplayedValues(null);
        setMinValue(0);
        // Five items give the range 0 to 4; an empty adapter still gives 0 to 0.
        setMaxValue(Math.max(0, adapter.getItemsCount() - 1));
        setDisplayedValues(adapter.getItems());
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        // setValue does not call the picker's own change listener, so the change is reported here,
        // only when the value really moved and with the value the picker settled on.
        setValue(index);
        if (old != getValue()) {
            notifyChanged(old, getValue());
        }
    }

    /** NumberPicker always shows three items. */
    public void setVisibleItems(int count) {
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mListeners.remove(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add or remove listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
