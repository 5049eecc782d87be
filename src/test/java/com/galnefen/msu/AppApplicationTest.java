package com.galnefen.msu;

import static org.junit.Assert.assertTrue;

import com.galnefen.msu.data.UserData;

import org.junit.Test;

public class AppApplicationTest extends AppTestSupport {
    @Test
    public void startsAndLogsIn() throws Exception {
        login(PHONE);
        assertTrue(UserData.getInstance().isLogin());
    }
}
