/*
 * Renders one system-notification message in a chat list. layoutViews handles only custom
 * elements. It parses the element's ext bytes as JSON into TIMCustomMsgContentExt, then parses
 * that object's own ext string into SystemMsgExt. If either step yields nothing, it shows
 * placeholder text and stops. Otherwise it fills in the sender, the time, the message text and an
 * optional quoted origin block. That block may get a click handler that passes the content's
 * action type and ids to GotoActivityHelper.
 */
package com.galnefen.msu.systemmsg.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.systemmsg.bean.SystemMsgExt;
import com.galnefen.msu.systemmsg.bean.TIMCustomMsgContentExt;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class SystemMessageHolder extends MessageBaseHolder {

    private ImageView userIconIv;
    private TextView userNameTv;
    private TextView oprTimeTv;
    private TextView msgContentTv;
    private ImageView originImgIv;
    private TextView originTxtTv;
    private RelativeLayout originImgRl;
    private ImageView videoIconIv;
    private View originDataLl;
    /**
     * This is the context passed in by the creator, and the click redirects use it.
     */
    private Context mContext;

    public SystemMessageHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        userIconIv = itemView.findViewById(R.id.user_icon);
        userNameTv = itemView.findViewById(R.id.user_name);
        oprTimeTv = itemView.findViewById(R.id.op_time);
        msgContentTv = itemView.findViewById(R.id.msg_content);
        originImgIv = itemView.findViewById(R.id.origin_img);
        originTxtTv = itemView.findViewById(R.id.origin_txt);
        originImgRl = itemView.findViewById(R.id.origin_img_rl);
        videoIconIv = itemView.findViewById(R.id.video_icon);
        originDataLl = itemView.findViewById(R.id.origin_data_ll);

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        TIMElem timElem = msg.getElement();
        // Non-custom elements return without touching any view, so a recycled row keeps whatever
        // it showed before.
        if (!(timElem instanceof TIMCustomElem)) {
            return;
        }
        TIMCustomElem timCustomElem = (TIMCustomElem) timElem;
        TIMCustomMsgContentExt ext = null;
        try {
            // Parse failures are caught and logged and leave ext null, so the null check below
            // covers both bad JSON and a missing body.
            ext = JSON.parseObject(new String(timCustomElem.getExt()), TIMCustomMsgContentExt.class);
        } catch (Exception e) {
            KLog.e("invalid json: " + new String(timCustomElem.getExt()));
        }

        if (null == ext) {
            KLog.e("No Custom Data: " + new String(timCustomElem.getExt()));
            // Html.fromHtml applies the font tag to the placeholder. On this path the sender, time
            // and origin views are left as they were.
            msgContentTv.setText(Html.fromHtml("<font color=\"#338BFF\">[消息数据为空]</font>"));
            return;
        }
        SystemMsgExt systemMsgExt = null;
        try {
            // The inner payload is a JSON string held inside the outer object, so it is parsed a
            // second time with the same catch-and-null handling.
            systemMsgExt = JSON.parseObject(ext.getExt(), SystemMsgExt.class);
        } catch (Exception e) {
            KLog.e("invalid json: " + ext.getExt());
        }

        if (null == systemMsgExt) {
            KLog.e("No SystemMsg Data: " + ext.getExt());
            msgContentTv.setText(Html.fromHtml("<font color=\"#338BFF\">[消息数据为空]</font>"));
            return;
        }
        // Messages whose sender id is "notify" take their name and avatar from the IM user
        // profile. Any other sender uses the from block in the payload.
        if ("notify".equals(msg.getFromUser())) {//消息来自官方系统
            TIMUserProfile systemMsgUserProfile = TIMFriendshipManager.getInstance().queryUserProfile(msg.getFromUser());
            // When no profile comes back, the raw sender id and the default avatar are shown.
            if (systemMsgUserProfile == null) {
                userNameTv.setText(msg.getFromUser());
                userIconIv.setImageResource(R.drawable.doctor_default);
            } else {
                // An empty nickname falls back to the sender id.
                userNameTv.setText(TextUtils.isEmpty(systemMsgUserProfile.getNickName()) ? msg.getFromUser() : systemMsgUserProfile.getNickName());
                ImageHelper.loadImage(itemView.getContext(),userIconIv,systemMsgUserProfile.getFaceUrl(),R.drawable.doctor_default);
            }
        } else {
            final SystemMsgExt.From from = systemMsgExt.getFrom();
            if (from != null) {
                userNameTv.setText(from.getName());
                ImageHelper.loadImage(itemView.getContext(),userIconIv,from.getHeadUrl(),R.drawable.doctor_default);
                userIconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                // Without a from block, the name is cleared and the default avatar is set, so a
                // recycled row does not show another message's sender.
                userNameTv.setText("");
                userIconIv.setImageResource(R.drawable.doctor_default);
            }
        }

        // The operation time comes from the inner payload and is formatted by DateUtil.
        oprTimeTv.setText(DateUtil.getDateTimeStr(systemMsgExt.getOptTime()));
        //MsgContent有数据时候，使用MsgContent数据
        if (!TextUtils.isEmpty(ext.getContent())) {
            msgContentTv.setText(ext.getContent());
        } else {
            // Clearing the text keeps a recycled row from showing earlier content.
            msgContentTv.setText("");
        }

        final SystemMsgExt.Content content = systemMsgExt.getContent();
        final SystemMsgExt.Comment comment = systemMsgExt.getComment();
        final SystemMsgExt.FeedBack feedBack = systemMsgExt.getFeedBack();
        // Any handler from a previous bind is removed first. A new one is set only by the
        // comment-with-content branch and the content branch.
        originDataLl.setOnClickListener(null);
        // Only one source fills the origin block, in this priority: feedback, then comment, then
        // content. With none of them the block is hidden.
        if (feedBack != null) {
            originDataLl.setVisibility(View.VISIBLE);
            originImgRl.setVisibility(View.GONE);
            originTxtTv.setText(feedBack.getText());
        } else if (comment != null) {
            originDataLl.setVisibility(View.VISIBLE);
            originImgRl.setVisibility(View.GONE);

            final String commentSubText = comment.getSubText();
            // The comment's sub-text is preferred; the main text is shown only when the sub-text
            // is empty.
            String originData = TextUtils.isEmpty(commentSubText) ? comment.getText() : commentSubText;
            originTxtTv.setText(originData);
            // A comment row is clickable only when the payload also has content to open.
            if (content != null) {
                originDataLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String actionUrl = content.getId();
                        // For action type 22 the content's action URL goes in the link slot; every
                        // other type puts the content id there. The id is also passed separately
                        // in both cases.
                        if(22 == content.getActionType()){
                            actionUrl = content.getActionUrl();
                        }
                        GotoActivityHelper.doLinkMsgRedirect(mContext, content.getActionType(), actionUrl, content.getId(), null);
                    }
                });
            }
        } else if (content != null) {
            originDataLl.setVisibility(View.VISIBLE);
            boolean isVideoType = false;
            // A non-empty cover URL marks the item as video and becomes the thumbnail; otherwise
            // the picture URL is used. With cover empty and picture set, the image shows without
            // the video badge. With both empty, the image box is hidden.
            String imgUrl = content.getCoverUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                isVideoType = true;
            } else {
                imgUrl = content.getPicUrl();//如果封面为空，才取图片
            }
            if (TextUtils.isEmpty(imgUrl)) {
                originImgRl.setVisibility(View.GONE);
            } else {
                originImgRl.setVisibility(View.VISIBLE);
                // The image is loaded resized to the system_msg_oridata_pic dimension, in pixels.
                ImageHelper.loadResizedImage(itemView.getContext(), originImgIv, imgUrl, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.system_msg_oridata_pic));
                videoIconIv.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
            }

            originTxtTv.setText(content.getTitle());
            originDataLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String actionUrl = content.getId();
                    // This uses the same link rule as the comment branch: action URL for type 22,
                    // content id otherwise.
                    if(22 == content.getActionType()){
                        actionUrl = content.getActionUrl();
                    }
                    GotoActivityHelper.doLinkMsgRedirect(mContext, content.getActionType(), actionUrl, content.getId(), null);
                }
            });
        } else {
            originDataLl.setVisibility(View.GONE);
        }
    }
    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
     * null if the chain reaches a non-wrapper context first.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
