/*
 * Binds a topic comment that carries images: after the shared name, text, counters and reply
 * preview are bound through bindBaseInfo, the first attachment of the comment is loaded into a
 * single large image view. Tapping that image opens the image viewer through TopicViewHolderHelper
 * with a one-item list starting at position 0. The extra image views are looked up once in the
 * constructor, next to those the base class finds.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题评论类型：图片加文字
 */
public class CommentImageViewHolder extends BaseCommentViewHolder {
    private TextView tv_imageCnt;
    private GlideImageView attach_image;
    private GlideImageView attach_image_1;
    private GlideImageView attach_image_2;
    private GlideImageView attach_image_3;
    private LinearLayout ll_attachlist_image;
    private RelativeLayout rl_attach_image_last;

    /**
     * The image layout must also contain every id that BaseCommentViewHolder looks up, since the
     * base constructor runs against it first.
     */
    public CommentImageViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_comment_list_image);
        tv_imageCnt = itemView.findViewById(R.id.tv_image_cunt);

        attach_image = itemView.findViewById(R.id.attach_image);
        attach_image_1 = itemView.findViewById(R.id.attach_image_1);
        attach_image_2 = itemView.findViewById(R.id.attach_image_2);
        attach_image_3 = itemView.findViewById(R.id.attach_image_3);
        ll_attachlist_image = itemView.findViewById(R.id.ll_attachlist_image);
        rl_attach_image_last = itemView.findViewById(R.id.rl_attach_image_last);
    }

    /**
     * @param msgBody              数据实体
     * @param hidePraisedNumbers   是否隐藏点赞和评论
     * @param onCommentOperateLister
     */
    public void bindData(final MsgBean msgBody, boolean hidePraisedNumbers, CommentTopicAdapter.OnCommentOperateListener onCommentOperateLister) {
        // The reply preview comes from getSubmsgs and the default hideNumbers of false is used, so
        // counters follow hidePraisedNumbers alone.
        bindBaseInfo(msgBody, msgBody.getSubmsgs(), hidePraisedNumbers, onCommentOperateLister);

        // Only accessory 0 is shown; with no accessories the view is hidden so a recycled holder
        // shows no old image.
        if (msgBody.getAccessories() != null && msgBody.getAccessories().size() > 0) {
            attach_image.setVisibility(View.VISIBLE);
            // The URL is captured in a final local so the click handler opens the same image that
            // was loaded here, even if the bean changes later.
            final String  imgUrl = msgBody.getAccessories().get(0).getUrl();
            attach_image.loadImageUrl(imgUrl);
            attach_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer needs an Activity to start from, so a holder whose context is
                    // some other Context ignores the tap.
                    if (getContext() != null && getContext() instanceof Activity) {
                        ArrayList<String> list  = new ArrayList<>();
                        list.add(imgUrl);
                        TopicViewHolderHelper.topicImgClickToShow((Activity)getContext(),list,0);
                    }

                }
            });
        } else {
            attach_image.setVisibility(View.GONE);
        }
    }

    private void showAttachImages(List<AccessoriesBean> list, int size) {
        if (list == null || list.size() == 0) {
            ll_attachlist_image.setVisibility(View.GONE);
            attach_image_1.setVisibility(View.GONE);
            attach_image_2.setVisibility(View.GONE);
            attach_image_3.setVisibility(View.GONE);
            rl_attach_image_last.setVisibility(View.GONE);
            return;
        }

        //最多显示3个图，多余丢弃
        if (list.size() >= 3) {
            ll_attachlist_image.setVisibility(View.VISIBLE);
            attach_image_1.setVisibility(View.VISIBLE);
            attach_image_2.setVisibility(View.VISIBLE);
            attach_image_3.setVisibility(View.VISIBLE);
            rl_attach_image_last.setVisibility(View.VISIBLE);

            tv_imageCnt.setText(String.valueOf(list.size()));

            attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(0).getUrl(), size));
            attach_image_2.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(1).getUrl(), size));
            attach_image_3.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(2).getUrl(), size));

        } else if (list.size() == 2) {
            ll_attachlist_image.setVisibility(View.VISIBLE);
            attach_image_1.setVisibility(View.VISIBLE);
            attach_image_2.setVisibility(View.VISIBLE);
            attach_image_3.setVisibility(View.INVISIBLE);
            rl_attach_image_last.setVisibility(View.INVISIBLE);

            attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(0).getUrl(), size));
            attach_image_2.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(1).getUrl(), size));
        } else {
            ll_attachlist_image.setVisibility(View.VISIBLE);
            attach_image_1.setVisibility(View.VISIBLE);
            attach_image_2.setVisibility(View.INVISIBLE);
            attach_image_3.setVisibility(View.INVISIBLE);
            rl_attach_image_last.setVisibility(View.INVISIBLE);

             attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(list.get(0).getUrl(), size));
        }

    }
}
