/*
 * Checks that a column of type 4 given to FragmentFactory becomes a ColumnH5Fragment whose web
 * view loads the column's content URL. It then checks that the page script's share call opens a
 * share sheet, and that the sheet's copy-link row puts that URL on the clipboard and shows a
 * toast.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ColumnH5FragmentTest extends DetailTestSupport {

    @Test
    public void h5ColumnLoadsItsPageWhoseScriptOpensTheShareSheet() throws Exception {
        String url = api.getUrl() + "/h5/column/c9.html";
        ColumnBean column = new ColumnBean();
        column.setColumnType(4);
        column.setContentUrl(url);
        // The cast only holds if type 4 with these flags yields the H5 fragment, so a factory
        // change fails here first.
        ColumnH5Fragment h5 = (ColumnH5Fragment) FragmentFactory.getInstance().createFragmentByData(0, true, column, false);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its web view exists before the next
        // line reads its last loaded URL.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, h5).commitNow();
        assertEquals(url, shadowOf((WebView) h5.webView.getView()).getLastLoadedUrl());

        js(h5.webView, "share.h5AppShare", "{shareBy:0,shareTitle:'专栏',shareUrl:'" + url + "',contentId:'c9'}");
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The dialog's list is never attached to a real window, so a fixed measure and layout make
        // it bind its rows before they are counted and searched.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        assertEquals(7, sheet.getAdapter().getItemCount());
        ((android.view.View) text(sheet, "复制链接").getParent()).performClick();
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        await(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
    }
}
