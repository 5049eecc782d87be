/*
 * Connects the player field of a CaseDetailAudItemView to the view with id player under the row
 * root, checking its type, and clears that field on unbind.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;
import com.galnefen.player.view.GalnefenVideoView;

public class CaseDetailAudItemView_ViewBinding implements Unbinder {
    private CaseDetailAudItemView target;

    /**
     * player must exist in the layout as a GalnefenVideoView, or binding throws. unbind works only
     * once.
     */
    @UiThread
    public CaseDetailAudItemView_ViewBinding(CaseDetailAudItemView target, View source) {
        this.target = target;

        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", GalnefenVideoView.class);
    }

    /**
     * After this call the holder's player is null, so its stopPlay null check skips playback
     * control.
     */
    @Override
    public void unbind() {
        CaseDetailAudItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.player = null;
    }
}
