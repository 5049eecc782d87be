/*
 * Shows a list of image URLs as fixed-size thumbnails and opens a viewer on tap. setData fills the
 * list, and each bind loads one URL resized to a dimension resource. The tap handler passes the
 * whole list and the tapped index to TopicViewHolderHelper.
 */
package com.galnefen.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> attachList = null;
    private Context mContext;

    public ImageAdapter(Context context) {
        mContext = context;
        attachList = new ArrayList<>();
    }

    public void setData(List<String> list) {
        // The list is copied, but no change notification is sent here, so the caller has to notify
        // the adapter before the rows redraw.
        attachList.clear();
        attachList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_attach, parent, false);
        return new AttachViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttachViewHolder attachViewHolder = (AttachViewHolder) holder;
        String attach = attachList.get(position);
        // An empty string skips loading, but its tile still gets the tap handler.
        if (!TextUtils.isEmpty(attach)) {
            showAttachImage(attachViewHolder.iv_attach, attach);
        }
        attachViewHolder.iv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer needs an Activity, so taps do nothing when the adapter was built with
                // any other Context.
                if (mContext != null && mContext instanceof Activity) {
                    TopicViewHolderHelper.topicImgClickToShow((Activity) mContext, attachList, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachList == null ? 0 : attachList.size();
    }

    class AttachViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_attach;

        public AttachViewHolder(View itemView) {
            super(itemView);
            iv_attach = itemView.findViewById(R.id.iv_attach);
        }
    }

    private void showAttachImage(ImageView imageView, String url) {
        // One pixel size from the dimension resource is passed to ImageHelper for the resized
        // load.
        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
        ImageHelper.loadResizedImage(mContext, imageView, url, dimensionPixelSize);
    }
}
