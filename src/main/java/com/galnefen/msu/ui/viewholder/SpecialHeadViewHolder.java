/*
 * Supplies the header view of a topic list adapter. onCreateView inflates the layout and binds the
 * annotated fields, and onBindView fills the icon, name and two formatted counts from the bean
 * given to setData. setData must be called before the adapter binds the header, since onBindView
 * reads mData without a check. The ewm_btn button opens a share dialog, and that dialog's
 * share-code action opens SpecialEwmDialog with the same bean's name and share URL.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SpecialEwmDialog;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.share.BaseShareDialogBuilder;
import com.galnefen.msu.share.ShareDialogBuilder;

/**
 * 专题的头布局
 */

public class SpecialHeadViewHolder implements RecyclerArrayAdapter.ItemView {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that.
     */
    @BindView(R.id.icon)
    RoundCornerImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.people_num)
    TextView peopleNum;
    @BindView(R.id.look_num)
    TextView lookNum;
    @BindView(R.id.ewm_btn)
    ImageView ewmBtn;

    private View mRootView;
    private SpecialBean mData;

    public void setData(SpecialBean bean) {
        this.mData = bean;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_head_view, parent, false);
        ButterKnife.bind(this, mRootView);
        KLog.d("SpecialHeadViewHolder");
        return mRootView;
    }

    /**
     * Works on mRootView and the bound fields rather than on the headerView argument.
     */
    @Override
    public void onBindView(View headerView) {
        // Binding is skipped when the root view has no context or its Activity is finishing, so no
        // Glide load starts for a closing screen.
        if(mRootView.getContext() != null){
            if (mRootView.getContext() instanceof Activity) {
                if(((Activity) mRootView.getContext()).isFinishing()){
                    return;
                }
            }
        }else{
            return;
        }

        // The icon is center-cropped into the rounded image view.
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(mRootView.getContext())
                .load(mData.getIcon())
                .apply(options)
                .into(icon);
        name.setText(mData.getName());
        // Join and view counts are formatted for display by StringHelper.getUIFormatCount.
        peopleNum.setText(StringHelper.getUIFormatCount(mData.getJoinCnt()));
        lookNum.setText(StringHelper.getUIFormatCount(mData.getViewCount()));
    }

    private void showSpecialDialog() {
        new SpecialEwmDialog(mRootView.getContext())
                .setData(mData.getName(), mData.getShareUrl())
                .show();
    }

    private void showShareDialog() {
        ShareDialogBuilder.with(mRootView.getContext())
                .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mData))
                .setShareType(2)
                .setShareCodeInterface(new BaseShareDialogBuilder.ShareCodeInterface() {
                    @Override
                    public void onShareCode() {
                        showSpecialDialog();
                    }
                })
                .build()
                .show();
    }

    /**
     * Returns 0 until onCreateView has run; after that it returns the measured height, which is
     * also 0 before layout.
     */
    public int getHeadHeight(){
        if(mRootView != null){
            return mRootView.getHeight();
        }

        return 0;
    }

    @OnClick(R.id.ewm_btn)
    public void onViewClicked(View view) {
        // The id check keeps other views from opening the share dialog, although the annotation
        // only routes ewm_btn here.
        if (view.getId() == R.id.ewm_btn) {
            showShareDialog();
        }
    }
}
