/*
 * Thin wrappers that load images into ImageViews through ImageHelper. Each load method uses the
 * application context rather than a caller's context and picks a default drawable for its use:
 * doctor_default for user avatars and channel_logo_default for logos.
 */
package com.galnefen.msu.helper;

import android.widget.ImageView;

import com.galnefen.android.helper.ImageHelper;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;

public class ImageProcessHelper {

    public static String getResizedWidthImgUrl(String url, int width) {
        return ImageHelper.getResizedImgUrl(url, width);
    }

    /**
     * 加载用户头像的图片
     */
    public static void loadUserLogoImg(ImageView imageView, String imgUrl){
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView, imgUrl, R.drawable.doctor_default);
    }

    /**
     * 加载图片
     */
    public static void loadLogoImg(ImageView imageView, String imgUrl, int width, int height) {
        // The sized overload passes no default drawable.
        ImageHelper.loadReSizedImage(AppApplication.getApp().getApplicationContext(), imageView, imgUrl, width, height);
    }

    /**
     * 加载图片
     */
    public static void loadLogoImg(ImageView imageView, String imgUrl) {
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView, imgUrl, R.drawable.channel_logo_default);
    }

    public static void loadLogoImg(ImageView imageView, String imgUrl, int drawableId) {

        // Passes drawableId to ImageHelper together with channel_logo_default as a second
        // drawable.
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView, imgUrl, drawableId, R.drawable.channel_logo_default);
    }
}
