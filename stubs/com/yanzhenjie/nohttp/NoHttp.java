// Stand-in for NoHttp's entry point: shared queues and download requests over HttpURLConnection.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    /** Creates the shared queues; they are also made on first use. */
    public static void initialize(Context context) {
        // The context is ignored here, while NoHttp itself keeps it for its configuration.
        getRequestQueueInstance();
        getDownloadQueueInstance();
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(3);
        }
        return sRequestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = newDownloadQueue(3);
        }
        return sDownloadQueue;
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
