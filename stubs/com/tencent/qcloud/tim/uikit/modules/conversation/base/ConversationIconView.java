// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/** A conversation's icon: a drawable, or the first of its image URLs. */
public class ConversationIconView extends ImageView {
    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapResId(int resId) {
        setImageResource(resId);
    }

    public void setDefaultImageResId(int resId) {
        setImageResource(resId);
    }

    public void setIconUrls(List<String> urls) {
        if (!urls.isEmpty()) {
            Glide.with(getContext()).load(urls.get(0)).into(this);
        }
    }
}
