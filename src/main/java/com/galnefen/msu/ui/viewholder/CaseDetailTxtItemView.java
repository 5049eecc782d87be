/*
 * Shows a plain text attachment of a case. The constructor inflates the text item layout through
 * the base holder, and setData hands the bean to the base class before writing its content into
 * txtItem.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.msu.R;

public class CaseDetailTxtItemView extends CaseDetailBaseViewHolder {

    @BindView(R.id.txt_item)
    TextView txtItem;

    public CaseDetailTxtItemView(ViewGroup parent, CaseItemOperateListener listener) {
        super(parent, R.layout.item_detail_txt_layout, listener);
    }

    @Override
    public void setData(final CaseAttachmentBean data) {
        super.setData(data);
        txtItem.setText(data.getContent());
    }

}
