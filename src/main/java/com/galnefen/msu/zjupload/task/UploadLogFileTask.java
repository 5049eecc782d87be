/*
 * Zips the appLog directory into an archive named with the current time in the logUpload
 * directory, then hands the archive's path to UploadManager for a direct upload. As a Runnable it
 * does its file work on whatever thread runs it.
 */
package com.galnefen.msu.zjupload.task;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.library.util.ZipUtil;
import com.galnefen.msu.zjupload.UploadManager;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Collections;

/**
 * Zips the log folder (with the copy of the database in it) and uploads the archive to the file
 * server.
 */
public class UploadLogFileTask implements Runnable {

    @Override
    public void run() {
        final File zip = new File(AppDirectoryHelper.getDir("logUpload"), "log_" + System.currentTimeMillis() + ".zip");
        // If zipping fails the task stops without uploading or logging anything.
        if (!ZipUtil.zipFiles(Collections.singletonList(new File(AppDirectoryHelper.getDir("appLog"))), zip)) {
            return;
        }
        UploadManager.getInstance().putDirectUploader(zip.getAbsolutePath(), new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                KLog.i("log upload " + (response.isSucceed() ? "done" : "failed") + ": " + zip.getName());
                // The archive is deleted after either outcome, so a failed upload is not retried
                // from this file.
                zip.delete();
            }
        }, null);
    }
}
