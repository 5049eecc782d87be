/*
 * Connects SpecialIntroduceActivity's annotated fields to views found under a given root view, and
 * routes clicks on the state button and the back icon to onViewClicked. The one-argument
 * constructor uses the activity window's decor view as that root. unbind reverses all of this and
 * may run only once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ObservableScrollView;

public class SpecialIntroduceActivity_ViewBinding implements Unbinder {
  private SpecialIntroduceActivity target;

  private View stateBtnView;
  private View toolbarBackView;

  public SpecialIntroduceActivity_ViewBinding(SpecialIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type; the quoted text names
   * the field in that error.
   */
  public SpecialIntroduceActivity_ViewBinding(final SpecialIntroduceActivity target, View source) {
    this.target = target;

    View view;
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", BImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.peopleNum = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'peopleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.state_btn, "field 'stateBtn' and method 'onViewClicked'");
    target.stateBtn = Utils.castView(view, R.id.state_btn, "field 'stateBtn'", TextView.class);
    // The raw view is kept so unbind can remove its listener later.
    stateBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap yields a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.artTitle = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'artTitle'", TextView.class);
    target.artContent = Utils.findRequiredViewAsType(source, R.id.art_content, "field 'artContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarName = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbarName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ObservableScrollView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SpecialIntroduceActivity target = this.target;
    // A null target means unbind has already run, so a second call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.icon = null;
    target.name = null;
    target.peopleNum = null;
    target.stateBtn = null;
    target.artTitle = null;
    target.artContent = null;
    target.toolbarBack = null;
    target.toolbarName = null;
    target.title = null;
    target.scroll = null;
    target.rootView = null;

    // Listeners are cleared so the views no longer reach the activity through them.
    stateBtnView.setOnClickListener(null);
    stateBtnView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
