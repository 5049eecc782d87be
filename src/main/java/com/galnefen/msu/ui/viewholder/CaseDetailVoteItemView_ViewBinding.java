/*
 * Finds the vote count and vote title TextViews in the row by id and stores them in voteNum and
 * voteTitle. unbind nulls both fields and forgets the target.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class CaseDetailVoteItemView_ViewBinding implements Unbinder {
  private CaseDetailVoteItemView target;

  public CaseDetailVoteItemView_ViewBinding(CaseDetailVoteItemView target, View source) {
    this.target = target;

    target.voteNum = Utils.findRequiredViewAsType(source, R.id.vote_num, "field 'voteNum'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseDetailVoteItemView target = this.target;
    // Throwing on a repeated unbind keeps release a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteNum = null;
    target.voteTitle = null;
  }
}
