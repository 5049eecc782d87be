/*
 * Exercises EasyRecyclerView with a RecyclerArrayAdapter of strings whose rows are plain
 * TextViews, inside a Robolectric activity. rows idles the main looper and flattens each child on
 * screen into text, writing progress bars as "@". The tests compare that list and the reported
 * status through several stages: progress giving way to data, the empty state, a bound and
 * clickable error view, and the load-more footer. The footer is taken through loading, removal,
 * pause on error, resume and no-more.
 */
package com.galnefen.easyrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyRecyclerViewTest {
    private Activity activity;
    private EasyRecyclerView view;
    private RecyclerArrayAdapter<String> adapter;

    @Before
    public void setUp() {
        // setup drives the activity to resumed, so the view is attached and gets laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EasyRecyclerView(activity, null);
        // RecyclerView lays out no children without a layout manager, so one is set before the
        // adapter.
        view.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(view);
        adapter = new RecyclerArrayAdapter<String>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void setData(String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        };
        // Setting the adapter with progress makes the view start in STATUS_PROGRESS, showing only
        // a progress bar.
        view.setAdapterWithProgress(adapter);
    }

    /** The rows on screen, each as its text, a progress bar written as "@". */
    private List<String> rows() {
        // Idling first lets pending layout passes and adapter notifications run; otherwise the
        // children could still show the previous state.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) rows.add(text(view.getChildAt(i)));
        return rows;
    }

    private String text(View v) {
        // Leaves become "@" or their text. Any other group becomes its children's texts joined in
        // order, so a footer holding a progress bar and a label reads "@" plus the label; other
        // views give "".
        if (v instanceof ProgressBar) return "@";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void progressTurnsIntoDataRows() {
        assertEquals(EasyRecyclerView.STATUS_PROGRESS, view.getShowStatus());
        assertEquals(Arrays.asList("@"), rows());
        adapter.addAll(Arrays.asList("a", "b"));
        assertEquals(EasyRecyclerView.STATUS_RECYCLER, view.getShowStatus());
        assertEquals(Arrays.asList("a", "b"), rows());
    }

    @Test
    public void emptyDataShowsEmptyViewAndErrorViewIsBoundAndClickable() {
        adapter.setData(new ArrayList<>());
        assertEquals(EasyRecyclerView.STATUS_EMPTY, view.getShowStatus());
        // An empty list shows the library's default empty text as the only row.
        assertEquals(Arrays.asList(activity.getString(R.string.erv_empty)), rows());

        int[] clicked = {0};
        view.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int otherState) {
                // Only the error state gets its message replaced, so the single row then reads
                // "boom".
                if (otherState == EasyRecyclerView.STATUS_ERROR) ((TextView) holder.getView(R.id.error_msg)).setText("boom");
            }

            @Override
            public void onItemClick(View v, int otherState) {
                clicked[0] = otherState;
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
        view.showError();
        assertEquals(Arrays.asList("boom"), rows());
        // The only child is the error view. Because clickable returns true, the click is expected
        // to reach onItemClick with STATUS_ERROR.
        view.getChildAt(0).performClick();
        assertEquals(EasyRecyclerView.STATUS_ERROR, clicked[0]);
    }

    @Test
    public void loadMoreFooterLoadsPagesPausesOnErrorAndEndsWithNoMore() {
        int[] loads = {0};
        // The loading footer reads as its progress bar followed by the loading text.
        String loading = "@" + activity.getString(R.string.erv_loading);
        adapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        // Each request for more from the footer increments loads, which the later assertions
        // count.
        adapter.setMore(R.layout.easyrecycle_load_more_view, () -> loads[0]++);
        adapter.setError(R.layout.easyrecycle_load_error_view, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // One item plus the loading footer, and showing the footer requests the first page.
        adapter.addAll(Arrays.asList("a"));
        assertEquals(Arrays.asList("a", loading), rows());
        assertEquals(1, loads[0]);
        assertTrue(adapter.isLoadingMore());

        // Removing the footer also ends the loading state.
        adapter.clearFooter();
        assertEquals(Arrays.asList("a"), rows());
        assertFalse(adapter.isLoadingMore());

        // Resets the data and lets the footer show again. Between this reset and the resume below,
        // the load count goes from 1 to 3.
        adapter.setData(Arrays.asList("a"));
        rows();
        // Pausing swaps the loading footer for the error footer carrying the given text.
        adapter.pauseMore("net down");
        assertEquals(Arrays.asList("a", "net down"), rows());
        ((ViewGroup) view.getChildAt(1)).getChildAt(0).performClick();
        // The click on the error footer runs onErrorClick, whose resumeMore brings the loading
        // footer back.
        assertEquals(Arrays.asList("a", loading), rows());
        assertEquals(3, loads[0]);

        // An empty page ends paging: the no-more footer shows and no further load is requested.
        adapter.addAll(Collections.emptyList());
        assertEquals(Arrays.asList("a", activity.getString(R.string.erv_no_more)), rows());
        assertEquals(3, loads[0]);
        assertFalse(adapter.isLoadingMore());
    }
}
