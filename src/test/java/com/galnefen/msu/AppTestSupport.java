package com.galnefen.msu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.obvolor.stubserver.MeetingManageStubServer;
import cn.obvolor.stubserver.MeetingStubServer;
import cn.obvolor.stubserver.ShadowMeetingCtrlAgent;
import cn.obvolor.stubserver.UserCenterStubServer;

import com.galnefen.android.andPermission.PermissionActivity;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.util.MD5;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.service.InitializeService;
import com.galnefen.msu.ui.biz.BizLogin;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import msuserver.ApiStubServer;
import topicserver.TopicServer;

/**
 * Starts the stand-in servers and points the app (AppApplication from the manifest) at them:
 * http_config.cfg, the ulsd boot, meeting-management and meeting-control settings (the meeting
 * agent shadowed onto the control stand-in) and the topic server parameter; then runs the
 * InitializeService the app started. Seed users log in through BizLogin, as LoginActivity does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMeetingCtrlAgent.class)
public abstract class AppTestSupport {
    protected static final String PHONE = "13800000001", PASSWORD = "123456";
    protected AppApplication app;
    protected ApiStubServer api;
    protected UserCenterStubServer uc;
    protected TopicServer topic;
    protected MeetingStubServer control;
    protected MeetingManageStubServer manage;

    @Before
    public void startApp() throws Exception {
        app = AppApplication.getApp();
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false; // a new process: no main screen yet (the last test's stays undestroyed)
        // and this test app's database and shared folders, and ButterKnife taking clicks (the last test may end before its re-enable runs)
        field(UserDBHelper.class, "sInstance").set(null, null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled").set(null, true);
        api = new ApiStubServer(0);
        uc = new UserCenterStubServer(0);
        topic = new TopicServer(0);
        control = new MeetingStubServer(0, 2);
        manage = new MeetingManageStubServer(control, 0);
        for (int i = 1; i <= 3; i++) {
            uc.addAccount("8000000" + i, PASSWORD, "u" + i);
        }
        api.setParameter("PaasImServerUrl", topic.getUrl());
        try (FileWriter out = new FileWriter(AppDirectoryHelper.getBaseDir(app) + "http_config.cfg")) {
            out.write("http_host=" + api.getUrl() + "\nusercenter_host=" + api.getUrl() + "\n");
        }
        app.getSharedPreferences("ulsd", 0).edit().putString("nps_url", uc.getUrl() + "nps").putString("meeting_url", manage.getUrl())
                .putString("rc_url", "127.0.0.1:" + control.getPort()).commit();
        Intent init = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void stopServers() {
        NoHttp.getRequestQueueInstance().cancelAll(); // the process ends: answers on their way reach no next test
        api.stop();
        uc.stop();
        topic.stop();
        manage.stop();
        control.stop();
    }

    /** Logs a seed user in with the organisation chosen, as LoginActivity does, up to its success message. */
    protected void login(String phone) throws Exception {
        int[] what = {0};
        UserData.getInstance().saveUnionId("1");
        UserData.getInstance().saveUserTempNubePWD(PASSWORD);
        new BizLogin(new BaseHandler(this, msg -> what[0] = msg.what), app)
                .login(phone, MD5.computeTwo(PASSWORD), ValueConstant.USER_TYPE_NORMAL);
        await(() -> what[0] != 0);
        assertEquals(BizLogin.MSG_LOGIN_SUCCESS, what[0]);
        BizLogin.dealLoginSucceed(app);
    }

    /** Waits for the activity the app starts next and builds the class its intent names, as Android would. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> named = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return type.cast(Robolectric.buildActivity(named, intent).setup().get());
    }

    /** The user allows what the permission screen the app opened asks for. */
    protected void grant() throws Exception {
        PermissionActivity ask = next(PermissionActivity.class);
        String[] wanted = shadowOf(app).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(wanted);
        ask.onRequestPermissionsResult(1, wanted, new int[wanted.length]);
    }

    /** A user's tap on a button the app guards against double taps (500 ms apart, real time). */
    protected static void tap(View button) throws InterruptedException {
        Thread.sleep(500);
        button.performClick();
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
