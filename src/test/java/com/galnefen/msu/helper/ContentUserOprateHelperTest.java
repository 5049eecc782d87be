/*
 * Logs a seed user in and checks three things. Praising content "v1" of type 1 once gives one bean
 * with praise flag and count at 1. A second praise adds nothing and only shows the failure toast.
 * Collecting after the user info is cleared returns false and starts LoginActivity.
 */
package com.galnefen.msu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ContentUserOprateHelperTest extends AppTestSupport {

    @Test
    public void aSecondPraiseIsRefusedAndCollectingNeedsALogin() throws Exception {
        login(PHONE);
        List<ContentOperateInfoBean> praised = new ArrayList<>();
        ContentUserOprateHelper.praise(1, "v1", (code, beans) -> praised.addAll(beans));
        // await pumps the main looper until the callback has added its bean, failing after ten
        // seconds.
        await(() -> praised.size() == 1);
        assertEquals(1, praised.get(0).getPraiseFlag());
        assertEquals(1, praised.get(0).getPraiseNum());
        ContentUserOprateHelper.praise(1, "v1", (code, beans) -> praised.addAll(beans));
        // The refusal is seen only through the toast text; the list staying at one bean shows the
        // callback added nothing.
        await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, praised.size());

        UserData.getInstance().clearUserInfo();
        // collect answers at once: without a login it returns false, and the next started activity
        // is the login screen.
        assertFalse(ContentUserOprateHelper.collect(1, "v1"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
