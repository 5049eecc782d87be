// Stand-in for the media picker's screen: the system's document picker chooses, and copies of the chosen files come back as paths.
package com.wq.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPickActivity extends Activity {
    public static final String EXTRA_MAX = "pick_max";
    public static final String EXTRA_MIME = "pick_mime";
    public static final String EXTRA_PATHS = "pick_paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String mime = getIntent().getStringExtra(EXTRA_MIME);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mime == null ? "image/*" : mime)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        if ("*/*".equals(mime)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        startForResult(this, pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<String> chosen = getIntent().getStringArrayListExtra(EXTRA_PATHS);
                if (chosen != null) {
                    paths.addAll(chosen);
                }
                for (Uri uri : uris) {
                    String path = copy(MediaPickActivity.this, uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                int max = getIntent().getIntExtra(EXTRA_MAX, 1);
                while (paths.size() > max) {
                    paths.remove(0);
                }
                finishWith(MediaPickActivity.this, new Intent().putStringArrayListExtra("data", paths));
            }
        }).start();
    }

    static void startForResult(Activity activity, Intent intent) {
        try {
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            activity.finish();
        }
    }

    static void finishWith(final Activity activity, final Intent result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(RESULT_OK, result);
                activity.finish();
            }
        });
    }

    /** Copies the content behind uri into the app's cache, keeping a file extension that tells its type. */
    static String copy(Context context, Uri uri) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(new File(dir, "picked"), System.nanoTime() + (ext == null ? "" : "." + ext));
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }
}
