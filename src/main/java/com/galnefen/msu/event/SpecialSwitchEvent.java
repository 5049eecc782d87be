package com.galnefen.msu.event;

/** Asks the home page to show the special area of the given type and id; deleteId, when set, names an area to drop. */
public class SpecialSwitchEvent {
    private int type;
    private String id;
    private String deleteId;

    public SpecialSwitchEvent(int type, String id) {
        this(type, id, null);
    }

    public SpecialSwitchEvent(int type, String id, String deleteId) {
        this.type = type;
        this.id = id;
        this.deleteId = deleteId;
    }

    public int getType() { return type; }
    public String getId() { return id; }
    public String getDeleteId() { return deleteId; }
}
