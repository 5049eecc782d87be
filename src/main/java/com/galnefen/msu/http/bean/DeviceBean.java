/*
 * Mutable holder of five device strings, id, name, nube, remark and imei, each with a plain getter
 * and setter. It is the row type of PageDeviceListBean and, unlike several sibling beans, is not
 * Serializable.
 */
package com.galnefen.msu.http.bean;

public class DeviceBean {
    private String id;
    private String name;
    private String nube;
    private String remark;
    private String imei;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNube() { return nube; }
    public void setNube(String nube) { this.nube = nube; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
}
