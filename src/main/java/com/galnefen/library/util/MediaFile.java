package com.galnefen.library.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Media types by file extension, picture sizes and video thumbnails. */
public class MediaFile {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv",
            "m4v", "ts", "webm", "mpg", "mpeg", "rmvb");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "amr", "wav", "m4a", "ogg", "flac", "wma");

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(extension(path));
    }

    /** The MIME type of a file from its extension, null when unknown. */
    public static String getMIMEType(File file) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
    }

    /** Width and height in pixels of a picture file; 0, 0 when it can't be read. */
    public static int[] getImageSizeByPath(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The thumbnail the media store keeps for a video file, null when it has none. */
    public static String getVideoThum(Context context, String videoPath) {
        String thumb = null;
        try (Cursor video = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{videoPath}, null)) {
            if (video != null && video.moveToFirst()) {
                try (Cursor c = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                        new String[]{video.getString(0)}, null)) {
                    if (c != null && c.moveToFirst() && new File(c.getString(0)).exists()) {
                        thumb = c.getString(0);
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return thumb;
    }

    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** Saves the bitmap as a JPEG named fileName in dir; its path, or null when it can't be written. */
    public static String saveBitmapFile(Bitmap bitmap, String fileName, String dir) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            KLog.e(e);
            return null;
        }
    }

    private static String extension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
