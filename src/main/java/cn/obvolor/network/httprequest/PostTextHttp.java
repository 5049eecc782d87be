/*
 * Sends a UTF-8 form body by POST and reads the whole answer as text; the sync methods and the
 * worker-thread method all go through request, which records the status in a one-element array.
 * Sync calls return the body only for 200 and turn any exception into ConnectException; the async
 * call reports through the two overridable callbacks, which cancel silences.
 */
package cn.obvolor.network.httprequest;

import android.os.Handler;
import android.os.Looper;

import cn.obvolor.log.CustomLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Posts a form-encoded text body to one URL and returns the response text, either synchronously
 * or on a worker thread that reports through onRequestFinished/onRequestFailed (on the caller's
 * looper, so screens can show the answer). A status code of 0 means no response was received ({@link HttpErrorCode#NETWORK_ERROR}).
 */
public class PostTextHttp {
    private static final String TAG = "PostTextHttp";
    private String mUrl;
    /**
     * Set by cancel and checked just before each callback runs, so no answer is delivered once
     * cancelled.
     */
    private volatile boolean mCancelled;
    /**
     * The latest connection opened by request, kept so cancel can break it from another thread.
     */
    private volatile HttpURLConnection mConnection;

    public void setURL(String url) {
        mUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }

    public String postUrlEncodeContentSync(String content) {
        return post(content, null);
    }

    /** @param cert the server's X.509 certificate (PEM) to trust; empty trusts the system's CAs */
    public String postUrlContentSyncWithHttps(String content, String cert) {
        return post(content, cert);
    }

    /** @return 0 when the request was started; the answer comes on the calling thread's looper, if it has one */
    public int postUrlEncodeContent(final String content) {
        // Captured on the calling thread; with no looper there, the callbacks later run directly
        // on the worker thread.
        final Handler caller = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        new Thread(() -> {
            int[] code = new int[1];
            String body;
            try {
                body = request(content, null, code);
            } catch (Exception e) {
                CustomLog.e(TAG, "post failed " + e);
                // Any exception, such as a timeout after 15 seconds, is reported as NETWORK_ERROR
                // (0) because no status was read.
                report(caller, () -> onRequestFailed(HttpErrorCode.NETWORK_ERROR));
                return;
            }
            // Only 200 is success; any other code, such as 404, goes to onRequestFailed with that
            // code and the body is dropped.
            if (code[0] == HttpURLConnection.HTTP_OK) {
                report(caller, () -> onRequestFinished(code[0], body));
            } else {
                report(caller, () -> onRequestFailed(code[0]));
            }
        }, TAG).start();
        return 0;
    }

    private void report(Handler caller, final Runnable answer) {
        Runnable unlessCancelled = () -> {
            if (!mCancelled) {
                answer.run();
            }
        };
        if (caller == null) {
            unlessCancelled.run();
        } else {
            caller.post(unlessCancelled);
        }
    }

    public void cancel() {
        mCancelled = true;
        HttpURLConnection c = mConnection;
        if (c != null) {
            c.disconnect();
        }
    }

    protected void onRequestFailed(int statusCode) {
    }

    protected void onRequestFinished(int statusCode, String responseBody) {
    }

    private String post(String content, String cert) {
        int[] code = new int[1];
        try {
            String body = request(content, cert, code);
            // Any status but 200 yields null, so the sync caller never sees an error body.
            return code[0] == HttpURLConnection.HTTP_OK ? body : null;
        } catch (Exception e) {
            throw new ConnectException(String.valueOf(e));
        }
    }

    private String request(String content, String cert, int[] code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
        mConnection = c;
        // A non-empty PEM certificate replaces the default trust for this connection only: the key
        // store holds just that one certificate, so servers signed by other CAs fail the
        // handshake.
        if (c instanceof HttpsURLConnection && cert != null && cert.length() > 0) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            ks.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.UTF_8))));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) c).setSSLSocketFactory(ssl.getSocketFactory());
        }
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        }
        code[0] = c.getResponseCode();
        // Codes of 400 and up carry their body in the error stream, which may be null; the
        // returned body is then empty.
        InputStream in = code[0] < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[4096];
            // Reads 4 KB chunks until read stops returning bytes, holding the whole answer in
            // memory before decoding it as UTF-8.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        c.disconnect();
        return buf.toString("UTF-8");
    }
}
