/*
 * Picks one playable URL from a comma-separated list. extractFlvUrl prefers the first entry whose
 * path ends in .flv and extractM3u8Url the first ending in .m3u8; both fall back to the first
 * entry. Empty input yields an empty string, and extractPlayUrl uses the flv preference.
 */
package com.galnefen.msu.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class GalnefenPlayerHelper {
	public static String extractPlayUrl(String url){
		return extractFlvUrl(url);
	}

	public static String extractFlvUrl(String originalURL){
		if(TextUtils.isEmpty(originalURL)){
			return "";
		}

		String ret = "";
		String[] urls = originalURL.split(",");
		// An input of only commas, such as ",,", splits to an empty array because trailing empty
		// strings are dropped, so the else branch returns the input unchanged.
		if((null != urls) && (urls.length > 0)){
			for (String str : urls) {
				try {
					Uri uri = Uri.parse(str);
					if ((null != uri) && (null != uri.getPath()) && (uri.getPath().toLowerCase().endsWith(".flv"))) {
						ret = str;
						break;// 优先处理flv文件
					}
				} catch (Exception e) {
					KLog.e(e);
				}
			}

			// With no flv entry, "a.mp4,b.m3u8" returns "a.mp4"; ",a.mp4" returns the empty first
			// entry.
			if(TextUtils.isEmpty(ret)) {
				ret = urls[0];
			}
		} else {
			ret = originalURL;
		}
		return ret;
	}

	public static String extractM3u8Url(String originalURL){
		if(TextUtils.isEmpty(originalURL)){
			return "";
		}

		String ret = "";
		String[] urls = originalURL.split(",");
		if((null != urls) && (urls.length > 0)){
			for (String str : urls) {
				try {
					Uri uri = Uri.parse(str);
					// Same rule as the flv version: "a.flv,b.M3U8" returns "b.M3U8".
					if ((null != uri) && (null != uri.getPath()) && (uri.getPath().toLowerCase().endsWith(".m3u8"))) {
						ret = str;
						break;// 优先处理m3u8文件
					}
				} catch (Exception e) {
					KLog.e(e);
				}
			}

			if(TextUtils.isEmpty(ret)) {
				ret = urls[0];
			}
		} else {
			ret = originalURL;
		}
		return ret;
	}
}
