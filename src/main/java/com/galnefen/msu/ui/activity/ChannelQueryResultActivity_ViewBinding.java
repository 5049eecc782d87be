/*
 * Connects ChannelQueryResultActivity's annotated fields and its click method to the inflated
 * layout. The constructor looks up each required view by id, assigns it to the activity's field
 * and, for the four clickable ids, installs a debouncing listener that forwards to onViewClicked.
 * Those four views are also kept in this binding's fields, so unbind can detach their listeners
 * after clearing the activity's references.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ChannelQueryResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind; that null is how a second unbind is detected.
   */
  private ChannelQueryResultActivity target;

  /**
   * These are kept only so unbind can remove the click listeners it installed.
   */
  private View viewBackBtn;
  private View viewChannelQueryClear;
  private View viewChannelQueryAudio;
  private View viewChannelQueryBack;

  public ChannelQueryResultActivity_ViewBinding(ChannelQueryResultActivity target) {
    // Binds against the window's decor view, so every id is looked up in the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelQueryResultActivity_ViewBinding(final ChannelQueryResultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", BImageView.class);
    viewBackBtn = view;
    // Each clickable view gets its own DebouncingOnClickListener, and all four call the same
    // onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept by the binding.
    target.channelQueryEt = Utils.findRequiredViewAsType(source, R.id.channel_query_et, "field 'channelQueryEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.channel_query_clear, "field 'channelQueryClear' and method 'onViewClicked'");
    target.channelQueryClear = Utils.castView(view, R.id.channel_query_clear, "field 'channelQueryClear'", ImageView.class);
    viewChannelQueryClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_query_audio, "field 'channelQueryAudio' and method 'onViewClicked'");
    target.channelQueryAudio = Utils.castView(view, R.id.channel_query_audio, "field 'channelQueryAudio'", ImageView.class);
    viewChannelQueryAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.channelQueryTextRl = Utils.findRequiredViewAsType(source, R.id.channel_query_text_rl, "field 'channelQueryTextRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.channel_query_back, "field 'channelQueryBack' and method 'onViewClicked'");
    target.channelQueryBack = Utils.castView(view, R.id.channel_query_back, "field 'channelQueryBack'", TextView.class);
    viewChannelQueryBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.querypager = Utils.findRequiredViewAsType(source, R.id.querypager, "field 'querypager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ChannelQueryResultActivity target = this.target;
    // A repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views once the activity is
    // destroyed.
    target.backBtn = null;
    target.channelQueryEt = null;
    target.channelQueryClear = null;
    target.channelQueryAudio = null;
    target.channelQueryTextRl = null;
    target.channelQueryBack = null;
    target.title = null;
    target.tabLayout = null;
    target.querypager = null;

    // Detaching listeners lets the views stop referring to the activity through the forwarding
    // listeners.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewChannelQueryClear.setOnClickListener(null);
    viewChannelQueryClear = null;
    viewChannelQueryAudio.setOnClickListener(null);
    viewChannelQueryAudio = null;
    viewChannelQueryBack.setOnClickListener(null);
    viewChannelQueryBack = null;
  }
}
