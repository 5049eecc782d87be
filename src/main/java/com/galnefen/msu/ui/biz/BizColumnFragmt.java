/*
 * Reads, edits and deletes the column content list that CacheDao stores under the key
 * "key_get_column_channel_list" plus a column ID. Each method reads the cached string and puts it
 * into a BaseRespBean so that it can be parsed into a PageColContentListBean. The two editing
 * methods then write the changed bean back with fastjson, replacing the same cache entry.
 */
package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.PageColContentListBean;

import java.util.ArrayList;
import java.util.List;

public class BizColumnFragmt extends BaseFragmentBiz {

	private static final int HTTP_REQUEST_GET_LOCALINFO = 1;
	
	public static final int MSG_GET_LOCALINFO_SUCCESS = 2001;
	
	public static final int MSG_GET_LOCALINFO_FAILED = 2002;
	
	/**
	 * Static, so every instance shares one column ID and the value set last wins.
	 */
	private static String mColumnId;

	public BizColumnFragmt(BaseHandler handler) {
		super(handler);
	}
	
	/**
	 * 栏目ID
	 */
	public void setColumnId(String columnId) {
		mColumnId = columnId;
	}
	
	/**
	 * 栏目内容
	 * @param colId
	 */
	public static List<ColumnContentBean> loadLocalColContentData(String colId) {
		// The list starts empty, so a missing or empty cache entry returns an empty list rather
		// than null.
		List<ColumnContentBean> columnContentList = new ArrayList<ColumnContentBean>();
		String pageColContentListData = CacheDao.getDao().getCache("key_get_column_channel_list", colId);
		KLog.d("栏目下内容缓存数据："+colId+" | "+pageColContentListData);
		if (!TextUtils.isEmpty(pageColContentListData)) {
			BaseRespBean resp = new BaseRespBean();
			resp.setData(pageColContentListData);
			PageColContentListBean pageColContentListBean = resp.parseData(PageColContentListBean.class);
			columnContentList = pageColContentListBean.getRows();
		}
		return columnContentList;
	}

	
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onFragmtResume() {
		super.onFragmtResume();
	}
	
	/**
	 * 更新栏目下的缓存数据
	 * @param colId
	 * @param index
	 * @param content
	 */
	public void updateCacheData(String colId,int index,String content){
		String pageColContentListData = CacheDao.getDao().getCache("key_get_column_channel_list", colId);
		if (!TextUtils.isEmpty(pageColContentListData)) {
			BaseRespBean resp = new BaseRespBean();
			resp.setData(pageColContentListData);
			PageColContentListBean pageColContentListBean = resp.parseData(PageColContentListBean.class);
			// The index must lie within the cached rows, or List.get throws
			// IndexOutOfBoundsException. Only that row's content changes.
			pageColContentListBean.getRows().get(index).setContent(content);
			// DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
			// of as "$ref" references, so the stored string parses back into the same rows.
			resp.setData(JSON.toJSONString(pageColContentListBean, SerializerFeature.DisableCircularReferenceDetect));
			// Writes under the same key and colId that were read, so the new string replaces the
			// old entry.
			CacheDao.getDao().setCache("key_get_column_channel_list", colId, resp.getData());
		}
	}
	
	/**
	 * 删除栏目下的缓存数据
	 * @param colId
	 * @param index
	 */
	public void removeCacheData(String colId,int index){
		String pageColContentListData = CacheDao.getDao().getCache("key_get_column_channel_list", colId);
		if (!TextUtils.isEmpty(pageColContentListData)) {
			BaseRespBean resp = new BaseRespBean();
			resp.setData(pageColContentListData);
			PageColContentListBean pageColContentListBean = resp.parseData(PageColContentListBean.class);
			// Removal is by position, and later rows shift down. For example, after removing index
			// 2 of 5 rows, the row that was at 3 is now at 2.
			pageColContentListBean.getRows().remove(index);
			resp.setData(JSON.toJSONString(pageColContentListBean, SerializerFeature.DisableCircularReferenceDetect));
			CacheDao.getDao().setCache("key_get_column_channel_list", colId, resp.getData());
		}
	}
}
