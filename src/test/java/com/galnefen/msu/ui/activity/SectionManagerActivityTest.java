package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h1400dp")
public class SectionManagerActivityTest extends AppTestSupport {

    /** An area's menu entry opens its section page: the section's column tabs and their lists. */
    @Test
    public void areaMenuOpensSectionPage() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        await(() -> find(root, "远程会诊平台上线") != null);
        main.findViewById(R.id.zhuanqu).performClick();
        View list = shadowOf(app).getLatestPopupWindow().getContentView();
        await(() -> find(list, "心血管专区") != null);
        find(list, "心血管专区").performClick();
        await(() -> find(root, "学术会议") != null);
        ((View) find(root, "学术会议").getParent()).performClick();
        SectionManagerActivity section = next(SectionManagerActivity.class);
        View page = section.getWindow().getDecorView();
        await(() -> find(page, "高血压管理会议回顾") != null);
        assertTrue(section.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommColumnSectionFragment);
        assertTrue(find(page, "会议回顾") != null);
    }
}
