/*
 * Tests BaseHttpRequestManager with BeanJsonRequest against a JDK HttpServer on loopback. The
 * server records each request's method and body and answers every path with the same JSON shape:
 * state 1000 for "/ok" and 2009 for any other path. BaseRespBean reads that answer into its state,
 * message, data and currTime. send() queues the request and polls, sleeping and idling the main
 * looper, until onFinish runs or about five seconds pass. The tests cover a success and a failure
 * answer, a stopped server reported as a network error, and a request dropped by its cancel sign.
 */
package com.galnefen.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.GalnefenApplication;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class BaseHttpRequestManagerTest {
    private HttpServer server;
    private String base;
    /**
     * The last request as "METHOD body", for example "POST name=a+b".
     */
    private String received;

    /**
     * The anonymous subclass supplies only the tag that getTag returns.
     */
    private final BaseHttpRequestManager manager = new BaseHttpRequestManager() {
        @Override
        protected String getTag() {
            return "test";
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // "/ok" gives state 1000 and any other path, such as "/fail", gives 2009; the message
            // is "m" followed by the state.
            String state = exchange.getRequestURI().getPath().equals("/ok") ? "1000" : "2009";
            byte[] body = ("{\"state\":" + state + ",\"message\":\"m" + state + "\",\"data\":{\"name\":\"n\"},\"currTime\":\"20240101120000\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is the one assigned for port 0.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends the request, cancels the sign if given, and waits on the main looper for the answer; null when none came. */
    private Response<BaseRespBean> send(Request<BaseRespBean> request, String cancelSign) throws InterruptedException {
        final Response<?>[] answer = new Response<?>[1];
        final boolean[] finished = new boolean[1];
        // 7 is the what value passed back to each callback, which these listeners ignore.
        manager.addToHttpRequestQueue(7, request, new OnResponseListener<BaseRespBean>() {
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<BaseRespBean> response) {
                answer[0] = response;
            }

            public void onFailed(int what, Response<BaseRespBean> response) {
                answer[0] = response;
            }

            public void onFinish(int what) {
                finished[0] = true;
            }
        });
        // The cancel happens right after queueing; for a matching sign, answer stays null and send
        // returns null.
        if (cancelSign != null) {
            manager.cancelRequest(cancelSign);
        }
        // Up to 250 rounds of a 20 ms sleep, about five seconds; the main looper is idled each
        // round so callbacks posted there run.
        for (int i = 0; i < 250 && !finished[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The array holds Response<?>, so the answer is cast back to the bean type.
        @SuppressWarnings("unchecked") Response<BaseRespBean> r = (Response<BaseRespBean>) answer[0];
        return r;
    }

    @Test
    public void postReachesServerAndAnswerIsReadAsBaseRespBean() throws Exception {
        Request<BaseRespBean> ok = new BeanJsonRequest<>(base + "/ok", RequestMethod.POST, BaseRespBean.class);
        // The space in "a b" is form-encoded as "+", giving the body "name=a+b".
        ok.add("name", "a b");
        BaseRespBean bean = send(ok, null).get();
        assertEquals("POST name=a+b", received);
        assertTrue(bean.isSuccess());
        // parseData reads the data object {"name":"n"} as the requested type.
        assertEquals("n", bean.parseData(JSONObject.class).getString("name"));
        assertEquals("20240101120000", bean.getCurrTime());

        BaseRespBean failed = send(new BeanJsonRequest<>(base + "/fail", RequestMethod.POST, BaseRespBean.class), null).get();
        assertFalse(failed.isSuccess());
        assertEquals(2009, failed.getState());
        assertEquals("m2009", failed.getMessage());
    }

    @Test
    public void unreachableServerFailsAsNetworkError() throws Exception {
        // The server is stopped before sending, so the request can get no answer.
        server.stop(0);
        Response<BaseRespBean> response = send(new BeanJsonRequest<>(base + "/ok", RequestMethod.GET, BaseRespBean.class), null);
        assertFalse(response.isSucceed());
        // The failure maps to ERROR_NETWORK, and dealOnFailWithoutToast returns the fixed
        // network-failure message.
        assertEquals(BaseHttpResponseHandler.ERROR_NETWORK, BaseHttpResponseHandler.getErrorState(response));
        assertEquals("网络连接失败，请检查网络", BaseHttpResponseHandler.dealOnFailWithoutToast(response));
    }

    @Test
    public void cancelRequestBySignDropsTheAnswer() throws Exception {
        Request<BaseRespBean> request = new BeanJsonRequest<>(base + "/ok", RequestMethod.GET, BaseRespBean.class);
        request.setCancelSign("login");
        // The sign set on the request matches the one cancelled, so no answer reaches the listener
        // and send returns null.
        assertEquals(null, send(request, "login"));
    }
}
