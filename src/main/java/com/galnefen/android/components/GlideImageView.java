/*
 * Image view with two ways to load a picture from a URL. The one-argument form hands the work to
 * ImageHelper, and the sized form builds its own Glide request. The sized form logs any exception
 * raised while the request is set up, instead of throwing it.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;

/**
 * Image view that loads its picture from a URL through Glide.
 */
public class GlideImageView extends BImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImageUrl(String url) {
        ImageHelper.loadImage(getContext(), this, url);
    }

    /**
     * Decodes the picture at width x height pixels.
     */
    public void loadImageUrl(String url, int width, int height) {
        try {
            // override makes Glide decode at the given width and height instead of the view's
            // size. DiskCacheStrategy.DATA keeps the original download on disk, not the resized
            // result.
            Glide.with(getContext()).load(url)
                    .apply(new RequestOptions().override(width, height).diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(this);
        } catch (Exception e) {
            // Only exceptions thrown while the request is being built are caught here. The load
            // itself runs later, outside this try.
            KLog.e(e);
        }
    }
}
