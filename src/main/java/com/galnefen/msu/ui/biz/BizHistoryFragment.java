/*
 * Reads pages of browsing history from the local HistoryDao for a fragment, without any network
 * request.
 */
package com.galnefen.msu.ui.biz;

import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.http.bean.ColumnContentBean;

import java.util.List;

public class BizHistoryFragment extends BaseFragmentBiz {

	public final int pageSize = 0;
	private String Tag = BizHistoryFragment.class.getSimpleName();

	public BizHistoryFragment(BaseHandler handler) {
		super(handler);
	}
	/**
	 * Queries the DAO synchronously on the calling thread and returns its list as is.
	 */
	public List<ColumnContentBean> getLocalData(String locate, int pageNo) {
		return HistoryDao.getDao().getHistoryList(locate, pageNo);
	}

	public void initFragmt(Intent intent) {
	}

}
