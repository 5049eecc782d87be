/*
 * Drives the app's boot and account flow end to end against a UserCenterStubServer on a free port.
 * The stub's URL goes into the "ulsd" preferences as nps_url before BootManager starts.
 * AccountManager then logs in with a wrong and then the right password, renames the account and
 * logs out, and the test checks login state, the login cache and the stored token at each step.
 * waitFor idles the main looper between checks so callbacks posted there can run.
 */
package cn.obvolor.ulsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.obvolor.stubserver.UserCenterStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = MedicalApplication.class)
public class AccountManagerTest {

    /**
     * Polls up to 500 times at 20 ms intervals, about ten seconds, then asserts the condition once
     * more so a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void bootsThenLogsInAndOut() throws Exception {
        // Port 0 lets the stub take a free port, which getUrl() then reports.
        UserCenterStubServer server = new UserCenterStubServer(0);
        server.addAccount("80000001", "pw", "Dr Li");
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so nps_url (the stub URL followed by "nps") is in place
        // before BootManager starts.
        app.getSharedPreferences("ulsd", 0).edit().putString("nps_url", server.getUrl() + "nps").commit();
        // A one-element array lets the anonymous subclass store the outcome; null means boot has
        // not finished.
        final String[] boot = new String[1];
        new BootManager(app) {
            public void onBootSuccess() { boot[0] = "ok"; }
            public void onBootFailed(int step, int level, String msg) { boot[0] = msg; }
        }.start();
        waitFor(() -> boot[0] != null);
        assertEquals("ok", boot[0]);

        final AccountManager am = AccountManager.getInstance(app);
        am.login("80000001", "bad");
        // Waits until the state leaves LOGINING; a wrong password must end OFFLINE with no login
        // cache.
        waitFor(() -> am.getLoginState() != AccountManager.LoginState.LOGINING);
        assertEquals(AccountManager.LoginState.OFFLINE, am.getLoginState());
        assertFalse(am.readLoginCache());

        am.login("80000001", "pw");
        waitFor(() -> am.getLoginState() != AccountManager.LoginState.LOGINING);
        assertEquals(AccountManager.LoginState.ONLINE, am.getLoginState());
        assertEquals("Dr Li", am.getAccountInfo().nickName);
        assertEquals("Dr Li", AccountManager.searchAccountSync("80000001"));
        am.updateAccountName("Dr Wang");
        // The rename completes asynchronously, so the test waits until the stub holds the new nick
        // name.
        waitFor(() -> "Dr Wang".equals(server.getNickName("80000001")));

        assertTrue(am.readLoginCache());
        assertEquals("80000001", am.getAccountInfo().getNube());
        // The current token must match the one persisted under "token" in the "ulsd_account"
        // preferences.
        assertEquals(am.getToken(), app.getSharedPreferences("ulsd_account", 0).getString("token", null));

        am.logout();
        // logout takes effect at once, with no wait before the state is checked.
        assertEquals(AccountManager.LoginState.OFFLINE, am.getLoginState());
        assertFalse(am.readLoginCache());
        server.stop();
    }
}
