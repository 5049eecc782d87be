/*
 * Assigns the three view fields of an AnnouncementItemViewHolder from views found by id under the
 * given root, and clears them again on unbind. The findRequired helpers throw when an id is
 * missing or a view has the wrong type, naming the field in the message.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class AnnouncementItemViewHolder_ViewBinding implements Unbinder {
    private AnnouncementItemViewHolder target;

    @UiThread
    public AnnouncementItemViewHolder_ViewBinding(AnnouncementItemViewHolder target, View source) {
        this.target = target;

        target.announcementPoint = Utils.findRequiredView(source, R.id.announcement_point, "field 'announcementPoint'");
        target.announcementTitle = Utils.findRequiredViewAsType(source, R.id.announcement_title, "field 'announcementTitle'", TextView.class);
        target.announcementDate = Utils.findRequiredViewAsType(source, R.id.announcement_date, "field 'announcementDate'", TextView.class);
    }

    /**
     * target is cleared first, so a second unbind reaches the null check and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        AnnouncementItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.announcementPoint = null;
        target.announcementTitle = null;
        target.announcementDate = null;
    }
}
