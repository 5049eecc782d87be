/*
 * Shows program live videos as rows in a ListView, each with a cover image, a name and a live
 * marker, and highlights the row whose program video id matches the current id. setData replaces
 * the list and programVedioIdSwitch picks the highlighted id. Both trigger a full redraw. getView
 * reuses inflated rows through a ViewHolder stored in the view tag and binds each row in
 * upDataView. A click on a row sends its position and bean to the registered onAllLineCallback.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;

import java.util.List;

/**
 * @用于列表展示所有的频道
 */
public class AllLineAdapter extends BaseAdapter {
    /**
     * Stays null until setData. getCount treats null as zero rows, so the ListView never asks
     * getItem or getView for a position here.
     */
    private List<ProgramLiveVideoBean> mCateEyes = null;
    private Context mContext;
    private onAllLineCallback mCallback;
    /**
     * Id of the highlighted row. upDataView compares each bean's program video id to it with
     * equals.
     */
    private String currentProgramVedioId;
    public AllLineAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ProgramLiveVideoBean> cateEyes) {
        mCateEyes = cateEyes;
        notifyDataSetChanged();
    }

    public void setCallback(onAllLineCallback callback) {
        mCallback = callback;
    }
    /**
     * An empty or null id falls back to the first item's id, so with three items and a null id row
     * 0 shows the selected name and the live icon. With no items the id stays empty and no row
     * matches. The fallback runs only here, so a list set later through setData keeps whatever id
     * was chosen before.
     */
    public void programVedioIdSwitch(String id){
        currentProgramVedioId=id;
        if (TextUtils.isEmpty(currentProgramVedioId)) {
            if(getCount()>0){
                currentProgramVedioId=mCateEyes.get(0).getProgramVideoId();
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mCateEyes == null ? 0 : mCateEyes.size();
    }

    @Override
    public Object getItem(int position) {
        return mCateEyes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // initView inflates only when the ListView offers no recycled row. Either way the tag
        // holds the row's ViewHolder.
        convertView = initView(convertView);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ProgramLiveVideoBean cateEye = mCateEyes.get(position);
        upDataView(cateEye,  holder, position);
        return convertView;
    }

    private View initView(View view) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_allline, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    /**
     * Finds the child views once per inflated row, so binding a recycled row needs no findViewById
     * calls.
     */
    private static final class ViewHolder {
        /**
         * 点击区域
         */
        public View clickView;
        /**
         * 头像区
         */
        public GlideImageView ivProgramCover;
        //课程名字
        public TextView tvProgramName;
        //课程icon显示
        public TextView tvLiveIcon;
        public ImageView ivdiv;

        public ViewHolder(View view) {
            clickView = view;
            ivProgramCover = view.findViewById(R.id.allline_programCover);
            tvProgramName = view.findViewById(R.id.allline_programname);
            tvLiveIcon = view.findViewById(R.id.allline_liveicontv);
            ivdiv=view.findViewById(R.id.allline_div);
            //设置自己的
        ColorStateList colorStateList=AppCompatResources.getColorStateList(view.getContext(),R.color.color_alllline_tv);
        tvProgramName.setTextColor(colorStateList);
        }
    }

    /**
     * 展示需要改变
     *
     * @param cateEye
     * @param holder
     */
    private void upDataView(final ProgramLiveVideoBean cateEye, ViewHolder holder,int position) {
        Resources resources = holder.ivProgramCover.getContext().getResources();
        // Asks ImageProcessHelper for a cover URL resized to the length_100dp dimension, converted
        // to pixels for the current screen.
        final int size=resources.getDimensionPixelSize(R.dimen.length_100dp);
        holder.ivProgramCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cateEye.getStills(),size));
        // The listener is set again on every bind, so a recycled row reports its current position
        // and bean rather than those of the row it was created for.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d(position);
                if (mCallback != null) {
                    mCallback.onLiveVideoClick(position, cateEye);
                }
            }
        });
        // Both branches set the selected state and the icon visibility, because a recycled row may
        // still carry the state of a different item.
        if(cateEye.getProgramVideoId().equals(currentProgramVedioId)){
            holder.tvProgramName.setSelected(true);
            holder.tvLiveIcon.setVisibility(View.VISIBLE);
        }else{
            holder.tvProgramName.setSelected(false);
            holder.tvLiveIcon.setVisibility(View.GONE);
        }
        holder.tvProgramName.setText(cateEye.getLiveName());
        //只有一个View的情况处理
        if(getCount()==1&&position==0){
            holder.ivdiv.setVisibility(View.GONE);
        }

    }
    /**
     * Receives the clicked row's position and its bean.
     */
    public interface onAllLineCallback {
        public void onLiveVideoClick(int index, ProgramLiveVideoBean data);
    }
}
