/*
 * Checks GotoActivityHelper.doLinkActionRedirect. For each action type in a table, the redirect
 * must start that type's screen and pass the link's URL under a type-specific extra. Links without
 * a target, or with an unknown type, must start nothing. open builds the LinkActionBean, runs the
 * redirect from a plain host activity and takes the next started intent.
 */
package com.galnefen.msu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.http.bean.LinkActionBean;
import com.galnefen.msu.ui.activity.CaseDetailActivity;
import com.galnefen.msu.ui.activity.ChannelMainMsuActivity;
import com.galnefen.msu.ui.activity.FileDetailActivity;
import com.galnefen.msu.ui.activity.LiveDetailActivity;
import com.galnefen.msu.ui.activity.PlayVedioActivity;
import com.galnefen.msu.ui.activity.SpecialIntroduceActivity;
import com.galnefen.msu.ui.activity.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GotoActivityHelperTest extends AppTestSupport {

    private Intent open(Activity host, int type, String url, String id) {
        LinkActionBean link = new LinkActionBean();
        link.setActionType(type);
        link.setActionUrl(url);
        link.setContentId(id);
        GotoActivityHelper.doLinkActionRedirect(host, link);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // redirect started, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linkActionsOpenTheScreenOfTheirTypeWithTheLinksTarget() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = api.getUrl() + "/h5/notice/n1.html";
        // Each row holds an action type, the URL, the expected activity class and the extra that
        // must carry the URL. Types 7 and 22 use a page on the local API server.
        Object[][] routes = {{1, "ch1", ChannelMainMsuActivity.class, "channelId"}, {2, "p1", LiveDetailActivity.class, "programid"},
                {3, "cs1", CaseDetailActivity.class, "case_id"}, {6, "v1", PlayVedioActivity.class, "videoId"},
                {7, page, WebPageActivity.class, "web_page_url"}, {19, "a1", SpecialIntroduceActivity.class, "special_id"},
                {22, page, WebPageActivity.class, "web_page_url"}, {23, "f1", FileDetailActivity.class, "file_id"}};
        for (Object[] route : routes) {
            // The content id is "x" for every row, so matching extras show that the screens
            // receive the URL, not the id.
            Intent intent = open(host, (Integer) route[0], (String) route[1], "x");
            assertEquals(((Class<?>) route[2]).getName(), intent.getComponent().getClassName());
            assertEquals(route[1], intent.getStringExtra((String) route[3]));
            // Only types 22 and 23 carry an int extra: 22 expects web_type 1 and 23 expects
            // view_right -1. The default 0 would mean the extra is missing.
            if ((Integer) route[0] >= 22) {
                // an information page, and a file whose rights the server decides
                assertEquals(route[0].equals(22) ? 1 : -1, intent.getIntExtra(route[0].equals(22) ? "web_type" : "view_right", 0));
            }
        }
        // Type 7 with an empty URL starts nothing even though an id is given; type 2 with both
        // empty starts nothing as well.
        assertNull(open(host, 7, "", "n1"));
        assertNull(open(host, 2, "", ""));
        // Type 5 starts nothing and instead shows the toast text that the next line checks.
        assertNull(open(host, 5, "x", "x"));
        assertEquals("未知类型", ShadowToast.getTextOfLatestToast());
    }
}
