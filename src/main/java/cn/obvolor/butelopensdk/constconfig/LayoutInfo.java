/*
 * Holds one host layout: its type, the full-screen view id and its views, kept in the order they
 * were added.
 */
package cn.obvolor.butelopensdk.constconfig;

import java.util.ArrayList;
import java.util.List;

/** A screen layout pushed by the host. */
public class LayoutInfo {
    public String accountId;
    public int layoutType;
    public int fullScreenViewId;
    private final List<ViewInfo> views = new ArrayList<>();

    public void addView(ViewInfo view) {
        views.add(view);
    }

    public List<ViewInfo> getViews() {
        return views;
    }
}
