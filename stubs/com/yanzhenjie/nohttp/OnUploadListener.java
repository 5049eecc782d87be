// Stand-in for NoHttp's OnUploadListener: progress of one file part, called on the main thread.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onError(int what, Exception exception);

    void onFinish(int what);
}
