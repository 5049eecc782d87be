/*
 * Mutable record of one user: identity and contact strings, profile strings for hospital, school
 * and company details, a set of int status codes and counters, and a list of SpecialBean entries.
 * Every field is read and written through its plain getter and setter, with no checks, no derived
 * values and no defaults beyond Java's. Unlike SpecialBean it is not Serializable, even though it
 * holds a list of them.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class UserBean {
    /**
     * String fields stay null until set, and nothing here normalizes or validates the mobile,
     * email or other values.
     */
    private String id;
    private String name;
    private String nickName;
    private String mobile;
    private String email;
    private String userPhoto;
    /**
     * Kept as a plain String and handed back unchanged by getOauthToken; this bean does nothing to
     * hide or clear it.
     */
    private String oauthToken;
    private String nube;
    private String channelId;
    private String hospital;
    private String department;
    private String positional;
    private String departmentPhone;
    private String school;
    private String major;
    private String education;
    /**
     * The enrollment year is a String, not a number, so no range check or parsing happens here.
     */
    private String enrollmentYear;
    private String company;
    private String sector;
    private String position;
    /**
     * From here down the ints default to 0 when unset, so an unset status or count reads the same
     * as an explicit 0.
     */
    private int orgId;
    private int userStatus;
    private int authenticationStatus;
    private int identityFlag;
    /**
     * freezingTime is an int, so any value must fit in 32 bits; this class does not fix its unit.
     */
    private int freezingTime;
    /**
     * The two password counters are plain ints with no increment, reset or bound logic here, so
     * callers are responsible for updating them.
     */
    private int freeInputPwdCount;
    private int continueErrorPwdCount;
    /**
     * List of SpecialBean entries, null until set. The getter returns the stored list itself, not
     * a copy.
     */
    private List<SpecialBean> joinedLeagueAreaList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public String getOauthToken() { return oauthToken; }
    public void setOauthToken(String oauthToken) { this.oauthToken = oauthToken; }
    public String getNube() { return nube; }
    public void setNube(String nube) { this.nube = nube; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getHospital() { return hospital; }
    public void setHospital(String hospital) { this.hospital = hospital; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getPositional() { return positional; }
    public void setPositional(String positional) { this.positional = positional; }
    public String getDepartmentPhone() { return departmentPhone; }
    public void setDepartmentPhone(String departmentPhone) { this.departmentPhone = departmentPhone; }
    public String getSchool() { return school; }
    public void setSchool(String school) { this.school = school; }
    public String getMajor() { return major; }
    public void setMajor(String major) { this.major = major; }
    public String getEducation() { return education; }
    public void setEducation(String education) { this.education = education; }
    public String getEnrollmentYear() { return enrollmentYear; }
    public void setEnrollmentYear(String enrollmentYear) { this.enrollmentYear = enrollmentYear; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getSector() { return sector; }
    public void setSector(String sector) { this.sector = sector; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public int getOrgId() { return orgId; }
    public void setOrgId(int orgId) { this.orgId = orgId; }
    public int getUserStatus() { return userStatus; }
    public void setUserStatus(int userStatus) { this.userStatus = userStatus; }
    public int getAuthenticationStatus() { return authenticationStatus; }
    public void setAuthenticationStatus(int authenticationStatus) { this.authenticationStatus = authenticationStatus; }
    public int getIdentityFlag() { return identityFlag; }
    public void setIdentityFlag(int identityFlag) { this.identityFlag = identityFlag; }
    public int getFreezingTime() { return freezingTime; }
    public void setFreezingTime(int freezingTime) { this.freezingTime = freezingTime; }
    public int getFreeInputPwdCount() { return freeInputPwdCount; }
    public void setFreeInputPwdCount(int freeInputPwdCount) { this.freeInputPwdCount = freeInputPwdCount; }
    public int getContinueErrorPwdCount() { return continueErrorPwdCount; }
    public void setContinueErrorPwdCount(int continueErrorPwdCount) { this.continueErrorPwdCount = continueErrorPwdCount; }
    public List<SpecialBean> getJoinedLeagueAreaList() { return joinedLeagueAreaList; }
    /**
     * Stores the caller's list reference directly, so later changes to that list show here.
     */
    public void setJoinedLeagueAreaList(List<SpecialBean> joinedLeagueAreaList) { this.joinedLeagueAreaList = joinedLeagueAreaList; }
}
