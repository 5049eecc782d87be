/*
 * Wraps a list of ConsultationCategoryBean rows; the getter returns the stored list, which is null
 * until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageConsultationCategoryListBean {
    private List<ConsultationCategoryBean> rows;

    public List<ConsultationCategoryBean> getRows() { return rows; }
    public void setRows(List<ConsultationCategoryBean> rows) { this.rows = rows; }
}
