// Stand-in for NoHttp's FileBinary: a file sent as a multipart part, with optional progress.
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary {
    private final File file;
    private OnUploadListener listener;
    private int what;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    public File getFile() {
        return file;
    }

    public OnUploadListener getUploadListener() {
        return listener;
    }

    public int getWhat() {
        return what;
    }
}
