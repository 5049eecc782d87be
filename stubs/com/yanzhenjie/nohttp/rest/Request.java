// Stand-in for NoHttp's Request: params, files and headers sent over HttpURLConnection, parsed by a subclass.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class Request<T> {
    private static final String BOUNDARY = "----NoHttpFormBoundary7MA4YWxkTrZu0gW";
    private final String url;
    private final RequestMethod method;
    private final Headers headers = new Headers();
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private int retryCount;
    private Object sign;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url) {
        this(url, RequestMethod.GET);
    }

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Turns the answer's body into the result; an exception makes the request fail. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    private void addParam(String key, Object value) {
        List<Object> values = params.get(key);
        if (values == null) {
            params.put(key, values = new ArrayList<>());
        }
        values.add(value);
    }

    public void add(String key, String value) {
        addParam(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, File file) {
        add(key, new FileBinary(file));
    }

    public void add(String key, FileBinary binary) {
        addParam(key, binary);
    }

    public Map<String, List<Object>> getParamKeyValues() {
        return params;
    }

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * The mode is dropped here and nothing is ever read from or written to a cache, unlike NoHttp,
     * whose Request keeps the given mode and follows it to decide whether to use its response
     * cache or the network.
     */
    public void setCacheMode(CacheMode cacheMode) {
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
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
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Runs the request on the calling thread, retrying on I/O errors. */
    Response<T> execute() {
        Exception exception = null;
        Headers responseHeaders = new Headers();
        int code = 0;
        T result = null;
        for (int i = 0; !canceled; i++) {
            try {
                HttpURLConnection c = connect();
                code = c.getResponseCode();
                for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) {
                        responseHeaders.put(e.getKey(), e.getValue());
                    }
                }
                result = parseResponse(responseHeaders, readBody(c, code));
                exception = null;
                break;
            } catch (IOException e) {
                exception = e;
                if (i >= retryCount) {
                    break;
                }
            } catch (Exception e) {
                exception = e;
                break;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return new Response<>(this, code, responseHeaders, result, exception);
    }

    private HttpURLConnection connect() throws IOException {
        boolean multipart = false;
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                if (v instanceof FileBinary) {
                    multipart = true;
                } else {
                    query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
                }
            }
        }
        boolean get = method == RequestMethod.GET;
        String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        connection = c;
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestMethod(method.name());
        for (Map.Entry<String, String> h : headers.toRequestHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        if (get) {
            return c;
        }
        c.setDoOutput(true);
        if (!multipart) {
            byte[] body = query.toString().getBytes("UTF-8");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
            return c;
        }
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        c.setChunkedStreamingMode(8192);
        OutputStream out = c.getOutputStream();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (v instanceof FileBinary) {
                    FileBinary binary = (FileBinary) v;
                    head += "; filename=\"" + binary.getFile().getName() + "\"\r\nContent-Type: application/octet-stream";
                    out.write((head + "\r\n\r\n").getBytes("UTF-8"));
                    writeFile(binary, out);
                } else {
                    out.write((head + "\r\n\r\n" + v).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        return c;
    }

    private void writeFile(final FileBinary binary, OutputStream out) throws IOException {
        final OnUploadListener l = binary.getUploadListener();
        final int what = binary.getWhat();
        Handler main = new Handler(Looper.getMainLooper());
        if (l != null) {
            main.post(() -> l.onStart(what));
        }
        long total = Math.max(1, binary.getFile().length()), done = 0;
        int last = 0;
        try (InputStream in = new FileInputStream(binary.getFile())) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final int progress = (int) (done * 100 / total);
                if (l != null && progress != last) {
                    last = progress;
                    main.post(() -> l.onProgress(what, progress));
                }
            }
        } catch (final IOException e) {
            if (l != null) {
                main.post(() -> {
                    if (canceled) {
                        l.onCancel(what);
                    } else {
                        l.onError(what, e);
                    }
                });
            }
            throw e;
        }
        if (l != null) {
            main.post(() -> l.onFinish(what));
        }
    }

    private static byte[] readBody(HttpURLConnection c, int code) throws IOException {
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null) {
            return new byte[0];
        }
        String encoding = c.getContentEncoding();
        if ("gzip".equalsIgnoreCase(encoding)) {
            in = new GZIPInputStream(in);
        } else if ("deflate".equalsIgnoreCase(encoding)) {
            in = new InflaterInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
