/*
 * Checks the general web page's script bridge on an article. The page loads the redirect's
 * address, and the bridge answers user info, shares to an installed app (counted on the server),
 * opens a video and another web page, rejects an unknown method and closes the page.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.Test;


public class WebPageActivityTest extends DetailTestSupport {

    @Test
    public void articlePageScriptReadsTheUserSharesAndOpensContent() throws Exception {
        String article = api.getUrl() + "/h5/article/ar1.html";
        // Redirect type 22 carries the article's address and its content id.
        GotoActivityHelper.doLinkMsgRedirect(host, 22, article, "ar1", null);
        WebPageActivity page = next(WebPageActivity.class);
        WebView web = (WebView) page.webView.getView();
        assertEquals(article, shadowOf(web).getLastLoadedUrl());
        // The reply's data field is itself a JSON string, so it is parsed a second time to read
        // nickName.
        assertEquals("张医生", JSON.parseObject(js(page.webView, "user.h5AppGetUserInfo", "null").getString("data")).getString("nickName"));

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager so the share call finds the
        // app installed.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // The argument is a script object literal with unquoted keys rather than strict JSON.
        js(page.webView, "share.h5AppShare", "{shareBy:1,shareTitle:'指南解读',shareUrl:'" + article + "',contentId:'ar1'}");
        await(() -> call("operate/shareStatistics", "contentId=ar1&platform=check").getIntValue("count") > 1);

        js(page.webView, "content.h5AppInlinelink", "{type:6,id:'v1'}");
        assertEquals("v1", shadowOf(app).getNextStartedActivity().getStringExtra("videoId"));
        js(page.webView, "page.h5AppOpenPage", "{id:'n',title:'通知',url:'" + api.getUrl() + "/h5/notice/n1.html'}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(api.getUrl() + "/h5/notice/n1.html", opened.getStringExtra("web_page_url"));
        assertEquals("通知", opened.getStringExtra("web_title"));
        // An unknown bridge method answers with code -1 instead of throwing.
        assertEquals(-1, js(page.webView, "page.noSuchMethod", "null").getIntValue("code"));
        js(page.webView, "page.h5AppClosePage", "null");
        assertTrue(page.isFinishing());
    }
}
