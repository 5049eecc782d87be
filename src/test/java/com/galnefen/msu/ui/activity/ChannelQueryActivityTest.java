/*
 * Walks the search flow from the home header's search button through the query screen to the
 * result screen. After the first search, the result screen searches 心电图 and then 心 again. A fresh
 * query screen is then built to read the saved history, with the latest word at the top and no
 * repeats.
 */
package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h1400dp")
public class ChannelQueryActivityTest extends AppTestSupport {

    /** Search from the home header: popular words, results per content type, and the words searched before, newest first and once each. */
    @Test
    public void searchShowsResultsByType() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "远程会诊平台上线") != null);
        main.findViewById(R.id.search).performClick();
        ChannelQueryActivity query = next(ChannelQueryActivity.class);
        // The word 高血压 showing means the query screen has loaded its suggestions.
        await(() -> find(query.getWindow().getDecorView(), "高血压") != null);
        ((EditText) query.findViewById(R.id.channel_query_et)).setText("心");
        // The clear button appears once there is text in the field.
        await(() -> query.findViewById(R.id.channel_query_clear).isShown());
        // Tapping channel_query_back submits the query and opens the result screen.
        tap(query.findViewById(R.id.channel_query_back));
        ChannelQueryResultActivity result = next(ChannelQueryResultActivity.class);
        View root = result.getWindow().getDecorView();
        // One hit is awaited for each content type that the query 心 finds: a programme, a video
        // and a case.
        await(() -> find(root, "心衰规范化治疗直播") != null && find(root, "心电图基础") != null && find(root, "急性心梗一例") != null);
        for (String word : new String[]{"心电图", "心"}) {
            ((EditText) result.findViewById(R.id.channel_query_et)).setText(word);
            tap(result.findViewById(R.id.channel_query_back));
            // Idling after each search lets it be handled before the next word is typed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> find(root, "心电图基础") != null);
        RecyclerView history = Robolectric.buildActivity(ChannelQueryActivity.class).setup().get().findViewById(R.id.rv_localhis);
        await(() -> history.getChildCount() == 2);
        // 心 was searched first and last, yet it shows only once and at the top, above 心电图.
        assertNotNull(find(history.getChildAt(0), "心"));
        assertNotNull(find(history.getChildAt(1), "心电图"));
    }
}
