package com.galnefen.android.upload.storage.persistent;

import java.util.ArrayList;

/**
 * Record of a contribution of several images; filepath and size stand for the first one.
 */
public class MultiImageRecordBean extends FileRecordBean {
    private ArrayList<String> pathlist;

    public ArrayList<String> getPathlist() { return pathlist; }
    public void setPathlist(ArrayList<String> pathlist) { this.pathlist = pathlist; }
}
