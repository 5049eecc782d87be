/*
 * Loads images into ImageViews through Glide and rewrites image URLs so that two specific CDN
 * domains return images resized on the server. getResizedImgUrl appends an image-processing query
 * to matching URLs, and both resized loaders feed its result to Glide with a square override size.
 * Every loader caches the fetched source data on disk, and catches and logs any exception raised
 * while building the request. Two more methods switch an ImageView between grayscale and normal
 * colour.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

public class ImageHelper {
    /**
     * 实时压缩生成的图片
     */
    public static String getResizedImgUrl(String src, int width) {
        // Null or empty input is logged and returned unchanged.
        if (!TextUtils.isEmpty(src)) {
            // The lower-cased copy is used only for matching; text is appended to the original
            // src, so its case is kept.
            String url = src.toLowerCase();
            // Matches http or https URLs whose host ends in one of the two listed names under
            // .com. URLs that already contain cmd=imageprocess are skipped, so the parameter is
            // never added twice.
            if (CommonUtil.checkRegexMatch("^(https|http)://.+\\.(butel|homecdn)\\.com.*", url) && !url.contains("cmd=imageprocess")) {
                // Uses ? when the URL has no query yet and & otherwise. For example, a matching
                // URL ending in /a.png with width 300 becomes
                // .../a.png?cmd=imageprocess/processtype/2/format/webp/quality/80/width/300 on API
                // 17 and above.
                if (!url.contains("?")) {
                    src = src + "?";
                } else {
                    src = src + "&";
                }
                // WebP output is requested only from API 17 (JELLY_BEAN_MR1) upward; older devices
                // get JPEG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    src = src + "cmd=imageprocess/processtype/2/format/webp/quality/80/width/" + width;
                } else {
                    //格式设置为JPG
                    src = src + "cmd=imageprocess/processtype/2/format/jpg/quality/80/width/" + width;
                }
            }
        }

        KLog.d("getResizedWidthImgUrl:" + src);
        return src;
    }


    /**
     * 实时获取生成的图
     */
    public static void loadImage(Context context, ImageView image, final String src) {
        try {
            // DATA keeps the original downloaded bytes on disk, not the resized or transformed
            // result, so transformations are redone from the cached source on each load.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

            // Glide.with throws when given an Activity that is already destroyed; the catch logs
            // that failure instead of letting it crash the caller.
            Glide.with(context)
                    .load(src)
                    .apply(options)
                    .into(image);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 获取本地Drawbale
     */
    public static void loadImage(Context context, ImageView image, final Drawable src) {
        try {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context)
                    .load(src)
                    .apply(options)
                    .into(image);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 获取本地二进制数据
     */
    public static void loadImage(Context context, ImageView image, final byte[] src) {
        try {

            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context)
                    .load(src)
                    .apply(options)
                    .into(image);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 获取实时压缩后的图
     *
     * @param distanceLong 获取压缩的变长
     */
    public static void loadReSizedImage(Context context, ImageView image, String src, int distanceLong, int defaultImg) {
        src = getResizedImgUrl(src, distanceLong);
        loadImage(context, image, src, distanceLong, defaultImg);
    }

    /**
     * Like loadReSizedImage, it sends the rewritten URL and a width×width override, but it sets no
     * placeholder, error image or explicit crop.
     */
    public static void loadResizedImage(Context context, ImageView imageView, String src, int width) {
        try {
            RequestOptions options = new RequestOptions().override(width, width)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context)
                    .load(getResizedImgUrl(src, width))
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 直接加载图片文件
     */
    public static void loadImage(Context context, ImageView image, final String src, int defaultImg) {
        try {
            // The same resource is shown while loading and again if the load fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(defaultImg)
                    .error(defaultImg);
            Glide.with(context)
                    .load(src)
                    .apply(options)
                    .into(image);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 加载特定大小的图
     */
    public static void loadImage(Context context, ImageView image, String src, int distanceLong, int defaultImg) {
        try {
            // centerCrop scales the image to fill the square and trims the overflow, so the result
            // is always distanceLong on both sides.
            RequestOptions options = new RequestOptions().override(distanceLong, distanceLong)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .placeholder(defaultImg)
                    .error(defaultImg);
            Glide.with(context)
                    .load(src)
                    .apply(options)
                    .into(image);
        } catch (Exception e) {
            KLog.e(e);
        }

    }

    /**
     * Saturation 0 removes all colour; the filter stays on the view until setImageColor2Nor clears
     * it.
     */
    public static void setImageColor2Gray(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        imageView.setColorFilter(cf);
    }

    /**
     * clearColorFilter removes any colour filter on the view, not only the grayscale one.
     */
    public static void setImageColor2Nor(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.clearColorFilter();
    }
}
