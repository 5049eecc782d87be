package com.galnefen.msu.component.wheelview;

public interface OnWheelChangedListener {
    /** The wheel's current item moved from oldValue to newValue (item indexes). */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
