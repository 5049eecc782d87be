/*
 * Keeps contacts in three places: the server, the LitePal Contact table and the static
 * memoryContactList. run sends a contacts request with the stored timestamp and league area id
 * from SharedPreferences. An empty timestamp means a full reload that wipes the table; otherwise
 * the reply is merged as changes. The reply is handled on a new thread: the memory list is rebuilt
 * and sorted by sortListData, a ContactUpdateEvent is posted, then rows are written to the table
 * in batches and the reply's server time is stored. setLeagueAreaId blanks the timestamp and
 * clears the cache so the next run reloads everything, and getContactsDetail fetches one contact
 * and posts it in the same event type.
 */
package com.galnefen.msu.service;

import android.text.TextUtils;

import cn.obvolor.ulsd.contacts.Contact;
import cn.obvolor.ulsd.contacts.ContactDetail;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.ContactUpdateEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PageContactListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 
 *    @Description 获取所有联系人 
 */
public class GetContactRunnable implements Runnable{
    public static String TAG = "APP_CONTACT";
    /**
     * Threshold used by sortListData: a contact whose uppercased first pinyin character compares
     * above the character 0x00FF goes into the group placed after the letter-led names.
     */
    private static String max = String.valueOf((char) (0x00ff));
    /**
     * Shared sorted cache read through the getters. The fetch thread replaces it with a new
     * reference rather than editing it, while setLeagueAreaId clears it in place.
     */
    private static List<Contact> memoryContactList = new ArrayList<>();
    
    /**
     * SharedPreferences keys for the filter area id and for the server time of the last processed
     * reply. An empty stored timestamp makes the next fetch a full reload.
     */
    private static final String KEY_AREA_ID = "key_leagueAreaId";
    private static final String KEY_TIME_STAMP = "key_timestamp";
    /**
     * Cached copy only; getLeagueAreaId overwrites it from preferences on every call.
     */
    private static String leagueAreaId = "";//小社团过滤id
    
    /**
     * Returns the live list reference without loading anything, so it may be empty before the
     * first fetch finishes.
     */
    public static List<Contact> getMemoryContactList() {
        return memoryContactList;
    }
    
    /**
     * Falls back to the table only while no reply has arrived and the cache is empty. Once hasInit
     * is true, an empty cache is returned as it is, because an empty result can be genuine.
     */
    public static List<Contact> getContactListForSelect() {
        if(!hasInit && memoryContactList.size() == 0) {
            List<Contact> list = LitePal.findAll(Contact.class);
            memoryContactList = list;
            memoryContactList = sortListData(memoryContactList);
        }
        return memoryContactList;
    }
    
