/*
 * Shows a two-state tab icon: a StateListDrawable shows the "on" image while the view is pressed
 * or enabled and the "off" image otherwise, so setIconChecked swaps them through setEnabled. The
 * images come from styled-attribute resource ids read at construction, from ids passed to
 * setIconResource, or from setIconUrl. setIconUrl uses already-downloaded local files when both
 * exist and otherwise fetches both URLs through Glide. onUrl/onResource and offUrl/offResource are
 * the state that loadStateImage reads, and a readable local file there wins over a resource id.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnefen.android.components.BImageView;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.download.NoHttpDownLoadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TabImage extends BImageView {
    /**
     * Fallback for getResourceId when an attribute is absent; 0 also fails the > 0 checks in
     * loadStateImage, so a missing attribute leaves that state without an image.
     */
    private int defaultId = 0;

    private int onResource = 0;

    /**
     * Local file path set only by setIconUrl's fast path; until then loadStateImage falls back to
     * onResource.
     */
    private String onUrl = "";

    private int offResource = 0;

    private String offUrl = "";

    public TabImage(Context context) {
        super(context);
        initView(context, null);
    }

    public TabImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TabImage);
        // styleable index 2: on icon, index 1: off icon
        onResource = typedArray.getResourceId(2, defaultId);
        offResource = typedArray.getResourceId(1, defaultId);
        typedArray.recycle();
        // Applied at construction so a tab declared in XML shows its images before any setter
        // runs.
        loadStateImage();
    }

    public void setBigIcon(){
        // getLayoutParams returns null until the view has been given params by a parent or a
        // setter, so calling this earlier throws.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置状态，是否被选中
     *
     * @param checked true 被选中；false 未被选中
     */
    public void setIconChecked(boolean checked) {
        // Checked maps to enabled because the on image is registered under state_enabled; when
        // unchecked and not pressed, only the stateless off entry matches.
        setEnabled(checked);
    }

    public void setIconUrl(String onIconUrl, String offIconUrl) {
        // Both URLs are required; if either is empty, the current images stay.
        if(TextUtils.isEmpty(onIconUrl) || TextUtils.isEmpty(offIconUrl)) {
            return;
        }

        String onPath = NoHttpDownLoadManager.getDownloadFilePath(onIconUrl);
        String offPath = NoHttpDownLoadManager.getDownloadFilePath(offIconUrl);
        File onFile = new File(onPath);
        File offFile = new File(offPath);

        // Only when both downloaded files are present does it skip the network and decode from
        // disk synchronously.
        if(!TextUtils.isEmpty(onPath) && onFile.exists() && onFile.isFile()
                && !TextUtils.isEmpty(offPath) && offFile.exists() && offFile.isFile()) {
            onUrl = onPath;
            offUrl = offPath;
            loadStateImage();
            return;
        }

        // Shared by the two callbacks; whichever finishes first adds one entry, and setDrawable
        // ignores the map until it holds both.
        final Map<String, Drawable> map = new HashMap<>();
        // Loaded with the application context, so the request follows the application's lifecycle
        // rather than this view's host screen.
        Glide.with(AppApplication.getApp()).load(onIconUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                map.put("on", resource);
                setDrawable(map);
            }
        });

        Glide.with(AppApplication.getApp()).load(offIconUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                map.put("off", resource);
                setDrawable(map);
            }
        });
    }

    private void setDrawable(Map<String, Drawable> map){
        // Requires both keys; if one load never succeeds, the map stays at one entry and the icon
        // is unchanged.
        if(map != null && map.size() ==2){
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable takes the first entry that matches, so pressed precedes enabled
            // and the empty catch-all set must come last, or it would match every state.
            background.addState(new int[] {android.R.attr.state_pressed}, map.get("on"));
            background.addState(new int[] {android.R.attr.state_enabled}, map.get("on"));
            background.addState(new int[] {}, map.get("off"));
            setImageDrawable(background);
        }
    }

    public void setIconResource(int iconOnId, int iconOffId) {
        // Stores the ids but leaves onUrl and offUrl as they are, so a later loadStateImage still
        // prefers downloaded files over these ids.
        this.onResource = iconOnId;
        this.offResource = iconOffId;
        StateListDrawable background = new StateListDrawable();
        // Ids are used without the > 0 check that loadStateImage applies, so both must name
        // existing drawables.
        Drawable onDrawable = getResources().getDrawable(onResource);
        background.addState(new int[] {android.R.attr.state_pressed}, onDrawable);
        background.addState(new int[] {android.R.attr.state_enabled}, onDrawable);
        background.addState(new int[] {}, getResources().getDrawable(offResource));
        setImageDrawable(background);
    }

    /**
     * For each state, a readable local file wins, then a positive resource id; otherwise the state
     * is left out, and with neither image the view shows an empty StateListDrawable.
     */
    private void loadStateImage() {
        Drawable onDrawable = null;
        File onFile = new File(onUrl);
        if(onFile.exists() && onFile.isFile()) {
            onDrawable = Drawable.createFromPath(onUrl);
        } else if(onResource > 0) {
            onDrawable = getResources().getDrawable(onResource);
        }

        Drawable offDrawable = null;
        File offFile = new File(offUrl);
        if(offFile.exists() && offFile.isFile()) {
            offDrawable = Drawable.createFromPath(offUrl);
        } else if(offResource > 0) {
            offDrawable = getResources().getDrawable(offResource);
        }

        StateListDrawable background = new StateListDrawable();
        if(onDrawable != null) {
            background.addState(new int[] {android.R.attr.state_pressed}, onDrawable);
            background.addState(new int[] {android.R.attr.state_enabled}, onDrawable);
        }
        if(offDrawable != null) {
            background.addState(new int[] {}, offDrawable);
        }
        setImageDrawable(background);
    }
}
