/*
 * Reads and deletes locally stored case drafts through LitePal; drafts are CaseBean rows with a
 * positive createtime and istemp 0, and createtime serves as their key.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.event.DeletDraftEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.LitePal;

public class BizDraftFragment extends BaseFragmentBiz {

    public BizDraftFragment(BaseHandler baseHandler) {
        super(baseHandler);
    }

    /**
     * Rows must have createtime strictly between 0 and offsetTime; limit and offset then pick one
     * page from that newest-first list.
     */
    public List<CaseBean> getDraftData(long offsetTime, int limit, int offset) {
        String p1 = String.valueOf(offsetTime);
        String whereArgs = "createtime > 0 and createtime < ? and istemp = 0";
        List<CaseBean> result = LitePal.where(whereArgs, p1).limit(limit).offset(offset)
                .order("createtime desc").find(CaseBean.class);
        return result;
    }

    /**
     * Removes every row whose createtime equals millis, then posts a DeletDraftEvent with the same
     * value so EventBus subscribers can react.
     */
    public static void deleteDraft(Context context, long millis) {
        LitePal.deleteAll(CaseBean.class, "createtime = ?", millis + "");
        EventBus.getDefault().post(new DeletDraftEvent(millis));
    }

}
