/*
 * Checks the home header's area picker: choosing a joined area replaces the home content with that
 * area's DepartmentFragment, and choosing the recommendations lists areas that open their intro
 * screen. The pick helper opens the picker popup and clicks a named entry once it appears.
 */
package com.galnefen.msu.ui.activity;

import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.click;
import static com.galnefen.msu.ui.activity.ColumnContentListFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A tall 400x1400dp screen gives the home list room to lay out the entries the test looks for.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class HomePageSection2FragmentTest extends AppTestSupport {

    /** Picks an area in the home header's area picker. */
    static void pick(MainFragmentActivity main, String area) throws Exception {
        main.findViewById(R.id.zhuanqu).performClick();
        View list = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Area names arrive from the server, so the entry is clicked only once it is in the popup.
        await(() -> find(list, area) != null);
        find(list, area).performClick();
    }

    /** The area picker switches the home tab between home, a joined area and the recommended areas. */
    @Test
    public void pickerSwitchesAreas() throws Exception {
        login(PHONE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        await(() -> find(root, "远程会诊平台上线") != null);
        pick(main, "心血管专区");
        await(() -> find(root, "高血压防治指南解读") != null);
        FragmentManager home = main.getSupportFragmentManager().findFragmentByTag("s1").getChildFragmentManager();
        // The joined area's fragment is added under tag a1 in the home section's child manager,
        // while the home fragment s1 is only hidden.
        assertTrue(home.findFragmentByTag("a1") instanceof DepartmentFragment && home.findFragmentByTag("s1").isHidden());
        pick(main, "专区推荐");
        await(() -> find(root, "疑难病例会诊专区") != null);
        click(find(root, "疑难病例会诊专区"));
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        // The intro screen gets the clicked area's id in the special_id extra.
        assertEquals("a3", intro.getStringExtra("special_id"));
    }
}
