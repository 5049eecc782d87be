// Stand-in for the media picker's video recorder: the system camera records, and the video's path and length (ms) come back.
package com.wq.photo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

public class YFRecordingVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MediaPickActivity.startForResult(this, new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = MediaPickActivity.copy(YFRecordingVideoActivity.this, data.getData());
                if (path == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String duration;
                try {
                    retriever.setDataSource(path);
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (RuntimeException e) {
                    duration = "0";
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing held
                    }
                }
                MediaPickActivity.finishWith(YFRecordingVideoActivity.this,
                        new Intent().putExtra("videoPath", path).putExtra("videoDuration", duration == null ? "0" : duration));
            }
        }).start();
    }
}
