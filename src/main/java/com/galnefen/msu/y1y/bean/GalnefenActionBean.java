/*
 * Data holder pairing an int action code with the H5 share data that goes with it; getters and
 * setters only, no logic.
 */
package com.galnefen.msu.y1y.bean;

import com.galnefen.msu.http.bean.js.H5ShareBean;

public class GalnefenActionBean {
    private int action;
    private H5ShareBean shareDataBean;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public H5ShareBean getShareDataBean() { return shareDataBean; }
    public void setShareDataBean(H5ShareBean shareDataBean) { this.shareDataBean = shareDataBean; }
}
