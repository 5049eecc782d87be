/*
 * Shows the attachments picked for a comment as tiles, with an add tile after them while the count
 * is below the limit. setData and showAddTag build the tile list, and getItemViewType maps each
 * bean's type to a style. The bind methods wire the add, tap and delete buttons to the
 * CommentAttachClickListener. A delete edits the list in place, then tells both the RecyclerView
 * and the listener which index went away. Image tiles also show their upload status and file size.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. Only ADDATTACH and MULTIIMAGE have their own
     * holders, so VIDEO and AUDIO tiles get the blank holder.
     */
    public static final int STYLE_ADDATTACH = 1;
    public static final int STYLE_MULTIIMAGE = 2;
    public static final int STYLE_VIDEO = 4;
    public static final int STYLE_AUDIO = 3;
    public int getLimitCount() {
        return limitCount;
    }
    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }
    /**
     * The file count at which setData stops appending the add tile; the default is 9.
     */
    private int limitCount = 9;

    private Context mContext;

    private List<UploadFileBean> beanList;

    public NewAttachAdapter(Context context) {
        mContext = context;
        beanList = new ArrayList<>();
    }

    public void showAddTag(){
        // Leaves exactly one tile, the add tile, and redraws.
        beanList.clear();
        UploadFileBean bean = new UploadFileBean();
        bean.setType(UploadAttachType.ADDTAG);
        beanList.add(bean);
        notifyDataSetChanged();
    }

    public void setData(List<UploadFileBean> list) {
        beanList.clear();
        beanList.addAll(list);
        // The add tile is appended only for 1 to limit-1 files. With a limit of 9, 3 files give 4
        // tiles, 9 files give 9 tiles and no add tile, and an empty list gives no tiles at all.
        if (beanList.size() > 0 && beanList.size() < getLimitCount()){
            UploadFileBean bean = new UploadFileBean();
            bean.setType(UploadAttachType.ADDTAG);
            beanList.add(bean);
        }
        notifyDataSetChanged();
    }

    public interface CommentAttachClickListener {
        void addImage();

        void onItemClick(int index);

        //删除附件后回调
        void removeAttach(int index);
    }

    private CommentAttachClickListener mListener;

    public void setAttachClickListener(CommentAttachClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_ADDATTACH:
                return new AddViewHolder(parent);
            case STYLE_MULTIIMAGE:
                return new ImageViewHolder(parent);
            default:
                // Codes 0, 3 and 4 land here and get a blank view.
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            bindAddAttachHolder((AddViewHolder) holder, position);
        } else if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        UploadFileBean uploadFileBean = beanList.get(position);
        UploadAttachType type = uploadFileBean.getType();
        switch (type) {
            case ADDTAG:
                return STYLE_ADDATTACH;
            case IMAGE:
                return STYLE_MULTIIMAGE;
            case VIDEO:
                return STYLE_VIDEO;
            case AUDIO:
                return STYLE_AUDIO;
            // Any type not listed above maps to 0.
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public void bindAddAttachHolder(AddViewHolder holder, int position) {
        // The add tile only forwards taps to addImage and does not use the position.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addImage();
                }
            }
        });
    }

    public void bindImageHolder(ImageViewHolder holder, final int position) {
        // The local file path serves both the thumbnail and the size label.
        String localPath = beanList.get(position).getLocalPath();
        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_comment_select_attach_wh);
        holder.picView.loadImageUrl(localPath,dimensionPixelSize,dimensionPixelSize );

        UploadStatus uploadStatus = beanList.get(position).getStatus();
        // NOT_YET_UPLOAD hides both badges, UPLOAD_FAILED shows only the failed one, and
        // UPLOAD_SUCCESS shows only the success one. Any other status leaves both badges
        // untouched.
        switch (uploadStatus) {
            case NOT_YET_UPLOAD:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
            case UPLOAD_FAILED:
                holder.statusFailed.setVisibility(View.VISIBLE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
            case UPLOAD_SUCCESS:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.VISIBLE);
                break;
        }
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the index captured when this holder was last bound.
                    mListener.onItemClick(position);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the index captured at bind time, which is why the range rebind below
                // matters.
                beanList.remove(position);
                // If only the add tile remains, the list is cleared so no tiles show, matching
                // what setData does for an empty list.
                if (beanList.size() == 1 && beanList.get(0).getType().equals(UploadAttachType.ADDTAG)){
                    beanList.clear();
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(position);
                    //每次删除后重绘后边的item  不然下标会出现错误
                    notifyItemRangeChanged(position, getItemCount());
                }

                if (mListener != null) {
                    // The listener gets the removed index after the list and the view are updated,
                    // even when the list was cleared.
                    mListener.removeAttach(position);
                }
            }
        });
        //小于20M的附件实际大小，大于20的显示为大于20M
        showAttachSize(holder.sizeTv, localPath, 20971520L);
    }

    private void showAttachSize(TextView view, String localFilePath, long limitSize) {
        // File.length returns 0 for a missing file, so such a path shows a zero size.
        long realSize = new File(localFilePath).length();
        // The limit 20971520 is 20 × 1024 × 1024 bytes. A 25 MB file shows the prefix 大于 plus the
        // limit formatted with pattern #, in the topic_submit_comment_normal color. A 3 MB file
        // shows its own size formatted with pattern #.#, in white.
        if (realSize > limitSize) {
            view.setTextColor(mContext.getResources().getColor(R.color.topic_submit_comment_normal));
            view.setText("大于" + StringHelper.getFileSize(limitSize, "#"));
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.topic_white));
            view.setText(StringHelper.getFileSize(realSize, "#.#"));
        }
    }


    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addView;

        public AddViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_attach_add, parent, false));
        }

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.iv_add);
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView picView;
        private ImageView delView;
        private ImageView statusFailed;
        private ImageView statusSuccess;
        private TextView sizeTv;

        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_attach_item, parent, false));
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.image);
            delView = itemView.findViewById(R.id.delete);
            statusFailed = itemView.findViewById(R.id.status_failed);
            statusSuccess = itemView.findViewById(R.id.status_success);
            sizeTv = itemView.findViewById(R.id.topic_size_tv);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(ViewGroup parent) {
            // A bare View with nothing bound, used for tile types that have no layout of their
            // own.
            super(new View(parent.getContext()));
        }
    }
}
