/*
 * Connects FileDetailActivity's nine view fields to views in its layout and disconnects them
 * again. The constructor finds each id under the source view and casts the view to the field's
 * type, and unbind nulls every field. The activity gets this Unbinder from ButterKnife.bind in
 * onCreate and calls unbind in onDestroy.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.msu.R;

public class FileDetailActivity_ViewBinding implements Unbinder{
  private FileDetailActivity target;

  public FileDetailActivity_ViewBinding(FileDetailActivity target) {
    // The default source is the window's decor view, which needs setContentView to have been
    // called first.
    this(target, target.getWindow().getDecorView());
  }

  public FileDetailActivity_ViewBinding(FileDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has a different
    // type.
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileIcon'", BImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", VariableSizeTextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    // downloadBtn is declared as a TextView, so the layout view only needs to be a TextView or a
    // subclass of it.
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", TextView.class);
    target.stopDownloadBtn = Utils.findRequiredViewAsType(source, R.id.stop_download_btn, "field 'stopDownloadBtn'", Button.class);
    target.fileDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.file_download_progress_bar, "field 'fileDownloadProgressBar'", ProgressBar.class);
    target.fileDownloadView = Utils.findRequiredViewAsType(source, R.id.file_download_view, "field 'fileDownloadView'", RelativeLayout.class);
    // content and rootView are later passed to LoadingLayout in initData, which relies on this
    // binding having completed.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FileDetailActivity target = this.target;
    // The binding can be cleared only once; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileIcon = null;
    target.fileName = null;
    target.fileSize = null;
    target.downloadBtn = null;
    target.stopDownloadBtn = null;
    target.fileDownloadProgressBar = null;
    target.fileDownloadView = null;
    target.content = null;
    target.rootView = null;
  }
}
