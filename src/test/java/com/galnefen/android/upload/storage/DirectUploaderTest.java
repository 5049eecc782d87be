/*
 * Checks a direct upload against a local HTTP server. Each test writes or names a file, runs a
 * DirectUploader through AsyncRun with a Client aimed at that server, and then pumps the
 * Robolectric main looper until the completion handler has set a response. The server keeps the
 * query and body of the request it receives in received, and the success test looks there for the
 * token and the multipart file part.
 */
package com.galnefen.android.upload.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectUploaderTest {
    private HttpServer server;
    private String host;
    private String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back into host once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fileupload", exchange -> {
            // Stores the query, a space and the raw body, which is why the success test checks for
            // the prefix "token=tok ".
            received = exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // This canned reply's filepath is what the success test expects back inside the
            // UploadDirectBean.
            byte[] body = "{\"filepath\":\"http://files/a.txt\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Response<?> upload(String path) throws Exception {
        // A one-element array lets the anonymous handler hand its result out, since captured
        // locals must be effectively final.
        final Response<?>[] answer = new Response<?>[1];
        AsyncRun.run(new DirectUploader(new Client("app", "tok", host, host), path, new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                answer[0] = response;
            }
        }, null));
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
        // a completion posted there can run. If nothing arrives, null is returned and the caller's
        // assertion fails with a NullPointerException.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void sendsTheFileAndHandsBackItsUrl() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello upload".getBytes("UTF-8"));
        }
        Response<?> response = upload(file.getPath());
        assertTrue(response.isSucceed());
        assertEquals("http://files/a.txt", ((UploadDirectBean) response.get()).getFilepath());
        // Passing received as the message shows what the server actually got when the check fails.
        assertTrue(received, received.startsWith("token=tok ") && received.contains("name=\"file\"") && received.contains("hello upload"));
    }

    @Test
    public void missingFileCompletesAsFailure() throws Exception {
        // Nothing exists at this path, yet the handler must still be called, with a failed
        // response; a null result would throw instead.
        assertFalse(upload("/no/such/file").isSucceed());
    }
}
