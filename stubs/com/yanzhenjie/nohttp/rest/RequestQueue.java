// Stand-in for NoHttp's RequestQueue: runs requests on worker threads, answers on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Set<Request<?>> requests = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        requests.add(request);
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request runs on the fixed pool as soon as it is added, in the order added; NoHttp's
        // queue orders waiting requests by their priority.
        executor.execute(() -> {
            if (request.isCanceled()) {
                requests.remove(request);
                return;
            }
            main.post(() -> {
                if (!request.isCanceled()) {
                    listener.onStart(what);
                }
            });
            final Response<T> response = request.execute();
            requests.remove(request);
            main.post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : requests) {
            request.cancelBySign(sign);
        }
    }

    public void cancelAll() {
        for (Request<?> request : requests) {
            request.cancel();
        }
    }
}
