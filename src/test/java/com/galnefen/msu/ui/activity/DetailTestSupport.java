package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.msu.AppTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/** Seed user u1 logged in, and a screen of the app's to open the detail screens from. */
public abstract class DetailTestSupport extends AppTestSupport {
    protected Activity host;

    @Before
    public void openHost() throws Exception {
        login(PHONE);
        // The live screen's rising hearts never stop: frames then run only as the looper's clock moves.
        ShadowChoreographer.setPaused(true);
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
