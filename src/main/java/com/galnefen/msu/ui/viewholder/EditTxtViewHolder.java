/*
 * Text row of the edit list whose operation bar offers copy and edit. Binding marks the bean's
 * upload flag as 0 and shows its content. Copy puts the displayed text on the system clipboard
 * unless it is empty, edit hands the current text and the position to the listener, and a tap
 * reports onEmptyClick.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class EditTxtViewHolder extends EditBaseViewHolder {

    private TextView mTxt;

    public EditTxtViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_txt_layout, listener);
    }

    @Override
    protected void initView() {
        super.initView();
        mTxt = itemView.findViewById(R.id.txt_item);
    }

    @Override
    public void setData(CaseAttachmentBean data) {
        super.setData(data);
        // Text needs no upload, so the flag is set to 0 on every bind.
        data.setIsUpload(0);
        mTxt.setText(data.getContent());
    }

    @Override
    protected void onCopyClick() {
        super.onCopyClick();
        // Reads the shown text rather than mData, so it copies exactly what the row currently
        // displays.
        String trim = (String) mTxt.getText();
        if (!TextUtils.isEmpty(trim)) {
            CommonUtil.copyContentToSystem(getContext(), trim);
        }
    }

    @Override
    protected int getOperateViewRes() {
        return R.layout.view_case_txt_edit_operate_layout;
    }

    @Override
    protected void onEditClick() {
        super.onEditClick();
        // 编辑文字
        if (mListener != null) {
            mListener.onEdit((String) mTxt.getText(), getAdapterPosition());
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mListener != null) {
            mListener.onEmptyClick();
        }
    }

    @Override
    protected String getAttachType() {
        return "94";
    }
}
