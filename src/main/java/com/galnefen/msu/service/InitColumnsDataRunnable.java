/*
 * Requests the column list with the user's token. On success it parses data as a JSON object,
 * passes its rows array to CategoryDao to save, then reads back the main sections and queues
 * downloads of each section's normal and pressed icons. The downloads read the saved state, so
 * they run only after saveColumns returns.
 */
package com.galnefen.msu.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches all sections and columns (column/getColumnList, data = {rows: [column…]}) into
 * CategoryDao, and downloads the main sections' tab icons.
 */
public class InitColumnsDataRunnable implements Runnable {

    @Override
    public void run() {
        Request request = HttpRequestManager.getInstance().createGetColumnListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                JSONObject data = JSON.parseObject(respBean.getData());
                // A missing data string or a missing rows array ends here, and CategoryDao is not
                // called.
                if (data == null || data.getJSONArray("rows") == null) {
                    return;
                }
                CategoryDao.getDao().saveColumns(data.getJSONArray("rows"));
                // Sections come from the DAO after saving, so the icons match what was just
                // stored; each section gets two downloads, normal then pressed.
                for (ColumnBean section : CategoryDao.getDao().getAllMainSections()) {
                    NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_MAINPAGE_TAB_ICON, section.getIcon());
                    NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_MAINPAGE_TAB_ICON, section.getIconPress());
                }
            }
        });
    }
}
