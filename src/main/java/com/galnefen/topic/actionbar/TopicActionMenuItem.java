/*
 * Holds the state of one action bar button: an id, an icon resource, optional badge text, and a
 * selected flag that the bar applies only when select support is on. Every constructor sets the id
 * and the icon resource to the same value, and the two constructors that take a boolean also turn
 * on select support. The item can be sent through a Parcel, which writes and reads its fields one
 * by one in the same order.
 */
package com.galnefen.topic.actionbar;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicActionMenuItem implements Parcelable {
	private int id; // 用作标识，构造时与imgResourceId一致
	private String txtString;
	private int imgResourceId;
	private boolean isSelected;
	private boolean hasSelectFunc;

	/**
	 * 内部保持跟imgResourceId一致，用作item唯一标识
	 * 
	 * @param item_id
	 */
	public TopicActionMenuItem(int item_id) {
		this.id = item_id;
		this.imgResourceId = item_id;
	}
	public TopicActionMenuItem(int item_id, boolean isSelected) {
		this.id = item_id;
		this.imgResourceId = item_id;
		this.isSelected = isSelected;
		hasSelectFunc = true;
	}
	public TopicActionMenuItem(int item_id, String numStr) {
		this.id = item_id;
		this.imgResourceId = item_id;
		this.txtString = numStr;
	}
	public TopicActionMenuItem(int item_id, boolean isSelected, String txtString) {
		this.id = item_id;
		this.imgResourceId = item_id;
		this.isSelected = isSelected;
		this.txtString = txtString;
		hasSelectFunc = true;
	}

	public int getId() {
		return id;
	}

	/**
	 * Changing the id or the icon alone makes the two differ. The action bar matches views by id,
	 * not by icon.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getTxtString() {
		return txtString;
	}

	public void setTxtString(String txtString) {
		this.txtString = txtString;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isHasSelectFunc() {
		return hasSelectFunc;
	}

	public void setHasSelectFunc(boolean hasSelectFunc) {
		this.hasSelectFunc = hasSelectFunc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as id, text, icon, selected and select support, with each boolean as
		// a 1 or 0 byte. The Parcel constructor must read them back in exactly this order.
		dest.writeInt(this.id);
		dest.writeString(this.txtString);
		dest.writeInt(this.imgResourceId);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasSelectFunc ? (byte) 1 : (byte) 0);
	}

	protected TopicActionMenuItem(Parcel in) {
		this.id = in.readInt();
		this.txtString = in.readString();
		this.imgResourceId = in.readInt();
		this.isSelected = in.readByte() != 0;
		this.hasSelectFunc = in.readByte() != 0;
	}

	public static final Parcelable.Creator<TopicActionMenuItem> CREATOR = new Parcelable.Creator<TopicActionMenuItem>() {
		@Override
		public TopicActionMenuItem createFromParcel(Parcel source) {
			return new TopicActionMenuItem(source);
		}

		@Override
		public TopicActionMenuItem[] newArray(int size) {
			return new TopicActionMenuItem[size];
		}
	};
}
