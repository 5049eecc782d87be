/*
 * Binds the activity's two FrameLayout fields to views found by id, searching the window's decor
 * view by default or a given root view, and clears them again on unbind.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class SectionManagerActivity_ViewBinding implements Unbinder {
    private SectionManagerActivity target;

    public SectionManagerActivity_ViewBinding(SectionManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SectionManagerActivity_ViewBinding(SectionManagerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, and names the
        // quoted field in the message.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.sectionFragment = Utils.findRequiredViewAsType(source, R.id.section_fragment, "field 'sectionFragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SectionManagerActivity target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.sectionFragment = null;
    }
}
