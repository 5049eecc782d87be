/*
 * Bottom sheet for a medical record that offers edit, delete and cancel, with the record's name as
 * the title. The window handles clicks on all three buttons itself. Edit and delete call the
 * listener, if one is set, before dismissing, while cancel only dismisses. The setters return this
 * so they can be chained.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.msu.R;

/**
 * 病历 底部编辑弹框
 */

public class CaseBottomOperateWindow extends BottomMenuWindow implements View.OnClickListener {
    private TextView mTitle;
    private CaseBottomOperateListener mListener;

    public CaseBottomOperateWindow(Activity activity) {
        // The superclass takes the layout id, so getContentView can be searched right after.
        super(activity, R.layout.case_bottom_operate_layout);
        mTitle = getContentView().findViewById(R.id.case_title);
        getContentView().findViewById(R.id.edit).setOnClickListener(this);
        getContentView().findViewById(R.id.delete).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel).setOnClickListener(this);
    }

    public CaseBottomOperateWindow setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public CaseBottomOperateWindow setListener(CaseBottomOperateListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values needs them to be constant fields, as they are in an application
        // module.
        switch (v.getId()) {
            case R.id.cancel:
                CaseBottomOperateWindow.this.dismiss();
                break;
            case R.id.delete:
                if(mListener != null) {
                    mListener.onDelete();
                }
                CaseBottomOperateWindow.this.dismiss();
                break;
            case R.id.edit:
                if(mListener != null) {
                    mListener.onEdit();
                }
                CaseBottomOperateWindow.this.dismiss();
                break;
            // Any other view wired to this listener just closes the sheet.
            default:
                CaseBottomOperateWindow.this.dismiss();
                break;
        }
    }

    public interface CaseBottomOperateListener {
        public void onEdit();

        public void onDelete();
    }
}
