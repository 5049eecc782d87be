/*
 * Models a tree of sections: each node holds one ColumnBean and a list of child nodes of the same
 * type, so nesting can go to any depth.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class SortColumnBean {
    private ColumnBean section;

    private List<SortColumnBean> sectionColumns;

    public ColumnBean getSection() {
        return section;
    }

    public void setSection(ColumnBean section) {
        this.section = section;
    }

    public List<SortColumnBean> getSectionColumns() {
        return sectionColumns;
    }

    public void setSectionColumns(List<SortColumnBean> sectionColumns) {
        this.sectionColumns = sectionColumns;
    }
}
