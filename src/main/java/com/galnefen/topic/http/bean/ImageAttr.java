/*
 * Parcelable value holder that carries one image's address and geometry between components. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: url, left,
 * top, width, height, realWidth, realHeight. A new field must be added to both places at the same
 * position. toString lists every field for logging.
 */
package com.galnefen.topic.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览参数：地址、屏幕上的位置和显示尺寸、原图尺寸
 */
public class ImageAttr implements Parcelable {

    private String url;
    private int left;
    private int top;
    private int width;
    private int height;
    private int realWidth;
    private int realHeight;

    /**
     * Lets callers create an empty instance and fill it with the setters.
     */
    public ImageAttr() {
    }

    /**
     * Protected, so outside the package only CREATOR and subclasses rebuild an instance from a
     * parcel.
     */
    protected ImageAttr(Parcel in) {
        url = in.readString();
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
        realWidth = in.readInt();
        realHeight = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    @Override
    public String toString() {
        return "ImageAttr{url=" + url + ", left=" + left + ", top=" + top + ", width=" + width
                + ", height=" + height + ", realWidth=" + realWidth + ", realHeight=" + realHeight + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; swapping two writes would
        // silently swap values such as width and height.
        dest.writeString(url);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(realWidth);
        dest.writeInt(realHeight);
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels; newArray only allocates
     * the array and leaves its entries null.
     */
    public static final Creator<ImageAttr> CREATOR = new Creator<ImageAttr>() {
        @Override
        public ImageAttr createFromParcel(Parcel in) {
            return new ImageAttr(in);
        }

        @Override
        public ImageAttr[] newArray(int size) {
            return new ImageAttr[size];
        }
    };
}
