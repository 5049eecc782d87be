/*
 * Holds one contact's full card as public fields with getters, and is Serializable, so it can be
 * put in an Intent extra or a Bundle. Contact.toContactDetailObj fills one by a JSON round trip,
 * which copies every field whose name both classes share.
 */
package cn.obvolor.ulsd.contacts;

import java.io.Serializable;

/**
 * A contact's card: the list fields plus the details /leaguearea/getContactsDetail returns.
 */
public class ContactDetail implements Serializable {
	public String contactsId, name, nube, userPhoto, mobile, email;
	public String hospital, company, school, department, sector, major;
	/**
	 * Contact has none of these five fields, so a detail built by Contact.toContactDetailObj
	 * leaves them null.
	 */
	public String positional, position, education, departmentPhone, enrollmentYear;
	public int identityFlag;

	public String getContactsId() { return contactsId; }
	public String getName() { return name; }
	public String getNube() { return nube; }
	public String getUserPhoto() { return userPhoto; }
	public String getMobile() { return mobile; }
	public String getEmail() { return email; }
	public int getIdentityFlag() { return identityFlag; }
	public String getHospital() { return hospital; }
	public String getCompany() { return company; }
	public String getSchool() { return school; }
	public String getDepartment() { return department; }
	public String getSector() { return sector; }
	public String getMajor() { return major; }
	public String getPositional() { return positional; }
	public String getPosition() { return position; }
	public String getEducation() { return education; }
	public String getDepartmentPhone() { return departmentPhone; }
	public String getEnrollmentYear() { return enrollmentYear; }

	@Override
	public String toString() {
		// Includes only the id, name and nube, so the mobile, email and the other card fields stay
		// out of the text.
		return "ContactDetail{contactsId=" + contactsId + ", name=" + name + ", nube=" + nube + "}";
	}
}
