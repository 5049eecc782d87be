/*
 * Looks up the eight header views by id under the source root, checks each one's type, and assigns
 * them to the CaseDetailHeadItemView fields; unbind sets them all to null. A missing or wrongly
 * typed view makes construction throw, with the field name in the message.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class CaseDetailHeadItemView_ViewBinding implements Unbinder {
    private CaseDetailHeadItemView target;

    @UiThread
    public CaseDetailHeadItemView_ViewBinding(CaseDetailHeadItemView target, View source) {
        this.target = target;

        target.caseTitle = Utils.findRequiredViewAsType(source, R.id.case_title, "field 'caseTitle'", TextView.class);
        target.expertIcon = Utils.findRequiredViewAsType(source, R.id.expert_icon, "field 'expertIcon'", RoundCornerImageView.class);
        target.expertName = Utils.findRequiredViewAsType(source, R.id.expert_name, "field 'expertName'", TextView.class);
        target.expertHospital = Utils.findRequiredViewAsType(source, R.id.expert_hospital, "field 'expertHospital'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.looked = Utils.findRequiredViewAsType(source, R.id.looked, "field 'looked'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    }

    /**
     * target is cleared first, so calling unbind a second time throws IllegalStateException. After
     * unbind the header's view fields are null, so its update methods must not run.
     */
    @Override
    public void unbind() {
        CaseDetailHeadItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.caseTitle = null;
        target.expertIcon = null;
        target.expertName = null;
        target.expertHospital = null;
        target.tag = null;
        target.time = null;
        target.looked = null;
        target.comment = null;
    }
}
