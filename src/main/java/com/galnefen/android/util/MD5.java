/*
 * Computes MD5 digests as lowercase hexadecimal strings, either once or chained so that one hex
 * digest becomes part of the next input. computeOnce underlies the chained methods. getMD5Code
 * instead hashes the default-charset bytes and hex-encodes them through its own digit table.
 */
package com.galnefen.android.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final String[] strDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Shifts a signed byte into 0–255 before splitting it into two hex digits; -1 becomes 255 and
	 * then ff.
	 */
	private static String byteToArrayString(byte bByte) {
		int iRet = bByte;
		if (iRet < 0) {
			iRet += 256;
		}
		int iD1 = iRet / 16;
		int iD2 = iRet % 16;
		return strDigits[iD1] + strDigits[iD2];
	}

	/**
	 * The first digest is joined with a fixed suffix and hashed again, and both intermediate
	 * values are printed to standard output.
	 */
	public static String computeTwo(String strInfo) {
		String strMD5Once = computeOnce(strInfo);
		System.out.println(strMD5Once);
		String strMd5Second = strMD5Once + ":1234567890";
		strMd5Second = computeOnce(strMd5Second);
		System.out.println(strMd5Second);
		return strMd5Second;
	}

	public static String computeThree(String strUser, String strPassword, String strUri, String strNonce) {
		// Hashes the three colon-joined parts, hashes "REGISTER:" plus the URI, then hashes both
		// hex results joined around the nonce of the server's challenge.
		String strMD5Once = strUser + ":" + "ChannelSoft" + ":" + strPassword;
		strMD5Once = computeOnce(strMD5Once);
		String strMd5Second = "REGISTER:" + strUri;
		strMd5Second = computeOnce(strMd5Second);
		String strMd5Result = strMD5Once + ":" + strNonce + ":" + strMd5Second;
		strMd5Result = computeOnce(strMd5Result);
		return strMd5Result;
	}

	public static String computeOnce(String strInfo) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return null;
		}
		// Each char is cut to its low 8 bits rather than charset-encoded, so results match
		// getMD5Code only for ASCII input.
		char[] aSrcPough = strInfo.toCharArray();
		byte[] aDstByte = new byte[aSrcPough.length];
		for (int i = 0; i < aSrcPough.length; i++) {
			aDstByte[i] = (byte) aSrcPough[i];
		}
		byte[] aMd5Bytes = messageDigest.digest(aDstByte);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < aMd5Bytes.length; i++) {
			// Masking recovers 0–255, and the zero pad keeps two digits per byte, giving 32
			// characters for the 16-byte digest.
			int val = ((int) aMd5Bytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	private static String byteToString(byte[] bByte) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bByte.length; i++) {
			sBuffer.append(byteToArrayString(bByte[i]));
		}
		return sBuffer.toString();
	}

	/**
	 * 获取一个字符串的MD5码
	 * @param sKey  字符串
	 * @return  
	 */
	public static String getMD5Code(String sKey) {
		// Empty input gives an empty string; if MD5 is unavailable the input itself is returned
		// unhashed.
		if (TextUtils.isEmpty(sKey)) {
			return "";
		}
		MessageDigest mdTemp = null;
		String resultString = sKey;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
			byte[] md5Byte = mdTemp.digest(sKey.getBytes());
			resultString = byteToString(md5Byte);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

}
