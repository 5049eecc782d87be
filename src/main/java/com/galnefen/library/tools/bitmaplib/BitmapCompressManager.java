package com.galnefen.library.tools.bitmaplib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Shrinks a picture for upload: at most 1280 pixels a side, JPEG quality 80, in the picture folder. */
public class BitmapCompressManager {
    private static final int MAX_SIDE = 1280;

    /** The path of the compressed copy, or the given path when it can't be made. */
    public static String compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(AppDirectoryHelper.getDir("picFolder"), "compress_" + System.currentTimeMillis() + ".jpg");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            KLog.e(e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
