/*
 * Checks the static HTML page: it loads the agreement address built from the server's h5 host, and
 * takes its title first from the caller and then from a script call. A created-vote notification
 * from the script closes the page with an OK result that carries the vote.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;

import org.junit.Test;

import cn.obvolor.ulsd.contacts.VoteBean;

public class StaticHtmlActivityTest extends DetailTestSupport {

    @Test
    public void staticPageFromTheServersH5HostTakesItsTitleAndHandsBackAVote() throws Exception {
        // The agreement URL is built from this host, so the test waits until the host has switched
        // to the API server's h5 path before asking for it.
        await(() -> HtmlPageHelper.getH5Host().equals(api.getUrl() + "/h5/"));
        GotoActivityHelper.gotoStaticWebAcitivity(host, HtmlPageHelper.getAgreementPageUrl(), "用户协议");
        StaticHtmlActivity page = next(StaticHtmlActivity.class);
        assertEquals(api.getUrl() + "/h5/app/common/page/agreement.html", shadowOf((WebView) page.webView.getView()).getLastLoadedUrl());
        assertNotNull(text(page.getSkinTitleBar().getTitle(), "用户协议"));
        // Calls the page's script bridge by name with a JSON argument; the title bar must follow.
        js(page.webView, "page.h5AppSetPageTitle", "{\"title\":\"服务协议\"}");
        assertNotNull(text(page.getSkinTitleBar().getTitle(), "服务协议"));
        js(page.webView, "content.h5AppNotifyCreatedVote", "{\"voteId\":\"vote1\",\"title\":\"治疗方案\"}");
        assertTrue(page.isFinishing());
        // The result intent carries the vote as a serializable VoteBean under voteData.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("vote1", ((VoteBean) shadowOf(page).getResultIntent().getSerializableExtra("voteData")).getVoteId());
    }
}
