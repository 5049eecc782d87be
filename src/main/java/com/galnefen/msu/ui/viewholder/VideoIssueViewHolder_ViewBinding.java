/*
 * Finds the episode title, cover and time views in source and stores them on the holder. unbind
 * sets all three to null and throws IllegalStateException if the bindings were already cleared.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;

public class VideoIssueViewHolder_ViewBinding implements Unbinder {
  private VideoIssueViewHolder target;

  public VideoIssueViewHolder_ViewBinding(VideoIssueViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type, and the message names the
    // field if it does not.
    target.issueTitle = Utils.findRequiredViewAsType(source, R.id.issue_title, "field 'issueTitle'", TextView.class);
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", GlideImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoIssueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.issueTitle = null;
    target.mImageCover = null;
    target.mTime = null;
  }
}
