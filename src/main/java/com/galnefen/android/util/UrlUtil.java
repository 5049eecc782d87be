/*
 * Edits the query string of URL strings with Android's Uri parser: appending parameters, dropping
 * named ones, or rewriting a parameter's value with regular expressions. Each method returns the
 * input URL unchanged when a required argument is empty or the URL cannot be parsed.
 */
package com.galnefen.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;

import java.util.List;
import java.util.Set;

public class UrlUtil {
	
	/**
	 * 向URL中增加GET 格式的参数NameValuePair
	 * @param url
	 * @param params
	 * @return
	 */
	public static String addParams2Url(String url, List<NameValuePair> params){
		if (TextUtils.isEmpty(url) || null == params || params.isEmpty()) {
			return url;
		}
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			KLog.e(e);
		}
		if (uri == null) {
			return url;
		}
		Uri.Builder builder = uri.buildUpon();
		for (NameValuePair pair : params) {
			// Existing parameters are kept, and a repeated name is appended again rather than
			// replaced. appendQueryParameter encodes name and value, and a value that is not a
			// String throws ClassCastException.
			builder.appendQueryParameter(pair.getName(), (String) pair.getValue());
		}
		return builder.toString();
	}
	
	/**
	 * 向URL中增加参数
	 * @param url
	 * @param name
	 * @param value
	 * @return
	 */
	public static String addParam2Url(String url, String name, String value){
		// An empty value also counts as missing, so a parameter with an empty value is never
		// added.
		if (TextUtils.isEmpty(url) || 
			TextUtils.isEmpty(name) || 
			TextUtils.isEmpty(value)) {
			return url;
		}
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			KLog.e(e);
		}
		if (uri == null) {
			return url;
		}
		Uri.Builder builder = uri.buildUpon();
		builder.appendQueryParameter(name, value);
		return builder.toString();
	}
	
	/**
	 * 移除URL中已有的参数
	 * @param url
	 * @param paramsName
	 * @return
	 */
	public static String removeUrlParams(String url, List<String> paramsName){
		if (TextUtils.isEmpty(url) || 
			paramsName==null || 
			paramsName.isEmpty()) {
			return url;
		}
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			KLog.e(e);
		}
		if (uri == null) {
			return url;
		}
		// Each distinct name appears once, and getQueryParameter returns only its first decoded
		// value, so repeated parameters collapse to one entry when rebuilt.
		Set<String> keys = uri.getQueryParameterNames();
		if (keys == null || keys.isEmpty()) {
			return url;
		}
		StringBuilder strBuild = new StringBuilder();
		// query string content 
		for (String key : keys) {
			// 不包含在列表中的参数名
			if (!paramsName.contains(key)) {
				strBuild.append("&");
				strBuild.append(Uri.encode(key));
				strBuild.append("=");
				// Values come back decoded, so they are encoded again before the query is set as
				// encoded text.
				strBuild.append(Uri.encode(uri.getQueryParameter(key)));
			}
		}
		String query = strBuild.toString();
		// 把query string 开头出现的& 去除
		if (!TextUtils.isEmpty(query)) {
			query = query.substring(1);
		}
		return uri.buildUpon().encodedQuery(query).build().toString();
	}

    /**
     * 替换url 对应参数名的值
     * @param imgUrl
     * @param parmaName
     * @param imgWidth
     * @return
     */
    public static String replace(String imgUrl, String parmaName, String imgWidth){
        String substring = imgUrl;
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(parmaName)) {
            // The name goes into the pattern unquoted and the value into the replacement unquoted,
            // so regex metacharacters, $ or backslash in them take their special meaning. Only
            // existing parameters are rewritten: "a?w=100&h=2" with w and 300 becomes
            // "a?w=300&h=2", and a missing name leaves the URL as is.
            substring = imgUrl.replaceAll("(\\?"+parmaName+"=[^&]*)","\\?"+parmaName+"="+imgWidth);
            substring = substring.replaceAll("(\\&"+parmaName+"=[^&]*)","\\&"+parmaName+"="+imgWidth);
        }
        return substring;
    }
}
