/*
 * Holds a uuid and an image string from JSON and decodes that string. Both decoders read the
 * second comma-separated piece of imageStr as Base64; one returns the raw bytes and the other an
 * Android Bitmap.
 */
package com.galnefen.msu.http.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

public class ImgVerifyBean {


    @JSONField(name = "uuid")
    private String uuid;

    @JSONField(name = "imageStr")
    private String imageStr;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    /**
     * Returns null at once for a null or empty imageStr. With no comma the [1] index throws, and
     * bad Base64 throws in decode; both are logged before null is returned.
     */
    public byte[] getbitmapArray() {
        if(!TextUtils.isEmpty(imageStr)){
            try {
                return Base64.decode(imageStr.split(",")[1], Base64.DEFAULT);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    public Bitmap getImgBitMap() {
        if(!TextUtils.isEmpty(imageStr)){
            try {
                // Decodes on its own rather than through getbitmapArray. decodeByteArray returns
                // null when the bytes are not a readable image.
                byte[] bitmapArray = Base64.decode(imageStr.split(",")[1], Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }
}
