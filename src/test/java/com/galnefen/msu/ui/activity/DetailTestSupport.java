package com.galnefen.msu.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.msu.AppTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import wendu.dsbridge.DWebView;

/** Seed user u1 logged in, and a screen of the app's to open the detail screens from. */
public abstract class DetailTestSupport extends AppTestSupport {
    protected Activity host;

    @Before
    public void openHost() throws Exception {
        login(PHONE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A stream on the API server's host that plays for ten minutes. */
    protected String media(String path) {
        String url = api.getUrl() + path;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return url;
    }

    /** The data of an API server answer, as another client reads it (the server's envelope checked). */
    protected JSONObject call(String method, String query) {
        try (InputStream in = new URL(api.getUrl() + "/msu/external/" + method + "?" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What a page's script in the web view gets back from calling "namespace.method" with the JSON argument. */
    protected static JSONObject js(DWebView page, String method, String arg) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf((WebView) page.getView()).getJavascriptInterface("_dsbridge");
        return JSON.parseObject(bridge.call(method, "{\"data\":" + arg + "}"));
    }

    protected static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
