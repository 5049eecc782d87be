/*
 * Checks how the section screen is reached and which page it shows. The first test follows the
 * main frame's area menu to a column entry and checks the section's fragment and its column tabs.
 * The second opens sections and columns by id and checks the fragment type or the message shown
 * for unsupported, unknown and unreachable ids.
 */
package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static com.galnefen.msu.ui.activity.HomePageSection2FragmentTest.pick;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Every test here runs on a screen configured 400dp wide and 1400dp tall.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class SectionManagerActivityTest extends AppTestSupport {

    /** An area's menu entry opens its section page: the section's column tabs and their lists. */
    @Test
    public void areaMenuOpensSectionPage() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The home list must have loaded before the area menu is picked.
        await(() -> find(root, "远程会诊平台上线") != null);
        pick(main, "心血管专区");
        await(() -> find(root, "学术会议") != null);
        ((View) find(root, "学术会议").getParent()).performClick();
        SectionManagerActivity section = next(SectionManagerActivity.class);
        View page = section.getWindow().getDecorView();
        await(() -> find(page, "高血压管理会议回顾") != null);
        // A section reached from the menu is shown by CommColumnSectionFragment in the container.
        assertTrue(section.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommColumnSectionFragment);
        assertTrue(find(page, "会议回顾") != null);
    }

    /** A section or column by id: a known type opens its page; home/mine types ask for an update; unknown ids and no network say so. */
    @Test
    public void sectionIdsPickTheirPage() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // s6 and column c2 open different fragment types in the same container.
        GotoActivityHelper.gotoSectionActivity(main, "s6", 0);
        SectionManagerActivity cases = next(SectionManagerActivity.class);
        assertTrue(cases.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaseSectionFragment);
        GotoActivityHelper.gotoColumnFragment(main, "c2", 0);
        SectionManagerActivity column = next(SectionManagerActivity.class);
        await(() -> find(column.getWindow().getDecorView(), "心衰规范化治疗直播") != null);
        assertTrue(column.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ColumnSectionFragment);
        // Each row pairs an id with the text its page must show. s5 gets the upgrade notice, zz
        // the empty-data retry text, and yy the network error string.
        String[][] states = {{"s5", "当前版本不支持该内容，请升级到最新版本"}, {"zz", "暂无数据，点击重试"}, {"yy", app.getString(R.string.show_http_network_error)}};
        for (String[] state : states) {
            // The API server is stopped only before yy and is not restarted, so yy must stay the
            // last row or the later ids would fail too.
            if (state[0].equals("yy")) {
                api.stop();
            }
            GotoActivityHelper.gotoSectionActivity(main, state[0], 0);
            SectionManagerActivity section = next(SectionManagerActivity.class);
            await(() -> find(section.getWindow().getDecorView(), state[1]) != null);
        }
    }
}
