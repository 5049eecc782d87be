package com.galnefen.msu.http.bean;

import java.io.Serializable;

/** A case category; a label with a parentId is a sub-category of the label with that id. */
public class CaseLabelBean implements Serializable {
    private String id;
    private String name;
    private String parentId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }

    /** The same label by id, also when one side came through an Intent as a copy. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CaseLabelBean && id != null && id.equals(((CaseLabelBean) o).id);
    }

    @Override
    public int hashCode() { return id == null ? 0 : id.hashCode(); }
}
