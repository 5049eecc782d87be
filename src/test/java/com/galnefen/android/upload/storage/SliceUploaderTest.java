/*
 * Drives SliceUploader against a local server that mimics a slice endpoint for the single file id
 * "f1". A create call returns that id. Each upload call appends its multipart payload to stored
 * only when its offset matches what is already stored, and then answers with the new length. A
 * FileRecorder seeded with a JSON record under key "k" decides where the upload begins. The tests
 * then read back the completion line, the recorded remoteurl and the call log.
 */
package com.galnefen.android.upload.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.storage.persistent.FileRecorder;
import com.galnefen.android.upload.utils.AsyncRun;
import com.sun.net.httpserver.HttpServer;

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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SliceUploaderTest {
    private HttpServer server;
    private String host;
    /** What the server holds of file "f1", and the log of the calls it got. */
    private final StringBuilder stored = new StringBuilder();
    private final StringBuilder calls = new StringBuilder();
    private String text;
    private File file;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/filesliceupload", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String answer = "{\"fileid\":\"f1\"}";
            // Removes the token and filename parameters, so the log holds only method, fileid and
            // offset, each call ending with ";".
            calls.append(query.replaceAll("&token=tok|&filename=\\w+\\.txt", "")).append(';');
            if (query.contains("method=upload")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // The "&" after the number keeps offset=1 from matching offset=1000. A slice at
                // any other offset is not stored but is still answered with the current length.
                if (query.contains("offset=" + stored.length() + "&")) {
                    // Keeps only the part body, from the blank line that ends the part headers up
                    // to the closing boundary line. For example, if "\r\n\r\n" starts at index
                    // 100, copying starts at 104.
                    stored.append(body, body.indexOf("\r\n\r\n") + 4, body.lastIndexOf("\r\n--"));
                }
                // The offset returned tells the uploader how far the server got, so a rejected
                // slice shows up as an unchanged offset.
                answer = "{\"offset\":" + stored.length() + ",\"filepath\":\"http://files/f1\"}";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder sb = new StringBuilder();
        // Builds "0,1,2,..." until it holds at least 1,200,000 characters. All of them are ASCII,
        // so the byte count equals the character count.
        for (int i = 0; sb.length() < 1200000; i++) {
            sb.append(i).append(',');
        }
        text = sb.toString();
        file = File.createTempFile("slices", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs an uploader on the record and gives the code and record it ended with. */
    private String upload(String record) throws Exception {
        // A fresh temporary directory for each run keeps records from other tests out.
        Configuration config = new Configuration.Builder()
                .recorder(new FileRecorder(Files.createTempDirectory("rec").toString()), null).build();
        // The record has to be in place before the uploader starts, because the tests expect it to
        // decide whether create is called and from which offset.
        config.recorder.set("k", record.getBytes());
        final String[] code = new String[1];
        AsyncRun.run(new SliceUploader(new Client("app", "tok", host, host), config, file, "k", new UpCompletionHandler() {
            @Override
            public void complete(String key, int c, String desc) {
                code[0] = key + " " + c + " " + desc;
            }
        }, null));
        // Up to 500 polls of 20 ms, about ten seconds, with the main looper idled each time.
        for (int i = 0; i < 500 && code[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns "key code desc remoteurl"; a record without remoteurl prints as "null" at the
        // end.
        return code[0] + " " + JSON.parseObject(new String(config.recorder.get("k"))).getString("remoteurl");
    }

    @Test
    public void uploadsTheFileInSlices() throws Exception {
        assertEquals("k 0 http://files/f1 http://files/f1", upload("{\"offset\":0}"));
        assertEquals(text, stored.toString());
        // One create call, then slices at 0, 524288 and 1048576, because just over 1,200,000 bytes
        // needs three slices of 524288.
        assertEquals("method=create;method=upload&fileid=f1&offset=0;method=upload&fileid=f1&offset=524288;"
                + "method=upload&fileid=f1&offset=1048576;", calls.toString());
    }

    @Test
    public void resumesFromTheRecordedOffset() throws Exception {
        // The server already holds the first 1000 characters, matching the recorded offset, so the
        // first slice is accepted.
        stored.append(text, 0, 1000);
        assertEquals("k 0 http://files/f1 http://files/f1", upload("{\"fileid\":\"f1\",\"offset\":1000}"));
        assertEquals(text, stored.toString());
        // There is no create call because the record already has a fileid. The offsets are 1000,
        // then 1000+524288=525288, then 525288+524288=1049576.
        assertEquals("method=upload&fileid=f1&offset=1000;method=upload&fileid=f1&offset=525288;"
                + "method=upload&fileid=f1&offset=1049576;", calls.toString());
    }

    @Test
    public void failedRequestEndsWithMinusOne() throws Exception {
        // With the server stopped every request fails. Only the key and code, the first four
        // characters, are compared.
        server.stop(0);
        assertEquals("k -1", upload("{\"offset\":0}").substring(0, 4));
    }
}
