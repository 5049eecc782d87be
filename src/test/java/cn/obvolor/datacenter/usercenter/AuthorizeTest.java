/*
 * Checks that Authorize.authorizeSync turns to the slave user centre when the master answers with
 * a failure status. Two JDK HttpServer instances on loopback each return a fixed JSON body at the
 * auth path, and the test points ConstConfig's master and slave domain fields at their ports. The
 * master's handler records the posted form, which lets the test confirm the account was sent there
 * before the slave's token was taken.
 */
package cn.obvolor.datacenter.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeTest {
    /**
     * Request bodies posted to the master; the server's handler appends to it.
     */
    private final StringBuilder masterForm = new StringBuilder();

    /** A user centre on 127.0.0.1 that answers every "auth" post with the given JSON. */
    private HttpServer userCentre(String answer, StringBuilder form) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/BaikuUserCenterV2/auth", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Copies the body one byte at a time until read returns -1.
            for (int c; (c = in.read()) >= 0; ) {
                b.write(c);
            }
            form.append(b.toString("UTF-8"));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte length of the UTF-8 answer, not its character count.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        s.start();
        return s;
    }

    @Test
    public void refusedByMasterIsRetriedOnSlave() throws Exception {
        HttpServer master = userCentre("{\"status\":-2,\"message\":\"busy\"}", masterForm);
        HttpServer slave = userCentre("{\"status\":0,\"accessToken\":\"tok\",\"nubeNumber\":\"1001\"}", new StringBuilder());
        ConstConfig.personalUserCenterWebDomain = "127.0.0.1:" + master.getAddress().getPort() + "/";
        ConstConfig.slavePersonalUserCenterWebDomain = "127.0.0.1:" + slave.getAddress().getPort() + "/";
        Users user = new Authorize().authorizeSync("alice", "pw", "imei-1", "p", "PHONE", "key", "mobile");
        // Both servers are stopped before the asserts, so a failing assertion still releases their
        // ports.
        master.stop(0);
        slave.stop(0);
        // The token and status 0 come from the slave's answer; the master answered status -2.
        assertEquals("tok", user.accessToken);
        assertEquals(0, user.status);
        assertTrue(masterForm.toString().contains("account=alice"));
    }
}