    //排序
    public static List<Contact> sortListData(List<Contact> list) {
        // Works in place. Names whose first pinyin character is an ASCII letter stay in the passed
        // list and are sorted by full pinyin with case-sensitive String.compareTo, so uppercase
        // sorts before lowercase. Names starting above 0x00FF follow in their input order, then
        // everything else (digits, symbols, empty pinyin) in input order. Example: pinyin [zhang,
        // 3a, Li, 张] gives [Li, zhang, 张, 3a]. The argument itself is reordered, so callers pass a
        // list they own; null returns null.
        KLog.d(TAG, "begin sort ----" + " count:" + (list != null ? list.size() : 0));
        if(list == null) {
            return null;
        }
        List<Contact> numberAndLetterList = new ArrayList<Contact>();
        List<Contact> larList = new ArrayList<Contact>();
        // Walks backwards so list.remove(i) does not shift entries still to be visited; as a
        // result, the side groups are collected in reverse order.
        for(int i=list.size() -1;i >= 0;i--) {
            String pinyin = list.get(i).getPinyin();
            if(!TextUtils.isEmpty(pinyin)) {
                // Only the first character decides the group, and it is uppercased before both
                // tests.
                pinyin = pinyin.substring(0,1).toUpperCase();
                if (pinyin.compareTo(max) > 0) {
                    larList.add(list.get(i));
                    list.remove(i);
                } else if("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(pinyin)){
                    //不做处理
                } else {
                    numberAndLetterList.add(list.get(i));
                    list.remove(i);
                }
            } else {
                numberAndLetterList.add(list.get(i));
                list.remove(i);
            }
            
        }
        
        // Only letter-led names remain at this point, so every compared pinyin is non-empty.
        Collections.sort(list,new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        if(larList.size() > 0) {
            // Reversing undoes the backward collection and restores these entries' input order;
            // the same holds for the last group below.
            Collections.reverse(larList);
            list.addAll(larList);
        }
        
        
        if(numberAndLetterList.size() > 0) {
            Collections.reverse(numberAndLetterList);
            list.addAll(numberAndLetterList);
        }
        KLog.d(TAG, "begin sort ----");
        return list;
    }
    
    public static String getLeagueAreaId() {
        // Reads preferences on each call, so this always reflects the last value setLeagueAreaId
        // stored.
        leagueAreaId = (String) SPUtil.get(AppApplication.getContext(), KEY_AREA_ID, "");
        return leagueAreaId;
    }
    
    public static boolean setLeagueAreaId(String leagueAreaId) {
        // Returns true only when the id differs from the stored one. In that case the blanked
        // timestamp forces a full reload on the next getContacts. Resetting hasInit lets
        // getContactListForSelect fall back to the table until a reply arrives.
        if(!getLeagueAreaId().equals(leagueAreaId)) {
            GetContactRunnable.leagueAreaId = leagueAreaId;
            SPUtil.put(AppApplication.getContext(), KEY_AREA_ID, leagueAreaId);
            SPUtil.put(AppApplication.getContext(), KEY_TIME_STAMP, "");
            hasInit = false;
            memoryContactList.clear();
            return true;
        }
        return false;
    }
    
    /**
     * Stays false from the start of each fetch until its reply or failure arrives. It is set true
     * on a successful HTTP result even when the reply body is unusable.
     */
    private static boolean hasInit = false;//是否初始化过
    
    public static boolean isHasInit() {
        return hasInit;
    }
    
    public static void resetHasInit() {
        hasInit = false;
    }
    
    @Override
    public void run() {
        getContacts();
    }
    
    private void getContacts() {
        // Cleared first so getContactListForSelect may fall back to the table while the request is
        // in flight.
        hasInit = false;
        // Captured once, so the same values decide full versus incremental handling later on the
        // worker thread, even if preferences change meanwhile.
        final String lastTimestamp = (String) SPUtil.get(AppApplication.getContext(), KEY_TIME_STAMP, "");
        final String areaId = getLeagueAreaId();
        Request request = HttpRequestManager.getInstance().createGetContactsRequest();
        
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        
        // Both optional parameters are sent only when non-empty. Without a timestamp, the reply is
        // handled below as the complete list.
        if(!TextUtils.isEmpty(getLeagueAreaId())) {
            requestParams.add(new NameValuePair("leagueAreaId",getLeagueAreaId()));
        }
        if(!TextUtils.isEmpty(lastTimestamp)) {
            requestParams.add(new NameValuePair("timestamp",lastTimestamp));
        }
        
        HttpRequestManager.addUserRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(
                0,
                request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i(TAG, "start http request:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i(TAG, "接口调用成功 <<<<<<< http request succeed:what=" + what);
                        // Marked before the checks so a bad reply also ends the table fallback;
                        // each early exit still posts an event.
                        hasInit = true;
                        final BaseRespBean respBean = response.get();
                        if (respBean == null) {
                            KLog.d(TAG, "respBean == null");
                            EventBusHelper.postEvent(new ContactUpdateEvent(null));
                            return;
                        }
                        if (!respBean.isSuccess()) {
                            KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                            EventBusHelper.postEvent(new ContactUpdateEvent(null));
                            return;
                        }
                        
                        // Parsing, sorting and all table writes run on a separate thread instead
                        // of in the response callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                KLog.d(TAG, "start process contact---");
                                PageContactListBean pageContactListBean = respBean.parseData(PageContactListBean.class);
                                // A null parse result ends processing without an event and without
                                // storing a timestamp, so the next run repeats the same request.
                                if(pageContactListBean != null) {
                                    KLog.d(TAG, "after parse data " + " count=" + pageContactListBean.getTotalCount());
                                    if(TextUtils.isEmpty(lastTimestamp)) {
                                        // Full reload: the table is emptied before any row is
                                        // inserted.
                                        int delCount = LitePal.deleteAll(Contact.class);
                                        KLog.d(TAG, "del data " + " count=" + delCount);
                                    }
                                    KLog.d(TAG, "begin insert ----");
                                    if(pageContactListBean.getRows() != null && pageContactListBean.getRows().size() > 0) {
                                        if(TextUtils.isEmpty(lastTimestamp)) {
                                            // sortListData reorders the rows list in place, so the
                                            // cache and the batch loop below share this one list;
                                            // every row is still present, only moved.
                                            memoryContactList = sortListData(pageContactListBean.getRows());
                                        } else { //增量
                                            // An empty cache, for instance after a restart, is
                                            // seeded from the table so the changes merge onto the
                                            // stored contacts.
                                            if(memoryContactList.size() == 0) {
                                                KLog.d(TAG, "start load contact db ---------");
                                                memoryContactList = LitePal.findAll(Contact.class);
                                                KLog.d(TAG, "end load contact db ---------");
                                            }
                                            // Each row replaces the contact with its contactsId; a row with
                                            // isDeleted 1 only removes it, as in the database below.
                                            List<Contact> merged = new ArrayList<Contact>(memoryContactList);
                                            for (Contact row : pageContactListBean.getRows()) {
                                                for (Iterator<Contact> it = merged.iterator(); it.hasNext(); ) {
                                                    // Every cached entry with the row's contactsId is
                                                    // dropped, so duplicates in the cache collapse into
                                                    // the one row.
                                                    if (row.getContactsId().equals(it.next().getContactsId())) {
                                                        it.remove();
                                                    }
                                                }
                                                if (row.getIsDeleted() != 1) {
                                                    merged.add(row);
                                                }
                                            }
                                            // merged is a fresh copy, so sorting it leaves the
                                            // previous memoryContactList unchanged.
                                            memoryContactList = sortListData(merged);
                                        }
                                        
                                        // Posted before the table writes, so listeners reading
                                        // memoryContactList already see the new data while the
                                        // table is still being updated.
                                        EventBusHelper.postEvent(new ContactUpdateEvent(null));//先发更新数据
                                        // Example: 2500 rows are written as 0–1000, 1000–2000 and
                                        // 2000–2500, each batch in its own transaction.
                                        int fixSize = 1000;//分多次插入，每次最多1000条记录
                                        int count = pageContactListBean.getRows().size();
                                        int begin = 0, end = 0;
                                        while (begin < count) {
                                            end = begin + fixSize;
                                            List<Contact> list = null;
                                            // The last slice is clipped at count, so subList never
                                            // runs past the end.
                                            if(end < count) {
                                                list = pageContactListBean.getRows().subList(begin, end);
                                            } else {
                                                list = pageContactListBean.getRows().subList(begin, count);
                                            }
                                            if(TextUtils.isEmpty(lastTimestamp)) {
                                                KLog.d(TAG, "transaction begin save all");
                                                LitePal.beginTransaction();//开启事务
                                                LitePal.saveAll(list);//入库操作
                                                LitePal.setTransactionSuccessful();
                                                LitePal.endTransaction();
                                                KLog.d(TAG, "transaction end save all");
                                            } else {
                                                KLog.d(TAG, "transaction begin save single");
                                                LitePal.beginTransaction();//开启事务
                                                for(int i=0;i<list.size();i++) {
                                                    Contact contacts = list.get(i);
                                                    if(contacts != null){
                                                        // Incremental rows: a delete flag removes the stored
                                                        // contact. Any other row first deletes the stored
                                                        // copy and then saves itself, which acts as an
                                                        // upsert by contactsId.
                                                        if(contacts.getIsDeleted() == 1) {
                                                            int delCount = LitePal.deleteAll(Contact.class, "contactsId=?", contacts.getContactsId());
                                                            KLog.i("removed delCount :" + delCount);
                                                        } else {
                                                            int delCount = LitePal.deleteAll(Contact.class, "contactsId=?", contacts.getContactsId());
                                                            KLog.i("update delCount :" + delCount);
                                                            contacts.save();
                                                        }
                                                    }
                                                    
                                                }
                                                LitePal.setTransactionSuccessful();
                                                LitePal.endTransaction();
                                                KLog.d(TAG, "transaction end save single");
                                            }
                                            begin += fixSize;
                                        }
                                    } else {
                                        // Full reload with no rows: the table was already emptied,
                                        // so the cache becomes empty too.
                                        if(TextUtils.isEmpty(lastTimestamp)) {
                                            memoryContactList = new ArrayList<Contact>();
                                        } else { //增量
                                            if(memoryContactList.size() == 0) {
                                                KLog.d(TAG, "start load contact db ---------");
                                                List<Contact> list = LitePal.findAll(Contact.class);
                                                memoryContactList = list;
                                                KLog.d(TAG, "end load contact db ---------");
                                            }
                                            // No rows changed, but the cache is re-sorted from a
                                            // copy so that a freshly loaded table comes back in
                                            // display order.
                                            memoryContactList = sortListData(new ArrayList<Contact>(memoryContactList));//更新排序
                                        }
                                        EventBusHelper.postEvent(new ContactUpdateEvent(null));
                                    }
                                    KLog.d(TAG, "end insert ----");
                                    // Saved after the rows are stored, so the next request asks
                                    // only for changes after the server time of this reply. Skipped
                                    // when setLeagueAreaId changed the area and cleared it meanwhile.
                                    if (areaId.equals(getLeagueAreaId())) {
                                        SPUtil.put(AppApplication.getContext(), KEY_TIME_STAMP, respBean.getCurrTime());//记录扫描时间
                                    }
                                    KLog.d(TAG, "end process contact---");
                                } 
                            }
                        }).start();
                        
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                        // A failed request also ends the fallback period and posts an update, so
                        // listeners can refresh from the current cache.
                        hasInit = true;
                        EventBusHelper.postEvent(new ContactUpdateEvent(null));
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i(TAG, "finish http request:" + what);
                    }
                });
    }
    
    //获取联系人详情
    public void getContactsDetail(String contactsId) {
        // An empty id sends no request and posts no event.
        if(TextUtils.isEmpty(contactsId)) {
            return;
        }
        Request request = HttpRequestManager.getInstance().createGetContactsDetailRequest();
        
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("contactsId",contactsId));
        
        HttpRequestManager.addUserRequestParams(request, requestParams);
        // Queued with what 1, while the list fetch uses 0. On success this listener posts a
        // ContactUpdateEvent carrying the parsed ContactDetail, whereas the list path always posts
        // null. Failures and bad replies post nothing.
        HttpRequestManager.getInstance().addToRequestQueue(
                1,
                request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i("start http request:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                        final BaseRespBean respBean = response.get();
                        if (respBean == null) {
                            KLog.d("respBean == null");
                            return;
                        }
                        if (!respBean.isSuccess()) {
                            KLog.d("接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                            return;
                        }
                        ContactDetail cd = respBean.parseData(ContactDetail.class);
                        EventBusHelper.postEvent(new ContactUpdateEvent(cd));
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i("finish http request:" + what);
                    }
                });
    }
}
