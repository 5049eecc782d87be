/*
 * Tracks which content items the user has opened so list titles can be drawn in a read color.
 * initReadCache loads stored keys from ClickHistoryDao into a static in-memory map, and hasRead
 * answers from that map alone, so stored history shows up in lookups only after initReadCache has
 * run. Marking an item writes a timestamped row through the DAO and adds its key to the map.
 * Marking it again replaces the row to refresh its time.
 */
package com.galnefen.msu.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ClickHistoryDao;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 点击记录的帮助类
 */
public class ClickHistoryHelper {
    /**
     * Keys are "type_contentId" strings and the value is a placeholder, so only key presence
     * matters. The map is static, so every caller shares it.
     */
    private static Map<String,String> contentIdMap = new HashMap<>();
    public static void initReadCache(){
        ClickHistoryDao.getDao().checkData();
        if(contentIdMap !=null){
            // Clearing first drops keys from any earlier load, so the map holds only what
            // getAllContentIds supplies afterwards.
            contentIdMap.clear();
            ClickHistoryDao.getDao().getAllContentIds(contentIdMap);
        }
    }

    public static void clearReadCache(){
        if(contentIdMap !=null){
            contentIdMap.clear();
        }
    }

    private static boolean hasRead(int type,String contentId){
        String key = addPrefix(type,contentId);
        if(contentIdMap.containsKey(key)){
            return true;
        }
        return false;
    }

    private static void addReadCache(int type,String contentId){
        String key = addPrefix(type,contentId);
        long curTime = getCurTime();
        ClickHistoryDao.getDao().insertItem(key,curTime);
        contentIdMap.put(key,"1");
    }

    /**
     * The key is already cached when this runs, so only the stored row changes: it is deleted and
     * reinserted with the current time.
     */
    private static void updateReadCache(int type,String contentId){
        String key = addPrefix(type,contentId);
        long curTime = getCurTime();
        ClickHistoryDao.getDao().deleteItem(key);
        ClickHistoryDao.getDao().insertItem(key,curTime);
    }

    /**
     * Type and id together form the key, so the same id under two types is tracked separately. For
     * example, type 3 and id "abc" give "3_abc".
     */
    private static String addPrefix(int type,String contentId){
        return type +"_"+contentId;
    }
    private static long getCurTime(){
        // Stores seconds rather than milliseconds, so 12345678 ms becomes 12345.
        return System.currentTimeMillis() / 1000;
    }
    /**
     * Returns false for an empty id without touching the view. Otherwise it colors the title read
     * or unread from the cache and returns the same answer.
     */
    public static boolean checkReadStatus(Context context, int type, String contentId, TextView titleTV){
        if(TextUtils.isEmpty(contentId)){
            return false;
        }
        int colorId = R.color.announcement_title;
        boolean hasRead =false;
        if(hasRead(type,contentId)){
            colorId = R.color.announcement_title_read;
            hasRead = true;
        }
        if(titleTV != null && context != null) {
            titleTV.setTextColor(context.getResources().getColor(colorId));
        }
        return hasRead;
    }
    /**
     * The read color is applied even when the id is empty, but nothing is stored in that case.
     */
    public static void setReadStatus(Context context,int type,String contentId,TextView titleTV){
        if(titleTV != null && context != null) {
            titleTV.setTextColor(context.getResources().getColor(R.color.announcement_title_read));
        }
        if(TextUtils.isEmpty(contentId)){
            return ;
        }
        if(hasRead(type,contentId)){
            updateReadCache(type,contentId);
        }else{
            addReadCache(type,contentId);
        }
    }

    public static void saveReadStatus(int type,String contentId){
        KLog.d(String.format(Locale.getDefault(),"type:%d,contentId:%s",type,contentId));
        if(TextUtils.isEmpty(contentId)){
            return ;
        }
        if(hasRead(type,contentId)){
            updateReadCache(type,contentId);
        }else{
            addReadCache(type,contentId);
        }
    }

    public static boolean checkReadStatus(int type,String contentId){
        KLog.d(String.format(Locale.getDefault(),"type:%d,contentId:%s",type,contentId));
        if(TextUtils.isEmpty(contentId)){
            return false;
        }
        return hasRead(type,contentId);
    }
}
