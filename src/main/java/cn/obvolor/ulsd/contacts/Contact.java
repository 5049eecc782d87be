package cn.obvolor.ulsd.contacts;

import com.alibaba.fastjson.JSON;

import org.litepal.crud.LitePalSupport;

/**
 * One address-book row, as the contacts list sends it and as stored locally (LitePal table
 * Contact). isDeleted 1 marks a row the server has removed.
 */
public class Contact extends LitePalSupport {
	public String contactsId, name, nickName, nube, pinyin, userPhoto, mobile, email;
	public String hospital, company, school, department, sector, major;
	public int identityFlag, isDeleted;

	public String getContactsId() { return contactsId; }
	public String getName() { return name; }
	public String getNickName() { return nickName; }
	public String getNube() { return nube; }
	public String getPinyin() { return pinyin; }
	public String getUserPhoto() { return userPhoto; }
	public String getHospital() { return hospital; }
	public String getCompany() { return company; }
	public String getSchool() { return school; }
	public String getDepartment() { return department; }
	public String getSector() { return sector; }
	public String getMajor() { return major; }
	public int getIsDeleted() { return isDeleted; }

	/** The same person as a card's detail object (the fields both have). */
	public ContactDetail toContactDetailObj() {
		return JSON.parseObject(JSON.toJSONString(this), ContactDetail.class);
	}
}
