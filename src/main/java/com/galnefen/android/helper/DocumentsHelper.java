/*
 * Builds content Uris for the app's files and turns picked Uris back into file paths. getFileUrl
 * derives the FileProvider authority from the application id. getPath branches first on the scheme
 * and then, for document Uris, on the provider authority. Most branches end in a content resolver
 * query for the data column.
 */
package com.galnefen.android.helper;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galnefen.android.callback.GalnefenLibCallbackUtil;

import java.io.File;

/**
 * Files and content Uris: a FileProvider Uri ("<app id>.fileprovider") to hand a file to another
 * app, and the file path behind a picked document or media Uri.
 */
public class DocumentsHelper {

    /** Uri that a camera app writes the capture to. */
    public static Uri getImgCaptureUrl(Context context, File file) {
        // Returns the same Uri as getFileUrl.
        return getFileUrl(context, file);
    }

    public static Uri getFileUrl(Context context, File file) {
        String authority = GalnefenLibCallbackUtil.getInstance().getApplicationId(context) + ".fileprovider";
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static void addUriPermission(Intent intent) {
        // Grants both read and write, so the receiving app can fill a capture Uri as well as read
        // a shared file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** The file path of uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For example, "primary:DCIM/a.jpg" splits into
            // ["primary", "DCIM/a.jpg"].
            String[] split = id.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, to the external storage root plus the
                    // rest of the id. Any other volume gives null.
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "") : null;
                case "com.android.providers.downloads.documents":
                    // A raw: id holds the path itself after its 4-character prefix.
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }
                    try {
                        // Any other download id must be numeric to be appended to the public
                        // downloads Uri. A non-number gives null.
                        return query(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up among audio, and split[1] is
                    // the row id.
                    Uri media = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return query(context, media, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A content Uri that isn't a document Uri is queried directly. Any other scheme gives
        // null.
        return "content".equalsIgnoreCase(uri.getScheme()) ? query(context, uri, null, null) : null;
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        // Asks for the DATA column only, and try-with-resources closes the cursor. A null cursor,
        // an empty result or any query exception all give null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
