// Stand-in for NoHttp's DownloadQueue: runs downloads on worker threads, reports on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor;
    private final Set<DownloadRequest> requests = ConcurrentHashMap.newKeySet();

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        requests.add(request);
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                final String path = request.isCanceled() ? null : request.execute(new DownloadRequest.Progress() {
                    @Override
                    public void onStart(boolean isResume, long rangeSize, Headers headers, long allCount) {
                        main.post(() -> listener.onStart(what, isResume, rangeSize, headers, allCount));
                    }

                    @Override
                    public void onProgress(int progress, long fileCount, long speed) {
                        main.post(() -> listener.onProgress(what, progress, fileCount, speed));
                    }
                });
                main.post(() -> {
                    if (path == null) {
                        listener.onCancel(what);
                    } else {
                        listener.onFinish(what, path);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel(what);
                    } else {
                        listener.onDownloadError(what, e);
                    }
                });
            } finally {
                requests.remove(request);
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (DownloadRequest request : requests) {
            request.cancelBySign(sign);
        }
    }

    public void cancelAll() {
        for (DownloadRequest request : requests) {
            request.cancel();
        }
    }
}
