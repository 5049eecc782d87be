/*
 * Looks up an EditCaseActivity's views by resource ID, stores them in the activity's fields, and
 * routes clicks on five of them to the activity's onViewClicked. The constructor binds everything
 * at once, and unbind later clears the activity's fields and detaches those listeners. The binding
 * keeps the activity and each clickable view between the two calls, so unbind may be called only
 * once. After that, the activity's view fields are null.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.SwitchButton;
import com.galnefen.msu.R;
import com.galnefen.msu.component.FitSystemRelativeLayout;

public class EditCaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and checks it to refuse a second call.
   */
  private EditCaseActivity target;

  /**
   * This field and those below hold the views given click listeners, so unbind can remove those
   * listeners later.
   */
  private View view2131296442;

  private View view2131820905;

  private View view2131821073;

  private View view2131821018;

  private View view2131821075;

  private View view2131821078;

  public EditCaseActivity_ViewBinding(EditCaseActivity target) {
    // Searches the whole window from the decor view, so the activity's content must already be set
    // or the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the ID is missing or the view has the wrong type, naming the
   * field in its message, so a layout change breaks binding immediately rather than leaving a null
   * field.
   */
  public EditCaseActivity_ViewBinding(final EditCaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296442 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap reaches onViewClicked once; the activity tells the source apart by the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu, "field 'fabu' and method 'onViewClicked'");
    target.fabu = Utils.castView(view, R.id.fabu, "field 'fabu'", TextView.class);
    view2131821073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keep, "field 'keep' and method 'onViewClicked'");
    target.keep = Utils.castView(view, R.id.keep, "field 'keep'", TextView.class);
    view2131821018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleLine = Utils.findRequiredViewAsType(source, R.id.title_line, "field 'titleLine'", RelativeLayout.class);
    // The title EditText gets a click listener as well as field binding, so taps on it also go
    // through onViewClicked.
    view = Utils.findRequiredView(source, R.id.case_edit_title, "field 'caseEditTitle' and method 'onViewClicked'");
    target.caseEditTitle = Utils.castView(view, R.id.case_edit_title, "field 'caseEditTitle'", EditText.class);
    view2131820905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.caseEditType = Utils.findRequiredViewAsType(source, R.id.case_edit_type, "field 'caseEditType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_type, "field 'chooseType' and method 'onViewClicked'");
    target.chooseType = Utils.castView(view, R.id.choose_type, "field 'chooseType'", RelativeLayout.class);
    view2131821078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views are only stored and get no listener, so unbind has nothing to detach for
    // them.
    target.allowComment = Utils.findRequiredViewAsType(source, R.id.allow_comment, "field 'allowComment'", SwitchButton.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.inputLine = Utils.findRequiredViewAsType(source, R.id.input_line, "field 'inputLine'", FrameLayout.class);
    target.editContainer = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'editContainer'", FitSystemRelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditCaseActivity target = this.target;
    // Calling unbind twice throws here instead of failing on the already-null listener views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer references the activity.
    this.target = null;

    target.back = null;
    target.fabu = null;
    target.keep = null;
    target.titleLine = null;
    target.caseEditTitle = null;
    target.caseEditType = null;
    target.chooseType = null;
    target.allowComment = null;
    target.editContent = null;
    target.scrollView = null;
    target.inputLine = null;
    target.editContainer = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131821073.setOnClickListener(null);
    view2131821073 = null;
    view2131821018.setOnClickListener(null);
    view2131821018 = null;
    view2131820905.setOnClickListener(null);
    view2131820905 = null;
    view2131821078.setOnClickListener(null);
    view2131821078 = null;
  }
}
