package com.galnefen.msu.db.entity;

/**
 * A row of the column table.
 */
public class ColumnEntity {
    private final int sectionType;

    public ColumnEntity(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getSectionType() {
        return sectionType;
    }
}
