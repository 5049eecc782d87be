/*
 * Describes one consultation between a requester and a receiver as fastjson maps it from a server
 * record. Requester and receiver have parallel profile fields (uid, photo, name, hospital,
 * department, position), alongside order times, state, device and meeting ids. Two helpers choose
 * the first non-empty of several profile fields for display. The four TAG strings are constants
 * for other code; nothing in this class reads them.
 */
package com.galnefen.msu.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Every field is a String, int, long or boolean, so default Java serialization can write the whole
 * object.
 */
public class ConsultationBean implements Serializable {

    public static final String TAG_CONSUL_HTTP = "TAG_CONSUL_HTTP"; //网络
    public static final String TAG_CONSUL_TIM = "TAG_CONSUL_TIM";   //IMSDK
    public static final String TAG_CONSUL_SDK = "TAG_CONSUL_SDK";   //通用SDK
    public static final String TAG_CONSUL_COMM = "TAG_CONSUL_COMM"; //通用接口

    /**
     * id, categoryId and name have no default and stay null when the response lacks them.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "mode")
    private int mode;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "name")
    private String name;
    /**
     * 请求者
     */
    @JSONField(name = "requesterUid")
    private String requesterUid;
    /**
     * requesterIdentityFlag is a plain int, so a missing key leaves 0.
     */
    @JSONField(name = "requesterIdentityFlag")
    private int requesterIdentityFlag;
    @JSONField(name = "requesterPhoto")
    private String requesterPhoto;
    /**
     * The requester's text fields start as "" rather than null, so a record missing one of these
     * keys still reads back as an empty string. The uid and photo fields above have no default and
     * stay null.
     */
    @JSONField(name = "requesterName")
    private String requesterName = "";
    @JSONField(name = "requesterHospitalName")
    private String requesterHospitalName = "";
    @JSONField(name = "requesterSchoolName")
    private String requesterSchoolName = "";
    @JSONField(name = "requesterCompany")
    private String requesterCompany = "";
    @JSONField(name = "requesterDepartmentId")
    private String requesterDepartmentId = "";
    @JSONField(name = "requesterDepartmentName")
    private String requesterDepartmentName = "";
    @JSONField(name = "requesterPositionalName")
    private String requesterPositionalName = "";
    @JSONField(name = "requesterRemarkPositional")
    private String requesterRemarkPositional = "";
    /*专业&部门*/
    @JSONField(name = "requesterMajor")
    private String requesterMajor = "";
    @JSONField(name = "requesterSector")
    private String requesterSector = "";
    /**
     * 接收者
     */
    @JSONField(name = "receiverUid")
    private String receiverUid;
    @JSONField(name = "receiverPhoto")
    private String receiverPhoto;
    /**
     * The receiver's name, hospital, department and position fields likewise default to "", while
     * receiverUid and receiverPhoto stay null when absent.
     */
    @JSONField(name = "receiverName")
    private String receiverName = "";
    @JSONField(name = "receiverHospitalName")
    private String receiverHospitalName = "";
    /**
     * Start and end times are kept as the raw strings from the JSON; nothing here parses or
     * compares them.
     */
    @JSONField(name = "orderStartTime")
    private String orderStartTime;
    @JSONField(name = "orderEndTime")
    private String orderEndTime;
    /**
     * state and mode are integer codes kept as received; this class neither checks nor interprets
     * them, and a missing key leaves 0.
     */
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "deviceId")
    private String deviceId;
    /**
     * deviceName defaults to "" while deviceId stays null when absent.
     */
    @JSONField(name = "deviceName")
    private String deviceName = "";
    /*接收者*/
    @JSONField(name = "receiverDepartmentId")
    private String receiverDepartmentId = "";
    @JSONField(name = "receiverDepartmentName")
    private String receiverDepartmentName = "";
    @JSONField(name = "receiverPositionalName")
    private String receiverPositionalName = "";
    @JSONField(name = "receiverRemarkPositional")
    private String receiverRemarkPositional = "";
    /**
     * meetingId and the three Nube ids have no default and stay null when the response lacks them.
     */
    @JSONField(name = "meetingId")
    private String meetingId;
    //设备 Nube
    @JSONField(name = "deviceNube")
    private String deviceNube;
    @JSONField(name = "requesterNube")
    private String requesterNube;
    @JSONField(name = "receiverNube")
    private String receiverNube;
    /**
     * Unlike the string order times, this is a long, and a missing key leaves 0.
     */
    @JSONField(name = "updateDate")
    private long updateDate;//修改时间

    /**
     * 视频入口是否显示
     * 1判定可以显示
     */
    @JSONField(name = "canMeetingFlag")
    private int canMeetingFlag;

    /**
     * Backed by fromTim, which starts false and, unlike the other fields, carries no JSONField
     * annotation.
     */
    public boolean isFromTim() {
        return fromTim;
    }

    public void setFromTim(boolean fromTim) {
        this.fromTim = fromTim;
    }

    //是否是IM拉取的会诊数据
    private boolean fromTim = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequesterUid() {
        return requesterUid;
    }

    public void setRequesterUid(String requesterUid) {
        this.requesterUid = requesterUid;
    }

    public int getRequesterIdentityFlag() {
        return requesterIdentityFlag;
    }

    public void setRequesterIdentityFlag(int requesterIdentityFlag) {
        this.requesterIdentityFlag = requesterIdentityFlag;
    }

    public String getRequesterPhoto() {
        return requesterPhoto;
    }

    public void setRequesterPhoto(String requesterPhoto) {
        this.requesterPhoto = requesterPhoto;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public String getRequesterHospitalName() {
        return requesterHospitalName;
    }

    public void setRequesterHospitalName(String requesterHospitalName) {
        this.requesterHospitalName = requesterHospitalName;
    }

    public String getRequesterSchoolName() {
        return requesterSchoolName;
    }

    public void setRequesterSchoolName(String requesterSchoolName) {
        this.requesterSchoolName = requesterSchoolName;
    }

    public String getRequesterCompany() {
        return requesterCompany;
    }

    public void setRequesterCompany(String requesterCompany) {
        this.requesterCompany = requesterCompany;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getReceiverPhoto() {
        return receiverPhoto;
    }

    public void setReceiverPhoto(String receiverPhoto) {
        this.receiverPhoto = receiverPhoto;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverHospitalName() {
        return receiverHospitalName;
    }

    public void setReceiverHospitalName(String receiverHospitalName) {
        this.receiverHospitalName = receiverHospitalName;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNube() {
        return deviceNube;
    }

    public void setDeviceNube(String deviceNube) {
        this.deviceNube = deviceNube;
    }

    public String getRequesterDepartmentId() {
        return requesterDepartmentId;
    }

    public void setRequesterDepartmentId(String requesterDepartmentId) {
        this.requesterDepartmentId = requesterDepartmentId;
    }

    public String getRequesterDepartmentName() {
        return requesterDepartmentName;
    }

    public void setRequesterDepartmentName(String requesterDepartmentName) {
        this.requesterDepartmentName = requesterDepartmentName;
    }

    public String getRequesterPositionalName() {
        return requesterPositionalName;
    }

    public void setRequesterPositionalName(String requesterPositionalName) {
        this.requesterPositionalName = requesterPositionalName;
    }

    public String getRequesterRemarkPositional() {
        return requesterRemarkPositional;
    }

    public void setRequesterRemarkPositional(String requesterRemarkPositional) {
        this.requesterRemarkPositional = requesterRemarkPositional;
    }

    public String getRequesterMajor() {
        return requesterMajor;
    }

    public void setRequesterMajor(String requesterMajor) {
        this.requesterMajor = requesterMajor;
    }

    public String getRequesterSector() {
        return requesterSector;
    }

    public void setRequesterSector(String requesterSector) {
        this.requesterSector = requesterSector;
    }

    public String getReceiverDepartmentId() {
        return receiverDepartmentId;
    }

    public void setReceiverDepartmentId(String receiverDepartmentId) {
        this.receiverDepartmentId = receiverDepartmentId;
    }

    public String getReceiverDepartmentName() {
        return receiverDepartmentName;
    }

    public void setReceiverDepartmentName(String receiverDepartmentName) {
        this.receiverDepartmentName = receiverDepartmentName;
    }

    public String getReceiverPositionalName() {
        return receiverPositionalName;
    }

    public void setReceiverPositionalName(String receiverPositionalName) {
        this.receiverPositionalName = receiverPositionalName;
    }

    public String getReceiverRemarkPositional() {
        return receiverRemarkPositional;
    }

    public void setReceiverRemarkPositional(String receiverRemarkPositional) {
        this.receiverRemarkPositional = receiverRemarkPositional;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getRequesterNube() {
        return requesterNube;
    }

    public void setRequesterNube(String requesterNube) {
        this.requesterNube = requesterNube;
    }

    public String getReceiverNube() {
        return receiverNube;
    }

    public void setReceiverNube(String receiverNube) {
        this.receiverNube = receiverNube;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getCanMeetingFlag() {
        return canMeetingFlag;
    }

    public void setCanMeetingFlag(int canMeetingFlag) {
        this.canMeetingFlag = canMeetingFlag;
    }

    /**
     * Falls back from hospital name to school name to company, and TextUtils.isEmpty treats both
     * null and "" as empty. For example, hospital "" and school "X" give "X". If all three are
     * empty, the company value is returned as is: "" by default, or null if it was set to null.
     */
    public String getRequesterIdentityString() {
        String identify = getRequesterHospitalName();
        if (TextUtils.isEmpty(identify))
            identify = getRequesterSchoolName();
        if (TextUtils.isEmpty(identify))
            identify = getRequesterCompany();
        return identify;
    }

    /**
     * Uses the same fallback for the department line: department name, then major, then sector.
     * For example, department "", major "" and sector "S" give "S". With no data at all the result
     * is "", since all three default to "".
     */
    public String getRequesterDpString() {
        String identify = getRequesterDepartmentName();
        if (TextUtils.isEmpty(identify))
            identify = getRequesterMajor();
        if (TextUtils.isEmpty(identify))
            identify = getRequesterSector();
        return identify;
    }

}
