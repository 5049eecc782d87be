/*
 * Starts, tracks and resumes file uploads. Each upload gets a JSON record in a FileRecorder under
 * the app's files directory plus "/GalnefenAndroid", keyed by a generated record key. An uploader
 * (single file, multi-image or normal file) is then registered in one of three maps under that key
 * and handed to AsyncRun to run in the background. The record readers use those maps to tell
 * whether a stored upload still has a live uploader in this process. Static helpers gate an upload
 * behind a non-Wi-Fi confirmation dialog.
 */
package com.galnefen.msu.zjupload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.common.UploadConstans;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.DirectUploader;
import com.galnefen.android.upload.storage.KeyGenerator;
import com.galnefen.android.upload.storage.Recorder;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecorder;
import com.galnefen.android.upload.storage.persistent.MultiImageRecordBean;
import com.galnefen.android.upload.storage.persistent.NormalFileRecordBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.galnefen.android.upload.utils.Tools;
import com.galnefen.android.upload.utils.UrlSafeBase64;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.zjupload.uploader.MultiImageUploader;
import com.galnefen.msu.zjupload.uploader.NormalResumeUploader;
import com.galnefen.msu.zjupload.uploader.ResumeUploader;
import com.yanzhenjie.nohttp.OnUploadListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadManager {
	/**
	 * Created lazily by getInstance on first call and then shared, so the three uploader maps live
	 * as long as the process keeps this object.
	 */
	private static UploadManager mInstance = null;
	/**
	 * Holds the recorder and record-key generator set up in the constructor. It stays null if
	 * FileRecorder throws, and every method that reads config.recorder or config.keyGen depends on
	 * it being set.
	 */
	private Configuration config;
	private Client client;
	/**
	 * Keyed by record key when filled by putResumeUploader, and by the caller's key when filled by
	 * add. Presence of an entry is what getFileRecordBean uses to decide whether to keep the
	 * stored state.
	 */
	private HashMap<String, ResumeUploader> mResumeUploadMap;
	private HashMap<String, MultiImageUploader> mMultiImageMap;
	private HashMap<String, NormalResumeUploader> mNormalUploadMap;
	
	public static UploadManager getInstance(){
		if(mInstance == null){
			 mInstance = new UploadManager();
		}
		return mInstance;
	}
	
	/**
	 * Record files live under filesDir/GalnefenAndroid. getUploadKeyList and the record readers
	 * rebuild that same path by hand, so they must stay in step with it.
	 */
	private UploadManager() {
		KLog.d();
		mResumeUploadMap = new HashMap<String, ResumeUploader>();
		mMultiImageMap = new HashMap<String, MultiImageUploader>();
		mNormalUploadMap =  new HashMap<String, NormalResumeUploader>();
    	try {
    		String path = AppApplication.getApp().getFilesDir() + "/GalnefenAndroid";
    		KLog.i("fileRecord path: " + path);
			Recorder recorder = new FileRecorder(path);
			KeyGenerator keyGen = new KeyGenerator() { // 默认的 recordKey 生成方式
				@Override
				public String gen(String key, File file) {
					// Fallback name used if SHA-1 or the encoding is unavailable: the current
					// millisecond count plus ".progress".
					String tempKey = System.currentTimeMillis() + ".progress";
					try {
						// Hashes the absolute path joined with the current time. The key argument
						// is not used, so two calls for the same file in different milliseconds
						// give different record keys.
						tempKey = UrlSafeBase64.encodeToString(Tools.sha1((file
								.getAbsolutePath() + ":" + System.currentTimeMillis()))) + ".progress";
					} catch (NoSuchAlgorithmException e) {
						KLog.d(e.getMessage());
					} catch (UnsupportedEncodingException e) {
						KLog.d(e.getMessage());
					}
					// Slashes are stripped so the key stays a single file name inside the record
					// directory.
					return tempKey.replaceAll("/", "");
				}
			};
			config = initConfig(recorder, keyGen);
			
			// An empty string is the default for each setting, so a missing token or host reaches
			// Client as "".
			String passToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
			String host = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
			String processHost = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_PROCESS_URL, "");
			client = new Client("YOUR_APP_ID", passToken, host, processHost);
		} catch (IOException e) {
			e.printStackTrace();
			KLog.d(e.getMessage());
		}

	}
	
	public ResumeUploader getResumeUploader(String recordKey){
		if(this.mResumeUploadMap != null )
			return this.mResumeUploadMap.get(recordKey);
		else
			return null;
	}
	
	public MultiImageUploader getMultiImageUploader(String recordKey){
		if(this.mMultiImageMap != null )
			return this.mMultiImageMap.get(recordKey);
		else
			return null;
	}
	
	public NormalResumeUploader getNormalResumeUpload(String recordKey){
		if(this.mNormalUploadMap != null )
			return this.mNormalUploadMap.get(recordKey);
		else
			return null;
	}
	
	/**
	 * Each file in the record directory is one stored record, so its file name is a record key
	 * usable with the getters below. Returns an empty list when the directory does not exist,
	 * because listFiles then yields null.
	 */
	public List<String> getUploadKeyList() {
		List<String> keyList = new ArrayList<String>();
		File path = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid");
		KLog.i("getUploadKeyList path : " + path.getPath());
		File[] files = path.listFiles();
		if (null != files) {
			for (File file : files) {
				keyList.add(file.getName());
				KLog.i("file.name : " + file.getName());
			}
		}
		return keyList;
	}
	
	public BaseFileRecordBean getBaseRecordBean(String recordKey){
		// Unlike the typed readers, this one does not check the uid, and it catches parse
		// failures, returning null after logging.
		byte[] recordData = config.recorder.get(recordKey);
		if (recordData == null) {//recordfile maybe destroyed,so delete 
			new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid",recordKey).delete();
			return null;
		}
		
		BaseFileRecordBean recordBean = null;
		String recordStr = new String(recordData);
		try{
			recordBean = JSON.parseObject(recordStr, BaseFileRecordBean.class);
		}catch (Exception e) {
			KLog.d(e.getMessage());
		}
		return recordBean;
	}
	
	/**
	 * Returns null when the record is missing, parses to null, or belongs to another uid. uid must
	 * be non-null because equals is called on it. A parse exception is not caught here and reaches
	 * the caller.
	 */
	public MultiImageRecordBean getMultiFileRecordBean(String recordKey,String uid){
		byte[] recordData = config.recorder.get(recordKey);
		if (recordData == null) {//recordfile maybe destroyed,so delete 
			new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid",recordKey).delete();
			return null;
		}
		String recordStr = new String(recordData);
		MultiImageRecordBean recordBean = JSON.parseObject(recordStr, MultiImageRecordBean.class);
		if(recordBean == null || !uid.equals(recordBean.getUid())){
			return null;
		}
		
		// A registered uploader means the stored state is current, so the bean is returned as
		// read.
		if(this.mMultiImageMap == null || this.mMultiImageMap.get(recordKey) != null){
			return recordBean;
		}
		
		// No uploader exists in this process for the key (for example after a restart), so the
		// returned bean reports state 0. A record saved with state 1 by putMultiImage reads back
		// as 0 once the map is empty. The change is not written back to the recorder.
		recordBean.setState(0);
		return recordBean;
	}
	
	/**
	 * Same steps as getMultiFileRecordBean, but it checks mResumeUploadMap to decide whether to
	 * reset the state to 0.
	 */
	public FileRecordBean getFileRecordBean(String recordKey,String uid){
		byte[] recordData = config.recorder.get(recordKey);
		if (recordData == null) {//recordfile maybe destroyed,so delete 
			new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid",recordKey).delete();
			return null;
		}
		String recordStr = new String(recordData);
		FileRecordBean recordBean = JSON.parseObject(recordStr, FileRecordBean.class);
		if(recordBean == null || !uid.equals(recordBean.getUid())){
			return null;
		}
		
		if(this.mResumeUploadMap == null || this.mResumeUploadMap.get(recordKey) != null){
			return recordBean;
		}
		
		recordBean.setState(0);
		return recordBean;
	}
	
	/**
	 * Same steps again, checked against mNormalUploadMap. It parses into BaseFileRecordBean, so
	 * fields specific to NormalFileRecordBean are not exposed through the return type.
	 */
	public BaseFileRecordBean getNormalFileRecordBean(String recordKey,String uid){
		byte[] recordData = config.recorder.get(recordKey);
		if (recordData == null) {//recordfile maybe destroyed,so delete 
			new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid",recordKey).delete();
			return null;
		}
		String recordStr = new String(recordData);
		BaseFileRecordBean recordBean = JSON.parseObject(recordStr, BaseFileRecordBean.class);
		if(recordBean == null || !uid.equals(recordBean.getUid())){
			return null;
		}
		
		if(this.mNormalUploadMap == null || this.mNormalUploadMap.get(recordKey) != null){
			return recordBean;
		}
		
		recordBean.setState(0);
		return recordBean;
	}
	
	private Configuration initConfig(Recorder recorder, KeyGenerator recordGen) {
        return
                new Configuration.Builder()
                        .recorder(recorder, recordGen)
                        .build();

    }
	
	/**
	 * Registers under the caller's key and passes null where putResumeUploader passes its key. The
	 * uploader is not handed to AsyncRun here, and no record is saved.
	 */
	public ResumeUploader add(String filepath, String key){
		File file = new File(filepath);
		
        KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
                + config.putThreshold);
        ResumeUploader uploader = new ResumeUploader(client, config,
                file, null, UploadConstans.getToken(), key);
        mResumeUploadMap.put(key, uploader);
        return uploader;
	}
	
	/**
	 * Like add, only registers the uploader under key without saving a record or starting it.
	 */
	public MultiImageUploader addMultiImageUploader(String key){
        MultiImageUploader uploader = new MultiImageUploader(client, config,
                null, UploadConstans.getToken(),key);
        mMultiImageMap.put(key,uploader);
        return uploader;
	}
	
	/**
	 * Registers a normal-file uploader under the caller's key without saving a record or starting
	 * it. The log line only reports the size and threshold.
	 */
	public NormalResumeUploader addNormalUploader(String filepath,String key){
		File file = new File(filepath);
		
        KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
                + config.putThreshold);
        
        NormalResumeUploader uploader = new NormalResumeUploader(client, config, file, key);
        mNormalUploadMap.put(key, uploader);
        return uploader;
	}
	
	/**
	 * Silently does nothing when the recorder is null or the path list is empty. Otherwise it
	 * writes a record with record type 2, sub type 3 and state 1.
	 */
	private void saveMultiRecord(final String recordKey,final ArrayList<String> pathlist,final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate,final String timestamp) {
		if (config.recorder == null) {
			KLog.i("saveRecord error");
			return;
		}
		if(pathlist == null || pathlist.size() == 0){
			KLog.i("pathlist error ");
			return;
		}
		MultiImageRecordBean multiImageRecordBean = new MultiImageRecordBean();
		multiImageRecordBean.setActionname("com.galnefen.msu.zklm.broadcast.contribute.result");
		multiImageRecordBean.setRecordtype(2);
		multiImageRecordBean.setPathlist(pathlist);
		multiImageRecordBean.setChannelid(channelid);
		multiImageRecordBean.setChannelname(channelname);
		multiImageRecordBean.setUid(uid);
		multiImageRecordBean.setUsername(username);
		multiImageRecordBean.setName(name);
		multiImageRecordBean.setAddress(address);
		multiImageRecordBean.setTime(time);
		multiImageRecordBean.setCoordinate(coordinate);
		multiImageRecordBean.setState(1);
		multiImageRecordBean.setTimestamp(timestamp);
		multiImageRecordBean.setvSubType(3);
		// Only the first image's path and size go into the single-file fields. The full list is
		// kept in pathlist.
		multiImageRecordBean.setFilepath(pathlist.get(0));//present index firstImage path
		File file = new File(pathlist.get(0));
		multiImageRecordBean.setSize(file.length());
		KLog.i(JSON.toJSONString(multiImageRecordBean));
		config.recorder.set(recordKey, JSON.toJSONString(multiImageRecordBean).getBytes());
	}
	
	/**
	 * Writes a fresh single-file record starting at offset 0 with state 1. Unlike the other two
	 * savers, it sets no record type.
	 */
	private void saveFileRecordBean(final String recordKey,final String filepath,final long size,final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate,final int vSubType,final String vLength,final String timestamp) {
		if (config.recorder == null) {
			KLog.i("saveRecord error");
			return;
		}
		KLog.i("recordKey: " + recordKey);
		FileRecordBean fileRecordBean = new FileRecordBean();
		fileRecordBean.setActionname("com.galnefen.msu.zklm.broadcast.contribute.result");
		fileRecordBean.setFilepath(filepath);
		fileRecordBean.setSize(size);
		fileRecordBean.setOffset(0L);
		fileRecordBean.setChannelid(channelid);
		fileRecordBean.setChannelname(channelname);
		fileRecordBean.setUid(uid);
		fileRecordBean.setUsername(username);
		fileRecordBean.setName(name);
		fileRecordBean.setAddress(address);
		fileRecordBean.setTime(time);
		fileRecordBean.setCoordinate(coordinate);
		fileRecordBean.setState(1);
		fileRecordBean.setvSubType(vSubType);
		fileRecordBean.setvLength(vLength);
		fileRecordBean.setTimestamp(timestamp);
		KLog.i(JSON.toJSONString(fileRecordBean));
		config.recorder.set(recordKey, JSON.toJSONString(fileRecordBean).getBytes());
	}
	
	/**
	 * Removes only the stored record. Any uploader still in a map under this key is neither
	 * removed nor stopped.
	 */
	public void deleteFile(String recordKey){
		KLog.i(recordKey);
    	config.recorder.del(recordKey);
	}
	
	/**
	 * The direct uploader is started on AsyncRun before it is returned and is not added to any
	 * map, so the getters cannot find it.
	 */
	public DirectUploader putDirectUploader(final String recordKey,
            final CompletionHandler completionHandler, final OnUploadListener listener){
		DirectUploader directUploader = new DirectUploader(client,recordKey,completionHandler,listener);
		AsyncRun.run(directUploader);
    	return directUploader;
    }
	
	/**
	 * The record is written before the uploader is built and started, so it already exists under
	 * recordKey when the upload runs. The map entry then keeps getFileRecordBean from resetting
	 * its state.
	 */
	private void putResumeUploader(final String key, final String token,
            final String filepath, final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate,final int vSubType,final String vLength){
		File file = new File(filepath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: "
                + config.putThreshold);
        final String recordKey = config.keyGen.gen(key, file);
        saveFileRecordBean(recordKey, filepath, size, channelid, channelname, uid, username, name, time, address,coordinate,vSubType,vLength,String.valueOf(System.currentTimeMillis()));
        
        ResumeUploader resumeUploader = new ResumeUploader(client, config, file, key,
                token, recordKey);
        mResumeUploadMap.put(recordKey, resumeUploader);
        AsyncRun.run(resumeUploader);
	}
	
	public void putResumeUploader(final String filepath,final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate,final int vSubType,final String vLength){
		KLog.i(String.format("filepath:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s,vSubType:%s",filepath,channelid,channelname,uid,username,name,time, address,coordinate,vSubType));
		// The null key is passed on unchanged. The generator ignores it, so the record key depends
		// only on the file path and the time.
		String recordKey = null;
		// The pass token from settings is used as the upload token, and it is "" when the setting
		// is unset.
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
		putResumeUploader(recordKey, token, filepath,channelid,channelname,
				uid, username, name, time, address,coordinate,vSubType,vLength);
	}
	
	public void putMultiImage(final ArrayList<String> pathlist,final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate){
		KLog.i(String.format("pathlist:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s",JSON.toJSONString(pathlist),channelid,channelname,uid,username,name,time, address,coordinate));
		String recordKey = null;
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
		putMulti(recordKey, token, pathlist,channelid,channelname,
				uid, username, name, time, address,coordinate);
	}
	
	/**
	 * An empty or null list returns without saving or starting anything. The record key is
	 * generated from the first image file only.
	 */
	private void putMulti(final String key, final String token,
            final ArrayList<String> pathlist, final String channelid, final String channelname,
			final String uid, final String username, final String name, final String time, final String address,final String coordinate){
		if(pathlist == null || pathlist.size() == 0)
			return;
		
		File file = new File(pathlist.get(0));
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: "
                + config.putThreshold);
        final String recordKey = config.keyGen.gen(key, file);
        saveMultiRecord(recordKey, pathlist, channelid, channelname, uid, username, name, time, address, coordinate, String.valueOf(System.currentTimeMillis()));
        
        MultiImageUploader multiimageloader = new MultiImageUploader(client, config, key,
                token, recordKey);
        mMultiImageMap.put(recordKey, multiimageloader);
        AsyncRun.run(multiimageloader);
	}
	
	/**
	 * Returns the generated record key so the caller can later use getNormalResumeUpload,
	 * deleteNormalFileUpload or restartNormalFile with it. The attach id is stored as "".
	 */
	public String putNormalFile(final String filepath,final String actionname, final String callback,final String boardcastextend,final int needtranscode){
		File file = new File(filepath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: "
                + config.putThreshold);
        final String recordKey = config.keyGen.gen(null, file);
        saveNoramlFileRecord(recordKey,filepath, size,callback,actionname,boardcastextend,needtranscode,"");
        
        NormalResumeUploader resumeUploader = new NormalResumeUploader(client, config, file, recordKey);
        mNormalUploadMap.put(recordKey, resumeUploader);
        AsyncRun.run(resumeUploader);
        return recordKey;
	}
	
	/**
	 * Saves the record with empty callback, action and broadcast extension, needtranscode 1 and
	 * the given attach id, then starts the upload. Returns the uploader itself rather than the
	 * key.
	 */
	public NormalResumeUploader putAttachFile(final String filepath,final String attachId){
		File file = new File(filepath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: "
                + config.putThreshold);
        final String recordKey = config.keyGen.gen(null, file);
        saveNoramlFileRecord(recordKey,filepath, size,"","","",1,attachId);
        
        NormalResumeUploader resumeUploader = new NormalResumeUploader(client, config, file, recordKey);
        mNormalUploadMap.put(recordKey, resumeUploader);
        AsyncRun.run(resumeUploader);
        return resumeUploader;
	}
	
	public void deleteNormalFileUpload(String recordKey){
		// Reaches only uploaders registered by putNormalFile, putAttachFile, addNormalUploader or restartNormalFile.
		NormalResumeUploader uploader = this.getNormalResumeUpload(recordKey);
		if(uploader != null){
			uploader.delete();
		}
	}
	
	/**
	 * uid and orgId come from the current UserData rather than from parameters. Record type is 3
	 * and type is 9, and no state is set, unlike the other two savers.
	 */
	private void saveNoramlFileRecord(final String recordKey,final String filepath,final long size,final String callback,final String actionname,final String boardcastextend,final int needtranscode,final String attachId) {
		if (config.recorder == null) {
			KLog.d("saveRecord error");
			return;
		}
		KLog.i("recordKey: " + recordKey);
		NormalFileRecordBean fileRecordBean = new NormalFileRecordBean();
		fileRecordBean.setActionname(actionname);
		fileRecordBean.setBoardcastextend(boardcastextend);
		fileRecordBean.setNeedtranscode(needtranscode);
		fileRecordBean.setRecordtype(3);
		fileRecordBean.setFilepath(filepath);
		fileRecordBean.setSize(size);
		fileRecordBean.setOffset(0L);
		fileRecordBean.setCallback(callback);
		fileRecordBean.setUid(UserData.getInstance().getUserId());
		fileRecordBean.setAttachId(attachId);
		fileRecordBean.setOrgId(UserData.getInstance().getUnionId());
		fileRecordBean.setType(9);
		KLog.i(JSON.toJSONString(fileRecordBean));
		config.recorder.set(recordKey, JSON.toJSONString(fileRecordBean).getBytes());
	}
	
	/**
	 * Returns -1 when the record is missing or parses to null, and 0 once a new uploader has been
	 * started. The uid is not checked, and a parse exception propagates.
	 */
	public int restartNormalFile(final String recordKey){
		KLog.d("recordkey: " + recordKey);
		byte[] recordData = config.recorder.get(recordKey);
		if (recordData == null) {//recordfile maybe destroyed,so delete 
			new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid",recordKey).delete();
			KLog.d("return -1");
			return -1;
		}
		String recordStr = new String(recordData);
		NormalFileRecordBean recordBean = JSON.parseObject(recordStr, NormalFileRecordBean.class);
		if (recordBean == null) {
			KLog.d("return -1");
			return -1;
		}
		
		// This uploader is put into mNormalUploadMap, so getNormalResumeUpload and
		// deleteNormalFileUpload can find it.
		NormalResumeUploader resumeUploader = new NormalResumeUploader(client, config, new File(recordBean.getFilepath()), recordKey);
		// HashMap.put replaces any uploader already stored under this key without calling delete
		// on it.
		mNormalUploadMap.put(recordKey, resumeUploader);
		AsyncRun.run(resumeUploader);
		KLog.d("return 0");
		return 0;
	}
	
	/**
	 * 处理非wifi网络下上传问题
	 */
	public static void handleNetworkNotWifiConnect(Context context, OnAllowUploadListener allowUploadListener) {
		// Only an exact "0" blocks automatic upload. A missing setting defaults to "1", which
		// allows it.
		String allowNonWifiUpload = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "1");
		// The dialog appears only when the setting forbids it and the device is on a non-Wi-Fi
		// connection. In every other case onAllow runs immediately, and a null listener is
		// skipped.
		if (allowNonWifiUpload.equals("0") && NetWorkUtil.isNotWifiConnected(context )) {
			alertWifiDialog(context,allowUploadListener);
		} else {
			if (allowUploadListener != null)
				allowUploadListener.onAllow();
		}
	}

	/**
	 * Shows the dialog without checking the network itself, so callers that bypass
	 * handleNetworkNotWifiConnect always see it.
	 */
	public static void alertWifiDialog(Context context, final OnAllowUploadListener allowUploadListener) {
		KLog.d("非Wifi网络下，流量使用确认对话框");
		CommonDialog dialog = new CommonDialog(context);
		dialog.setMessage(R.string.not_wifi_hint_long);
		
		// Continuing calls onAllow, which lets the caller's upload proceed.
		CommonDialog.BtnClickedListener okbutBtnClicked = new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				if (allowUploadListener != null) {
					allowUploadListener.onAllow();
				}
			}
		};
		dialog.setPositiveButton(okbutBtnClicked,
				R.string.btn_uplaod_continue);
		// Cancel does nothing, so onAllow is never called and the upload does not start.
		dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
			}
		}, R.string.btn_uplaod_cancel);
		dialog.showDialog();
	}
	
	/**
	 * Called when an upload may proceed: either immediately, or after the user confirms in the
	 * non-Wi-Fi dialog.
	 */
	public interface OnAllowUploadListener {
		public void onAllow();
	}

}
