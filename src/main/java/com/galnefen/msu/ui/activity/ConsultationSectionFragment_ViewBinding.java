/*
 * Binds ConsultationSectionFragment's views inside the fragment's root view. Six fields are
 * assigned, and the news area and list icon also get listeners that forward clicks to
 * onViewClicked. view7f0904dd and view7f0903c5 keep those two views so unbind can detach their
 * listeners after the fragment's fields are cleared.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.msu.R;
import com.galnefen.msu.component.ConsultationStrongNoticeView;

public class ConsultationSectionFragment_ViewBinding implements Unbinder {
  private ConsultationSectionFragment target;

  /**
   * Held separately from target.news, which unbind nulls before this view's listener is removed.
   */
  private View view7f0904dd;

  private View view7f0903c5;

  @UiThread
  public ConsultationSectionFragment_ViewBinding(final ConsultationSectionFragment target,
      View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.newsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'newsCount'", TextView.class);
    // Found once and then cast, so the field and the listener share one view instance; a missing
    // id or a view that is not a RelativeLayout fails here.
    view = Utils.findRequiredView(source, R.id.news, "field 'news' and method 'onViewClicked'");
    target.news = Utils.castView(view, R.id.news, "field 'news'", RelativeLayout.class);
    view7f0904dd = view;
    // Debounced, so taps in quick succession on the badge do not toggle the notice view twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list, "field 'list' and method 'onViewClicked'");
    target.list = Utils.castView(view, R.id.list, "field 'list'", ImageView.class);
    view7f0903c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'noticeView'", ConsultationStrongNoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationSectionFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.newsCount = null;
    target.news = null;
    target.list = null;
    target.title = null;
    target.noticeView = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners, which capture target.
    view7f0904dd.setOnClickListener(null);
    view7f0904dd = null;
    view7f0903c5.setOnClickListener(null);
    view7f0903c5 = null;
  }
}
