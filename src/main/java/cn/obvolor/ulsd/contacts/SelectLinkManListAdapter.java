/*
 * Adapts a contact list for picking people, with optional photos, a checkbox or radio button per
 * row, and optional letter headers with a fast-scroll section index. Selection state lives in
 * indexMap, keyed by row position. The setList and setInviteList variants rebuild it, and select,
 * disSelect, selectAll and disSelectAll change it and report each change to the registered
 * ChangeDataListener. getView reads it when binding the check controls. Header letters come from
 * getFirstSimplePinYinByPos, and getPositionForSection reads the letter-to-position map supplied
 * through setSection.
 */
package cn.obvolor.ulsd.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLinkManListAdapter extends BaseAdapter  implements SectionIndexer {
	public static final String Letter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final String TAG="SelectLinkManListAdapter";
	private List<Contact> list =null;
	/**
	 * Nubes of contacts already invited; getView disables and unchecks rows whose nube is listed
	 * here.
	 */
	private List<String> listInvite = new ArrayList<String>();

	private Context mContext;

	/**
	 * Maps a section label such as "A" or "#" to a row position; setSection replaces it as a
	 * whole.
	 */
	private Map<String, Integer> positonMap =new HashMap<String, Integer>();

	private boolean hasCatalog = false;
	private boolean isMultiSelected = false;
	private boolean isShowBtn = false;
	private boolean hasSelectedButton = true;
	/**
	 * Row position to selected flag. getView unboxes the entry of each bound row when a selection
	 * control is shown, so every position of the current list needs an entry before binding.
	 */
	private Map<Integer, Boolean> indexMap;

	private boolean isClickAble = false;
	
	/**
	 * Catalog headers start off until setHasCatalog turns them on, and indexMap stays empty until
	 * a list is set.
	 */
	public SelectLinkManListAdapter(Context context, boolean isMultiSelected, boolean isShowImage){
		this.mContext = context;
		indexMap = new HashMap<Integer, Boolean>();
		this.isShowImage = isShowImage;
		this.hasCatalog = false;
		this.isMultiSelected = isMultiSelected;
	}
	@Override
	public int getCount() {
		return list!=null? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		
// A missing or empty list returns null instead of indexing into it.
if(list!=null&&list.size()>0){
	return list.get(position);
}else{
	return null;
}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();   
			convertView = LayoutInflater.from(mContext).inflate(R.layout.linkman_list_item, null); 
			holder.itemDivider = convertView.findViewById(R.id.linkman_item_divider);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.linkman_name);
			holder.tvLayout = (RelativeLayout) convertView.findViewById(R.id.catalog_layout); 
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);    
			holder.select = (CheckBox) convertView.findViewById(R.id.linkman_select);
			holder.rbSignal = (RadioButton) convertView.findViewById(R.id.rb_linkman_select);
			holder.acceptBtn = (Button) convertView.findViewById(R.id.accept_btn);
			holder.describeText = (TextView) convertView.findViewById(R.id.describe_text);
			holder.linkmanPhone = (TextView) convertView.findViewById(R.id.linkman_phone);
			holder.linkManIcon = (ImageView)convertView.findViewById(R.id.linkman_img);
			holder.deviceType = (ImageView)convertView.findViewById(R.id.device_type);
			holder.deviceTypeView = convertView.findViewById(R.id.lt_device_type);
			convertView.setTag(holder);   
		}else {
			
			holder = (ViewHolder) convertView.getTag(); 
		}    
		
		// The bottom line appears only under the last row, for example row 9 of 10.
		View lineBottom = convertView.findViewById(R.id.linkman_line_bottom);
		if(position==getCount()-1){
			lineBottom.setVisibility(View.VISIBLE);
		}else{
			lineBottom.setVisibility(View.GONE);
		}
		//获取头像 RequestOptions
		if(isShowImage){
			//默认头像作为占位图和加载失败图
			int head_default = R.drawable.head_default;
			// The default head image is shown while loading and on failure, the image is cropped
			// to fill the view, and the fetched source data is cached on disk.
			RequestOptions requestOptions1 = new RequestOptions();
			requestOptions1.placeholder(head_default).error(head_default).centerCrop();
			requestOptions1.diskCacheStrategy(DiskCacheStrategy.DATA);
			Glide.with(convertView.getContext()).load(this.list.get(position).getUserPhoto()).apply(requestOptions1).into(holder.linkManIcon);
			if(isClickAble){
				gotoContactDetail(holder, position);
			}else{//不可点击
				// A disabled view does not perform clicks, so a listener left on a recycled view
				// by an earlier binding cannot fire.
				holder.linkManIcon.setEnabled(false);
				holder.linkManIcon.setClickable(false);
			}
		}else{
			holder.linkManIcon.setVisibility(View.GONE);
		}
		
		if(!hasSelectedButton){
			holder.select.setVisibility(View.GONE);
			holder.rbSignal.setVisibility(View.GONE);
			holder.acceptBtn.setVisibility(View.GONE);
		}else{
			if (isMultiSelected) {
				holder.select.setVisibility(View.VISIBLE);
				holder.rbSignal.setVisibility(View.GONE);
				holder.acceptBtn.setVisibility(View.GONE);
				// In multi-select mode a row whose nube is in listInvite is shown unchecked and
				// disabled even though indexMap marks it selected, so it cannot be toggled. Every
				// other row is re-enabled because the view may be recycled from a disabled one.
				holder.select.setChecked(indexMap.get(position));
				if(indexMap.get(position)){
					if(listInvite!=null && listInvite.contains(list.get(position).getNube())){
						holder.select.setChecked(false);
						holder.select.setEnabled(false);
					}else{
						holder.select.setEnabled(true);
					}
				}else{
					holder.select.setEnabled(true);
				}
			}else{
				holder.select.setVisibility(View.GONE);
				holder.rbSignal.setVisibility(View.VISIBLE);
				holder.acceptBtn.setVisibility(View.GONE);
				// Single-select mode checks the radio button from the same indexMap entry.
				holder.rbSignal.setChecked(indexMap.get(position));
				
			}
		}
		
			if (isShowBtn) {
				CustomLog.d(TAG, "isShowBtn="+isShowBtn);
				holder.deviceTypeView.setVisibility(View.GONE);
			}
		
		
		// doCatalog returns at once unless hasCatalog was set, leaving the header views as the
		// layout or an earlier binding left them.
		doCatalog(hasCatalog,holder,position);
		
		holder.tvTitle.setText(getDisplayName(list.get(position)));
		return convertView;
	}

	
	private ChangeDataListener changeDataListener;
	
	/**
	 * 是否显示联系人头像的开关，true为显示，false为不显示
	 */
	private boolean isShowImage = true;
	
	/*
	 * 跳转到联系人的详情页面
	 */
	private void gotoContactDetail(final ViewHolder holder, final int position){
		// The handler captures the position bound at this moment and passes that row's contact to
		// onClickHeadIcon; rebinding a recycled view replaces it. With no listener set, a tap only
		// logs.
		holder.linkManIcon.setEnabled(true);
		holder.linkManIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CustomLog.d(TAG, "点击联系人头像，跳转到联系人的详情页面");
				if(changeDataListener != null){
					changeDataListener.onClickHeadIcon(list.get(position),position);
				}
			}
		});
	}
	public static class ViewHolder {
		
		public View itemDivider;//条目在选项卡中的分割线
		public TextView tvLetter;
		public TextView tvTitle;
		public RelativeLayout tvLayout;
		public CheckBox select;
		public TextView describeText;
		public TextView linkmanPhone;
		public Button acceptBtn;
		public RadioButton rbSignal;
		public ImageView linkManIcon;
		public ImageView deviceType;//设备类型
		public View deviceTypeView;
		
	}
	/**
	 * Label of the last row that showed a header, shared across getView calls.
	 */
	private String lastCatalog = "";
	private String currentLetter="";
	// true 显示标签
		private void doCatalog(boolean hasCatalog,ViewHolder holder,int position) {
			if (!hasCatalog) {
				return;
			}

			currentLetter = getFirstSimplePinYinByPos(position);
			setShowLetter(holder, position);
		}

		/**
		 * Net effect: a header shows at position 0 or when the letter differs from the row above,
		 * and otherwise the divider shows instead. For example, letters A, A, B give header,
		 * divider, header.
		 */
		private void setShowLetter(ViewHolder holder, int position) {
			// 与前一项的首字母相同时不显示标签
			if (position == 0) {
				holder.tvLayout.setVisibility(View.VISIBLE);
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(currentLetter);
				holder.itemDivider.setVisibility(View.GONE);
				lastCatalog = currentLetter;
			} else {
				if (currentLetter.equals(lastCatalog)
						&& currentLetter.equals(getFirstSimplePinYinByPos(position - 1))) {
					holder.tvLayout.setVisibility(View.GONE);
					holder.tvLetter.setVisibility(View.GONE);
					holder.itemDivider.setVisibility(View.VISIBLE);
				} else if (!currentLetter.equals(getFirstSimplePinYinByPos(position - 1))) {
					holder.tvLayout.setVisibility(View.VISIBLE);
					holder.tvLetter.setVisibility(View.VISIBLE);
					holder.tvLetter.setText(currentLetter);
					holder.itemDivider.setVisibility(View.GONE);
					lastCatalog = currentLetter;
				} else {
					holder.tvLayout.setVisibility(View.GONE);
					holder.tvLetter.setVisibility(View.GONE);
					holder.itemDivider.setVisibility(View.VISIBLE);
				}
			}

		}

		
		

		/**
		 * The given map itself is kept, so the "#" entry is also added to the caller's map; the
		 * value stored for "#" is illegalDataCount.
		 */
		public void setSection(Map<String, Integer> positonMap,int illegalDataCount) {
			this.positonMap=positonMap;
			if(illegalDataCount > 0){
				positonMap.put("#",illegalDataCount);
				CustomLog.d("TAG","illegalDataCount=" + illegalDataCount);
			}
		}
		
		
		public static String getDisplayName(Contact contact) {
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
		 * Returns the uppercased first pinyin character when it is an ASCII letter, else "#". For
		 * example "zhang" gives "Z", and "3d" or an empty pinyin gives "#"; characters above code
		 * 255 are caught by the max check before the letter test.
		 */
		private String getFirstSimplePinYinByPos(int i ){
			String pinyin = list.get(i).getPinyin();
			if(TextUtils.isEmpty(pinyin)){
				return "#";
			}
			String string ="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			String pingYin = pinyin.substring(0, 1).toUpperCase();
			if(pingYin.compareTo(max)>0){
				pingYin = "#";
			}else{
				if(!string.contains(pingYin)){
					pingYin = "#";
				}
			}
			return pingYin;
		}
		
		/**
		 * max定义为255
		 */
		private String max = String.valueOf((char) 255);
		/**
		 * 27 section labels, A to Z then "#"; getPositionForSection receives an index into this
		 * array.
		 */
		private  String[] letters = {"A","B", "C","D","E","F","G","H", "I","J","K",
	        	 "L","M", "N","O","P","Q","R", "S","T","U","V","W", "X","Y",
	        	 "Z","#"};
		
		@Override
		public Object[] getSections() {
			return letters;
		}
		@Override
		public int getPositionForSection(int sectionIndex) {
			// Returns -1 when no map was set, the map is empty, or the label has no entry.
			if(positonMap==null||positonMap.size()==0){
				//没有标签
				return  -1;
			}
			Integer position = positonMap.get(letters[sectionIndex]);
			if (position!=null) {
				return position;
			}
			
			return -1;
		}
		@Override
		public int getSectionForPosition(int position) {
			return 1;
		}
		
		/**
		 * Receives selection changes and photo taps from select, disSelect, selectAll,
		 * disSelectAll and the photo click handler.
		 */
		public interface ChangeDataListener{
			void selectItem(Contact contact, int position);
			void disSelectItem(Contact contact, int position);
			void disSelectAll();
			void onClickHeadIcon(Contact contact, int position);
		}
		
		/**
		 * 全选
		 */
		public void selectAll() {

			// Marks every row selected and reports each one to selectItem, so the listener must be
			// set first.
			if (list != null && list.size() >= 0) {
				for (int i = 0; i < list.size(); i++) {
					indexMap.put(i, true);//重置选择状态
					changeDataListener.selectItem(list.get(i), i);
				}
			}
		}
		/**
		 * 取消全部选择
		 */
		public void disSelectAll(){
			// Clears every flag, then sends a single disSelectAll notification rather than one per
			// row.
			if (list != null && list.size() >= 0) {
				for (int i = 0; i < list.size(); i++) {
					indexMap.put(i, false);//重置选择状态
				}
				changeDataListener.disSelectAll();
			}
		}
		
		/**
		 * Sets one row's flag and notifies selectItem or disSelectItem with that row's contact;
		 * the list must already hold the index.
		 */
		public void select(int index ,boolean isAdd){
			indexMap.put(index, isAdd);
			if(isAdd){
				//添加
				changeDataListener.selectItem(list.get(index), index);
			}else{
				//删除
				changeDataListener.disSelectItem(list.get(index), index);
			}
		}
		public String getSelectContact(int index){
			return list.get(index).getContactsId();
		}
		
		
		public void disSelect(int index ){
			indexMap.put(index, false);
				//删除
				changeDataListener.disSelectItem(list.get(index), index);
		}

		public boolean isHasCatalog() {
			return hasCatalog;
		}
		
		public void setHasSelectedButton(boolean hasSelect) {
			hasSelectedButton = hasSelect;
		}
		/**
		 * 设置头像是否可点击
		 */
		public void setIsClickAble(boolean isClick){
			isClickAble = isClick;
		}
		
		/**
		 * Keeps existing flags for known positions and adds false only for new ones, so a
		 * position's selection carries over to whatever contact a new list puts there.
		 */
		public void setList(List<Contact> list){
			this.list =list;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (!indexMap.containsKey(i)) {
						indexMap.put(i, false);
					}
				}
			}
		}

		public void setHasCatalog(boolean hasCatalog) {
			this.hasCatalog = hasCatalog;
		}

		/**
		 * Single selection: position becomes true and every other row false, so position 2 of 4
		 * gives false, false, true, false. A negative position clears all rows.
		 */
		public void setList(List<Contact> list,int  position) {
			
			this.list =list;

			if (list==null) {
				return;
			}
			if(position>=0){
				indexMap.put(position, true);
			}
			for (int i = 0; i < list.size(); i++) {
				if(i!=position){
					indexMap.put(i, false);
				}
			}
			
		}
		
		

	    /**
	     * Each row goes through select, so the listener receives one selectItem or disSelectItem
	     * per contact.
	     */
	    public void setList(List<Contact> list,ArrayList<String> inviteList) {
			this.list =list;
			if (list==null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if (inviteList!=null&&inviteList.contains(list.get(i).getNube())) {
					select(i,true);
				}else{
					select(i,false);
				}
			}
		}
		
		/**
		 * Works like the invite variant of setList, but also stores the invite list so getView
		 * later disables those rows.
		 */
		public void setInviteList(List<Contact> list,ArrayList<String> listInvite) {
			this.listInvite =listInvite;
			this.list =list;
			if (list==null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if (listInvite!=null&&listInvite.contains(list.get(i).getNube())) {
					select(i,true);
				}else{
					select(i,false);
				}
			}
			
		}
		
		
		public boolean isMultiSelected() {
			return isMultiSelected;
		}

		public void setMultiSelected(boolean isMultiSelected) {
			this.isMultiSelected = isMultiSelected;
		}

		public boolean isShowBtn() {
			return isShowBtn;
		}

		public void setIsShowBtn(boolean isShowBtn) {
			this.isShowBtn = isShowBtn;
		}


		public ChangeDataListener getChangeDataListener() {
			return changeDataListener;
		}

		public void setChangeDataListener(ChangeDataListener changeDataListener) {
			this.changeDataListener = changeDataListener;
		}
		
}
