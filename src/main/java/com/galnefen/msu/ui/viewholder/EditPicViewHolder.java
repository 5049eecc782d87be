/*
 * Image row of the edit list. setData sizes the picture to fit the available screen width without
 * upscaling, and showUploadSuccessView loads the image at that size. A tap opens the preview only
 * when the bean's upload flag is 0, and getImageInfo reports the picture's screen position
 * together with its displayed and original sizes.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.topic.http.bean.ImageAttr;

public class EditPicViewHolder extends EditAttachViewHolder {

    private GlideImageView mPic;

    private CircleProgressView mLoadView;

    private BImageView mFailedView;

    /**
     * Reused by every getImageInfo call, so all callers share one mutable instance.
     */
    private ImageAttr mAttr;

    private int mWidth;

    private int mHeight;

    public EditPicViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_pic_layout, listener);
    }

    @Override
    protected void initView() {
        super.initView();
        mPic = itemView.findViewById(R.id.pic_item);
        mLoadView = itemView.findViewById(R.id.loading_bar);
        mFailedView = itemView.findViewById(R.id.failed_flag);

        int screenWidth = CommonUtil.getDeviceSize(getContext()).x;
        mWidth = screenWidth - CommonUtil.dp2px(getContext(), 30.0F);
    }

    @Override
    public void setData(CaseAttachmentBean data) {
        // Width is recomputed on every bind. With 1050px available: a bean without a size gets
        // 1050x590 (9/16 aspect); a 2100x1400 image scales by 0.5 to 1050x700; an 800x600 image
        // stays 800x600, because the width shrinks to the image's and the ratio stays 1.
        mWidth = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 30.0F);
        if (data == null || data.getWidth() <= 0 || data.getHeight() <= 0) {
            mHeight = mWidth * 9 / 16;
        } else {
            float ratio = 1;
            if (mWidth < data.getWidth()) {
                ratio = mWidth * 1f / data.getWidth();
            } else {
                mWidth = data.getWidth();
            }
            mHeight = (int) (data.getHeight() * ratio);
        }

        // Sized before the superclass setData runs, so the view, mWidth and mHeight already
        // describe this item for anything that call triggers, including showUploadSuccessView.
        ViewGroup.LayoutParams vp = mPic.getLayoutParams();
        vp.width = mWidth;
        vp.height = mHeight;
        mPic.setLayoutParams(vp);

        super.setData(data);
    }

    @Override
    protected CircleProgressView getLoadingView() {
        return mLoadView;
    }

    @Override
    protected BImageView getFailedStateView() {
        return mFailedView;
    }

    @Override
    protected void showUploadSuccessView() {
        mPic.loadImageUrl(mData.getContent(), mWidth, mHeight);
        super.showUploadSuccessView();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mData.getIsUpload() == 0 && mListener != null) {
            mListener.gotoPreview(mData);
        }
    }

    @Override
    protected String getAttachType() {
        return "93";
    }

    public ImageAttr getImageInfo() {
        if (mAttr == null) {
            mAttr = new ImageAttr();
        }
        mAttr.setUrl(mData.getContent());
        int[] labelLocation = new int[2];
        mPic.getLocationOnScreen(labelLocation);
        mAttr.setLeft(labelLocation[0]);
        mAttr.setTop(labelLocation[1]);
        mAttr.setHeight(mHeight);
        mAttr.setWidth(mWidth);
        mAttr.setRealWidth(mData.getWidth());
        mAttr.setRealHeight(mData.getHeight());

        KLog.d(mAttr.toString());

        return mAttr;
    }
}
