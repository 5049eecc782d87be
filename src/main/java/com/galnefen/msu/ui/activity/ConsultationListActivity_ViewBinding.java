/*
 * Connects ConsultationListActivity to its layout. It finds each bound view by id and stores it in
 * the activity's field. For the back, all and today buttons it also installs a click listener that
 * forwards to onViewClicked. The three view fields keep references to those buttons so unbind can
 * remove the listeners after the activity's own fields are nulled, and unbind may be called only
 * once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ConsultationListActivity_ViewBinding implements Unbinder {
  private ConsultationListActivity target;

  /**
   * Kept so unbind can detach this button's listener even after target.backBtn has been cleared.
   */
  private View view7f0900bc;

  private View view7f09007e;

  private View view7f09073b;

  @UiThread
  public ConsultationListActivity_ViewBinding(ConsultationListActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultationListActivity_ViewBinding(final ConsultationListActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, so the same instance serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", BImageView.class);
    view7f0900bc = view;
    // ButterKnife's debouncing listener ignores clicks arriving in quick succession, so a fast
    // double tap on back reaches finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_btn, "field 'allBtn' and method 'onViewClicked'");
    target.allBtn = Utils.castView(view, R.id.all_btn, "field 'allBtn'", TextView.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_btn, "field 'todayBtn' and method 'onViewClicked'");
    target.todayBtn = Utils.castView(view, R.id.today_btn, "field 'todayBtn'", TextView.class);
    view7f09073b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", RelativeLayout.class);
    // tabDiv is declared as a plain View, so no type check is needed.
    target.tabDiv = Utils.findRequiredView(source, R.id.tab_div, "field 'tabDiv'");
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationListActivity target = this.target;
    // A null target means unbind already ran; throwing makes a double unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.allBtn = null;
    target.todayBtn = null;
    target.tabLayout = null;
    target.tabView = null;
    target.tabDiv = null;
    target.pager = null;

    // The listeners are removed because each anonymous listener captures the activity, and the
    // buttons would otherwise keep it reachable.
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09073b.setOnClickListener(null);
    view7f09073b = null;
  }
}
