// Stand-in for NoHttp's DownloadRequest: a file fetched into a folder, resumed from a ".nohttp" part file.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownloadRequest {
    public static final int STATUS_RESTART = 0;
    public static final int STATUS_RESUME = 1;
    public static final int STATUS_FINISH = 2;

    private final String url;
    private final File file;
    private final File partFile;
    private final boolean isRange;
    private final boolean isDeleteOld;
    private Object sign;
    private volatile boolean canceled;

    /**
     * Always fetched with GET; NoHttp's DownloadRequest can also be given a request method.
     */
    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.file = new File(fileFolder, filename);
        this.partFile = new File(fileFolder, filename + ".nohttp");
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    /** STATUS_FINISH when the file is already there, STATUS_RESUME when a part file can go on. */
    public int checkBeforeStatus() {
        if (!isDeleteOld && file.exists()) {
            return STATUS_FINISH;
        }
        return isRange && partFile.exists() && partFile.length() > 0 ? STATUS_RESUME : STATUS_RESTART;
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    public void cancelBySign(Object sign) {
        if (this.sign != null && this.sign.equals(sign)) {
            cancel();
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Only start and progress callbacks: NoHttp's DownloadListener also reports errors, the
     * finished file path and cancellation, which this stub gives back as a thrown exception, the
     * returned path or null.
     */
    interface Progress {
        void onStart(boolean isResume, long rangeSize, Headers headers, long allCount);

        void onProgress(int progress, long fileCount, long speed);
    }

    /** Downloads on the calling thread; returns the file path, or null when canceled. */
    String execute(Progress progress) throws IOException {
        if (isDeleteOld) {
            file.delete();
        } else if (file.exists()) {
            return file.getAbsolutePath();
        }
        file.getParentFile().mkdirs();
        long range = isRange && partFile.exists() ? partFile.length() : 0;
        if (range == 0) {
            partFile.delete();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Fixed 10-second timeouts; NoHttp requests can set their own connect and read
            // timeouts.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (range > 0) {
                c.setRequestProperty("Range", "bytes=" + range + "-");
            }
            int code = c.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                range = 0;
            }
            Headers headers = new Headers();
            for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
            long allCount = c.getContentLengthLong() < 0 ? 0 : range + c.getContentLengthLong();
            progress.onStart(range > 0, range, headers, allCount);
            long count = range, start = System.currentTimeMillis();
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(partFile, range > 0)) {
                byte[] buf = new byte[8192];
                int last = -1;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (canceled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    count += n;
                    int percent = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (percent != last) {
                        last = percent;
                        long ms = Math.max(1, System.currentTimeMillis() - start);
                        progress.onProgress(percent, count, (count - range) * 1000 / ms);
                    }
                }
            }
        } finally {
            c.disconnect();
        }
        if (!partFile.renameTo(file)) {
            throw new IOException("Cannot rename " + partFile);
        }
        return file.getAbsolutePath();
    }
}
