/*
 * Image attachment row that sizes its image view from the attachment's stored dimensions, loads
 * the content URL at that size and opens a preview through the operate listener on tap.
 * getImageInfo reports the view's current screen position together with the shown and real sizes,
 * so it needs an earlier setData.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.topic.http.bean.ImageAttr;

public class CaseDetailPicItemView extends CaseDetailBaseViewHolder {
    @BindView(R.id.pic_item)
    GlideImageView picItem;
    // widest the picture may be shown; mWidth is the width used for the current item
    private int mMaxWidth;
    private int mWidth;
    private int mHeight;
    private CaseAttachmentBean mData;
    private ImageAttr mAttr;
    public CaseDetailPicItemView(ViewGroup parent, CaseDetailBaseViewHolder.CaseItemOperateListener listener) {
        super(parent, R.layout.item_detail_pic_layout, listener);
        // Device width less dp2px(30); this is the upper bound for every bound image.
        mMaxWidth = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 30);
        mWidth = mMaxWidth;
    }

    @Override
    public void setData(final CaseAttachmentBean data) {
        super.setData(data);
        mData = data;
        // Reset on each bind because the previous item may have narrowed mWidth.
        mWidth = mMaxWidth;
        // Wider images scale down to mMaxWidth and keep their aspect: with mMaxWidth 990, a
        // 1980x1000 image gets ratio 0.5 and becomes 990x500. Narrower images keep their own size,
        // so 600x400 stays 600x400. Without both dimensions the view is mMaxWidth wide at 16:9,
        // e.g. 990*9/16 = 556 after integer division.
        if (data != null && data.getWidth() > 0 && data.getHeight() > 0) {
            float ratio = 1;
            if (mWidth < data.getWidth()) {
                ratio = mWidth * 1.0f / data.getWidth();
            } else {
                mWidth = data.getWidth();
            }
            mHeight = (int) (data.getHeight() * ratio);
        } else {
            mHeight = mWidth * 9 / 16;
        }
        KLog.d(mWidth + " | " + mHeight);
        // Sizing the layout params before loading gives the row its final size and requests the
        // image at that size.
        ViewGroup.LayoutParams params = picItem.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        picItem.setLayoutParams(params);
        picItem.loadImageUrl(data.getContent(), mWidth, mHeight);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.gotoPreview(data);
                }
            }
        });

    }

    /**
     * Reuses one ImageAttr per holder and overwrites it on each call; the screen location is read
     * at call time, so call it while the row is laid out.
     */
    public ImageAttr getImageInfo() {
        if (mAttr == null) {
            mAttr = new ImageAttr();
        }
        mAttr.setUrl(mData.getContent());
        int[] location = new int[2];
        picItem.getLocationOnScreen(location);
        mAttr.setLeft(location[0]);
        mAttr.setTop(location[1]);
        mAttr.setHeight(mHeight);
        mAttr.setWidth(mWidth);
        mAttr.setRealWidth(mData.getWidth());
        mAttr.setRealHeight(mData.getHeight());
        KLog.d(mAttr.toString());
        return mAttr;
    }
}
