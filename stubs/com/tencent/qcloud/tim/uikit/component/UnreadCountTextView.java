// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The unread badge of a conversation row. */
public class UnreadCountTextView extends TextView {
    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
