/*
 * Shows the header of a comment-detail screen for one MsgBean: its text, the sender's name and
 * avatar, a formatted time, and at most one attachment image. The three-argument constructor,
 * which the other two chain to, inflates the layout into this FrameLayout and caches its child
 * views. setData can then be called to fill them. Tapping the attachment image opens a viewer for
 * that single image.
 */
package com.galnefen.topic.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.ImageAdapter;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailHeadView extends FrameLayout {

    private ImageAdapter imageAdapter = null;

    private RecyclerView rv_attach;

    private TextView tv_name;
    private TextView tv_time;
    private GlideImageView glideImageView;
    private View attachLL;
    private RoundCornerImageView iv_userLogo;
    private TextView tv_upvoteNum;
    private TextView tv_content;

    public CommentDetailHeadView(@NonNull Context context) {
        this(context,null);
    }

    public CommentDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout;
        // initView's findViewById calls only resolve because this inflation runs first.
        LayoutInflater.from(context).inflate(R.layout.topic_headview_commentdetail,this,true);
        imageAdapter = new ImageAdapter(context);
        initView();
    }


    /**
     * Caches child views once; setData dereferences these fields without null checks, so each id
     * must exist in topic_headview_commentdetail.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.name_tv);
        tv_time = (TextView) findViewById(R.id.time_tv);
        tv_content = (TextView) findViewById(R.id.comment_tv);
        tv_upvoteNum = (TextView) findViewById(R.id.tv_upvoteNum);
        rv_attach = (RecyclerView) findViewById(R.id.rv_attatch);
        iv_userLogo = (RoundCornerImageView) findViewById(R.id.user_iv);
        attachLL = findViewById(R.id.ll_attachlist_image);
        glideImageView = (GlideImageView) findViewById(R.id.attach_image);

        // The divider title is fixed here and is not changed by setData.
        TextView titleTV = (TextView) findViewById(R.id.divider_title);
        titleTV.setText(R.string.topic_title_latest_reply);
    }

    private List<String> getAttachImageList(List<AccessoriesBean> imageList) {
        List<String> urlList = new ArrayList<>();
        if(imageList != null && imageList.size() > 0) {
            for (AccessoriesBean accessoriesBean : imageList) {
                if (!TextUtils.isEmpty(accessoriesBean.getUrl())) {
                    urlList.add(accessoriesBean.getUrl());
                }
            }
        }
        return urlList;
    }

    /**
     * Fills every cached view from one message; msgBean must not be null because its getters are
     * called directly.
     */
    public void setData(MsgBean msgBean){
        tv_content.setText(msgBean.getContent());
        // The content view is hidden when the text is null or empty; nothing in this method sets
        // it back to VISIBLE.
        if(TextUtils.isEmpty(msgBean.getContent())){
            tv_content.setVisibility(GONE);
        }

        /* 问题回复名字 */
        tv_name.setText(TopicTools.getSenderName(msgBean.getSender()));
        tv_time.setText(TopicViewHolderHelper.getHeadFormatDate(msgBean.getTimestamp()));

        /* 用户头像 */
        int roundSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
        String imageUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        TopicViewHolderHelper.showHeadIcon(getContext(),imageUrl,iv_userLogo,roundSize);

        // Only the first accessory is displayed; with three accessories, only get(0)'s URL is
        // loaded and clickable. The attach list container is hidden in both branches.
        if(msgBean.getAccessories() != null && msgBean.getAccessories().size() > 0) {
            attachLL.setVisibility(View.GONE);
            glideImageView.setVisibility(View.VISIBLE);
            // Declared final so the click listener below can capture it.
            final String imgUrl = msgBean.getAccessories().get(0).getUrl();
            glideImageView.loadImageUrl(imgUrl);
            glideImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // topicImgClickToShow needs an Activity, so if the view's context is not an
                    // Activity the tap does nothing.
                    if(getContext() !=null && getContext() instanceof Activity){
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(imgUrl);
                        // Passes a one-element list and start position 0, so the viewer shows only
                        // this image.
                        TopicViewHolderHelper.topicImgClickToShow((Activity)getContext(),urlList,0);
                    }
                }
            });

        }else {
            attachLL.setVisibility(View.GONE);
            glideImageView.setVisibility(View.GONE);
        }
    }
}
