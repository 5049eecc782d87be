/*
 * Shows a grid of contributed image URLs with an optional trailing add tile. In editing mode the
 * last slot is an add tile that calls addImage while there are fewer than MAX_COUNT URLs. Image
 * tiles load their URL, report taps through onItemClick and show a delete button that removes the
 * URL. After setFromMyContrbution the grid is view-only, with no add tile and no delete buttons.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;

import java.util.ArrayList;
import java.util.List;

public class ContributeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * setData stores the caller's list itself, so clear and delete also change that caller's list.
     */
    List<String> urls = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Once the URL count reaches this value, the add tile is dropped.
     */
    private int MAX_COUNT = 12;
    private boolean isFromMyContrbution= false;//是否从我的投稿跳转过来

    public ContributeImageAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setFromMyContrbution() {
        this.isFromMyContrbution = true;
    }

    public void setData(List<String> urls){
        this.urls = urls;
        KLog.d("urls.size=" + this.urls.size());
        notifyDataSetChanged();
    }

    public void clear(){
        urls.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.contribute_image_item,parent,false);
        return new ImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        KLog.d("position=" + position);
        ImageViewHolder viewHolder = (ImageViewHolder)holder;
        // Below the cap, the last slot is the add tile. For example, 3 URLs give a count of 4, and
        // position 3 is the add tile. At or above the cap, every slot is an image.
        if(urls.size() < MAX_COUNT){
            if(position == getItemCount()-1 && !isFromMyContrbution){
                viewHolder.addView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.delView.setVisibility(View.GONE);
                viewHolder.addView.setImageResource(R.drawable.upload_img_add);
                //添加点击监听
                viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.addImage();
                        }
                    }
                });
            }else{
                // Hidden again because a recycled holder may have been an add tile.
                viewHolder.addView.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.delView.setVisibility(View.VISIBLE);
                bindImageHolder(viewHolder,position);
            }
        }else{
            // In this branch, the delete button's visibility is set only by bindImageHolder.
            viewHolder.addView.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            bindImageHolder(viewHolder,position);
        }
    }

    public void setItemClickListener(ItemClickListener mListener){
        this.mListener = mListener;
    }

    public void bindImageHolder(final ImageViewHolder viewHolder, final int position){

        // Applied after onBindViewHolder, so in view-only mode this overrides the VISIBLE set just
        // before the call.
        if(isFromMyContrbution){
            viewHolder.delView.setVisibility(View.GONE);
        }else{
            viewHolder.delView.setVisibility(View.VISIBLE);
        }

        String url = urls.get(position);
        viewHolder.imageView.loadImageUrl(url);
        //添加点击监听
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Reports the position captured when the tile was bound.
                    mListener.onItemClick(position);
                }
            }
        });
        viewHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's current position, which stays right after earlier removals. A
                // tap while the holder has no position is ignored.
                int pos = viewHolder.getAdapterPosition();
                if(pos == RecyclerView.NO_POSITION){
                    return;
                }
                // Tells the grid about the removal and rebinds the items after it, so their
                // captured positions and the add tile refresh; then the URL is dropped.
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos,getItemCount());
                urls.remove(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Examples in editing mode: 0 URLs give 1 (only the add tile), 5 give 6, and 12 give 12.
        // In view-only mode the count is exactly the number of URLs.
        int count = 0;
        if(isFromMyContrbution){
            count = urls.size();
        }else if(urls.size()>0){
            count = urls.size();
            count = count<MAX_COUNT? count+1:count;
        }else{
            count = 1;
        }
        return count;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        private GlideImageView imageView;
        private ImageView delView;
        private ImageView addView;
        public ImageViewHolder(View root){
            super(root);
            imageView = (GlideImageView) root.findViewById(R.id.image);
            delView = (ImageView)root.findViewById(R.id.delete);
            addView = (ImageView)root.findViewById(R.id.add);
        }
    }

    /**
     * addImage fires from the add tile; onItemClick receives the tapped image's position in urls.
     */
    public interface ItemClickListener{
        void addImage();
        void onItemClick(int position);
    }
}
