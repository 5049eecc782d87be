package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Removes the selected contents from the user's collection (operate/collect, operate 2, ids joined
 * by commas) and sends MSG_DELETE_SUCCESS when the server has done it.
 */
public class BizMyCollectionFragment extends BaseFragmentBiz {
    public static final int MSG_DELETE_SUCCESS = 0;

    public BizMyCollectionFragment(BaseHandler handler, Activity activity) {
        super(handler);
    }

    public void deleteCollection(Map<String, ColumnContentBean> select) {
        String ids = TextUtils.join(",", select.keySet());
        ContentUserOprateHelper.collect(2, ids, false, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
            @Override
            public void onContentUserOprInfoResp(int resultCode, List<ContentOperateInfoBean> operateInfoBeen) {
                sendMessage(MSG_DELETE_SUCCESS);
            }
        });
    }
}
