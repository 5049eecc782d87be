/*
 * Binds contact rows for an alphabetical list: each row shows a photo loaded through ImageLoader,
 * a display name and an organisation/department line, and opens a lettered group header when its
 * index letter differs from the row above. getView derives the letters of the current and previous
 * item with getFirstName, chooses the header visibility from that comparison, then fills the texts
 * through getDisplayName and getDescStr. Inflated rows keep their child views in a ViewHolder
 * stored as the row's tag.
 */
package cn.obvolor.ulsd.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.util.baseadapter.DataAdapter;

import com.galnefen.android.components.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListViewAdapter extends DataAdapter {

	
	/**
	 * Only these 26 uppercase letters are kept as group labels; any other first letter falls into
	 * the "#" group.
	 */
	private String indexStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * 加载图片监听器对象
	 */
	private DisplayImageListener mDisplayImageListener = null;
	public ListViewAdapter(Context context) {
		super(context);
		this.context = context;
		mDisplayImageListener =new DisplayImageListener();
	}
	
	/**
	 * Caches a row's child views so a recycled convertView skips the findViewById lookups; one is
	 * created per inflated row and read back from its tag.
	 */
	private class ViewHolder {
		private TextView indexTv;
		private LinearLayout contactItemIndex;
		private TextView itemTv;
		private TextView descTv;
		private RoundCornerImageView headImage;
		private LinearLayout contactItemLine;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact user = (Contact) getItem(position);
		String currentIndex = getFirstName(user);
		// getFirstName returns "" for a null contact or empty pinyin. Because contains("") is
		// true, an empty index is checked first so such a row also gets "#".
		if(TextUtils.isEmpty(currentIndex) || !indexStr.contains(currentIndex)){
			currentIndex = "#";
		}
		// The previous row's label uses the same rule as the current one, so pinyin "li", "liu",
		// "wang" give L, L, W: rows 0 and 2 show a header and row 1 hides it.
		String previewIndex = "";
		if(position == 0){
			previewIndex = "";
		}else{
			String firstName = getFirstName((Contact) getItem( position - 1));
			if(!TextUtils.isEmpty(firstName) && indexStr.contains(firstName)){
				previewIndex = firstName;
			}else{
				previewIndex = "#";
			}
		}
		// Although kept in a field, the holder is only used within this call and is reassigned
		// from a fresh inflation or the recycled view's tag each time.
		viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.contactitemindex, null);
			viewHolder = new ViewHolder();
			viewHolder.indexTv = (TextView)convertView.findViewById(R.id.indexTv);
			viewHolder.contactItemIndex = (LinearLayout) convertView.findViewById(R.id.indexitem);
			viewHolder.itemTv = (TextView)convertView.findViewById(R.id.itemTv);
			viewHolder.descTv = (TextView)convertView.findViewById(R.id.descTv);
			viewHolder.headImage =  (RoundCornerImageView)convertView.findViewById(R.id.headimage);
			viewHolder.contactItemLine = (LinearLayout)convertView.findViewById(R.id.contact_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		if(position == 0){//第一项永远显示索引label
			viewHolder.indexTv.setVisibility(View.VISIBLE);
			viewHolder.itemTv.setVisibility(View.VISIBLE);
			viewHolder.contactItemIndex.setVisibility(View.VISIBLE);
			viewHolder.indexTv.setText(currentIndex);
			viewHolder.headImage.setVisibility(View.VISIBLE);
			viewHolder.contactItemLine.setVisibility(View.VISIBLE);
		}else{
			// A letter equal to the row above hides the header container so the row joins that
			// group. Each branch resets the visibilities because a recycled view may carry another
			// row's state.
			if(currentIndex.equals(previewIndex)){
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.itemTv.setVisibility(View.VISIBLE);
				viewHolder.contactItemIndex.setVisibility(View.GONE);
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.contactItemLine.setVisibility(View.VISIBLE);
			}else{
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.itemTv.setVisibility(View.VISIBLE);
				viewHolder.contactItemIndex.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setText(currentIndex);
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.contactItemLine.setVisibility(View.VISIBLE);
			}
		}
		viewHolder.contactItemLine.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(user.getUserPhoto(),viewHolder.headImage, MedicalApplication.shareInstance().options, mDisplayImageListener);
		viewHolder.itemTv.setText(getDisplayName(user));
		viewHolder.descTv.setText(getDescStr(user));
		CustomLog.d(TAG,"ListViewAdapter, position:" + String.valueOf(position));
		return convertView;
	}
	
	/**
	 * Uppercases only the first pinyin character; getView, not this method, maps anything outside
	 * A–Z to "#".
	 */
	public static String getFirstName(Contact user) {
		if(user == null || TextUtils.isEmpty(user.getPinyin())){
			return "";
		}
		return user.getPinyin().substring(0, 1).toUpperCase();
	}
	/**
	 * Takes the first non-empty of name, nickname and nube; a null contact yields an empty string.
	 */
	private String getDisplayName(Contact contact) {
		String displayName = "";
		if (contact != null) {
			String name = contact.getName();
			if(TextUtils.isEmpty(name)){
				name = contact.getNickName();
			}
			if(TextUtils.isEmpty(name)){
				name = contact.getNube();
			}
			displayName = name;
		}
		return displayName;
	}
	
	/**
	 * 根据医院和科室生成 医院  科室的描述
	 */
	private String getDescStr(Contact contact){
		String desc = "";
		if (contact != null) {
			String hospital = contact.getHospital();
			if(TextUtils.isEmpty(hospital)){
				hospital = contact.getCompany();
			}
			if(TextUtils.isEmpty(hospital)){
				hospital = contact.getSchool();
			}
			String department = contact.getDepartment();
			if(TextUtils.isEmpty(department)){
				department = contact.getSector();
			}
			if(TextUtils.isEmpty(department)){
				department = contact.getMajor();
			}
			desc = hospital + "  " + department;
		}
		return desc;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not a contact id, so it changes when rows are reordered.
		return position;
	}

}
