/*
 * Wraps a list of messages under the JSON key rows; rows stays null when that key is absent.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;
import java.util.List;

public class MsgListBean implements Serializable {

    private List<MsgBean> rows;

    public List<MsgBean> getRows() {
        return rows;
    }

    public void setRows(List<MsgBean> rows) {
        this.rows = rows;
    }
}
