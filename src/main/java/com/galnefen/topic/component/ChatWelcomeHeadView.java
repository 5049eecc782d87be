/*
 * A centered, padded text header that shows the welcome string with the program name filled in.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galnefen.topic.R;

/**
 * 聊天列表顶部的欢迎语
 */
public class ChatWelcomeHeadView extends TextView {

    public ChatWelcomeHeadView(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.topic_chat_welcome_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.topic_chat_name_time));
    }

    public void setData(String programName) {
        // A null name is replaced by "", so the formatted text never shows the word "null".
        setText(getContext().getString(R.string.topic_chat_welcome, programName == null ? "" : programName));
    }
}
