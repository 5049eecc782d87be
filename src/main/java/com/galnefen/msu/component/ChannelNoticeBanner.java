/*
 * Keeps the last notice shown so that only a matching close hides it; an empty notice is ignored
 * and leaves the current one showing.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text notice over a channel's player, prefixed with the channel name; hidden until a
 * notice is shown.
 */
public class ChannelNoticeBanner extends AppCompatTextView {
    private String mChannelId;
    private String mChannelName;
    private String mNotice;

    public ChannelNoticeBanner(Context context) {
        this(context, null);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the view is selected.
        setSelected(true);
        setVisibility(View.GONE);
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void showTextNotice(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The bare text is kept, without the name prefix, so closeTextNotice can match it against
        // the text it is given.
        mNotice = text;
        // The name is read only here, so setting it after a notice is shown doesn't change the
        // line; channel "News" with text "Live" shows "News：Live".
        setText(TextUtils.isEmpty(mChannelName) ? text : mChannelName + "：" + text);
        setVisibility(View.VISIBLE);
    }

    /** Hides the notice if it is the one showing. */
    public void closeTextNotice(String text) {
        if (TextUtils.equals(text, mNotice)) {
            closeBanner();
        }
    }

    public void closeBanner() {
        mNotice = null;
        setVisibility(View.GONE);
    }
}
