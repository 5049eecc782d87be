/*
 * Records microphone audio into a new file under a public music subdirectory, one recording at a
 * time. start, stop and cancel move recordStatus between idle, recording and finished. Each new
 * start first releases any earlier recorder and deletes the earlier file, so only the latest
 * recording is kept on disk.
 */
package com.galnefen.msu.ui.biz;

import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;

import java.io.File;

public class RecordAudioHelper {
    private MediaRecorder mRecorder = null;
    private String rcdFilePath = "";
    // 0：未录音，1：录音中，2：录音完成
    private int recordStatus = 0;

    public int getRecordStatus() {
        return recordStatus;
    }

    //开始录音
    public boolean start() {
        KLog.d("RecordAudioHelper start");
        try {
            // Releasing the old recorder and deleting the old file before setup keeps only one
            // recorder and one file alive.
            releaseRecorder();
            deleteRecordedFile();
            mRecorder = new MediaRecorder();
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onerror:" + what + "|" + extra);
                }
            });
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onInfo:" + what + "|" + extra);
                }
            });
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Sets the sampling rate to 8000 Hz and the encoder bit rate to 16000 bits per second.
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(16000);
            // The current time in milliseconds names each file, so a new start gets a new path.
            rcdFilePath = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_MUSIC, "recordAudios") +
                    File.separator + System.currentTimeMillis() + ".mp4";
            mRecorder.setOutputFile(rcdFilePath);
            mRecorder.prepare();
            mRecorder.start();
            recordStatus = 1;
        } catch (Exception e) {
            KLog.e(e);
            releaseRecorder();
            recordStatus = 0;
            return false;
        }
        return true;
    }

    public void cancel() {
        deleteRecordedFile();
        recordStatus = 0;
    }

    /**
     * Errors thrown by MediaRecorder.stop are only logged, and the recorder is still released
     * after them. The final status depends only on whether the file exists.
     */
    public void stop() {
        try {
            if (mRecorder!= null) {
                mRecorder.stop();
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (hasRecordFile()) {
            recordStatus = 2;
        } else {
            recordStatus = 0;
        }
    }

    public String getRcdFilePath() {
        return rcdFilePath;
    }

    public boolean hasRecordFile() {
        if (TextUtils.isEmpty(rcdFilePath)) {
            return false;
        }
        File file = new File(rcdFilePath);
        return file.exists();
    }

    /**
     * Returns 0 when no recorder exists, such as after stop or before start.
     */
    public int getAmplitude() {
        if (mRecorder != null) {
            return (mRecorder.getMaxAmplitude());
        } else {
            return 0;
        }
    }

    /**
     * Leaves rcdFilePath unchanged, so hasRecordFile returns false after the file is deleted.
     */
    public void deleteRecordedFile() {
        if (!TextUtils.isEmpty(rcdFilePath)) {
            File file = new File(rcdFilePath);
            if (file.isFile() && file.exists()) {
                file.delete();
                KLog.d("deleted recorded audio:" + rcdFilePath);
            }
        }

    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }
}
