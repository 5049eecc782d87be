package com.galnefen.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galnefen.android.helper.FontSizeHelper;

/**
 * Text whose size follows the user's text size level (FontSizeHelper): small, middle or large
 * scale the size set in the layout. The level is read again on each setText.
 */
public class VariableSizeTextView extends TextView {
    private static final float[] SCALES = {0.85f, 1f, 1.2f};
    private float mBaseSize;

    public VariableSizeTextView(Context context) {
        this(context, null);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseSize = getTextSize();
        applySize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 0 while the super constructor sets the layout's text.
        if (mBaseSize > 0) {
            applySize();
        }
    }

    private void applySize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseSize * SCALES[FontSizeHelper.getFontSize(getContext())]);
    }
}
