package com.galnefen.msu.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.BootManager;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.util.MD5;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Opens the app's screens as the main frame and earlier screens do, and boots the meeting platform
 * (on the meeting stand-ins that AppTestSupport started) for jobs that reach a meeting.
 */
public abstract class ScreenTestSupport extends AppTestSupport {
    /** Runs what the last taps left queued (ButterKnife re-enables its taps from the main looper, for every later test too). */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a job is started from. */
    protected static Activity host() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** The fragment of a seed section (s4 contacts, s6 cases, s7 consultation) once its view is made. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T section(String id) throws Exception {
        GotoActivityHelper.gotoSectionActivity(host(), id, 0);
        SectionManagerActivity a = next(SectionManagerActivity.class);
        Fragment[] f = {null};
        await(() -> (f[0] = a.getSupportFragmentManager().findFragmentById(R.id.container)) != null && f[0].getView() != null);
        return (T) f[0];
    }

    /** The only child fragment a section shows, once it is there. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T child(Fragment parent) throws Exception {
        await(() -> parent.getChildFragmentManager().getFragments().size() > 0);
        return (T) parent.getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the index-th tab of a tab layout (the stand-in keeps its tabs in its first child). */
    protected static void tab(View tabs, int index) {
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(index).performClick();
    }

    /** Posts the form as another client would; returns the answer's text. */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The token a seed user gets logging in on a device of their own. */
    protected String tokenOf(String phone) throws Exception {
        return JSON.parseObject(post(api.getUrl() + "/usercenter/external/login", "login=" + phone + "&password=" + MD5.computeTwo(PASSWORD)))
                .getJSONObject("data").getString("oauthToken");
    }

    /** Calls the API server as another client of the logged-in user would. */
    protected String call(String method) throws Exception {
        return post(api.getUrl() + "/msu/external/" + method, "token=" + UserData.getInstance().getOauthToken());
    }

    /** Lets the app run for this long (real time, with its main looper). */
    protected static void pause(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the app to show this toast. */
    protected static void toasted(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap half a second after the last, the main looper running meanwhile (ButterKnife takes a tap only after it re-enabled taps there). */
    protected static void tap(View button) throws InterruptedException {
        pause(500);
        button.performClick();
    }

    /** Taps the button (half a second apart, as the app's double-tap guard wants) until the condition holds. */
    protected static void tapUntil(View button, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            pause(500);
            if (!done.getAsBoolean()) {
                button.performClick();
            }
        }
        await(done);
    }

    /** Taps a button of the dialog shown last (R.id.custom_right_bt confirms, custom_left_bt cancels). */
    protected static void confirm(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
    }

    /** Boots the meeting platform (accounts, meetings) on the stand-ins as WelcomeActivity does; log in after this. */
    protected void startPlatform() throws Exception {
        boolean[] booted = {false};
        new BootManager(app) {
            public void onBootSuccess() {
                booted[0] = true;
            }

            public void onBootFailed(int step, int errorLevel, String errorMsg) {
            }
        }.start();
        await(() -> booted[0]);
    }

    /** Logs in and waits until the meeting account is online too. */
    protected void loginWithMeeting(String phone) throws Exception {
        login(phone);
        await(() -> !AccountManager.getInstance(app).getAccountInfo().accessToken.isEmpty());
        shadowOf(app).clearNextStartedActivities();
    }
}
