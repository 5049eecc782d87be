/*
 * Static helpers shared by the topic view holders: the item-type constants, null-tolerant text
 * binding, avatar loading with URL fixing, timestamp formatting, collecting attachment URLs,
 * building two-colour "name: text" strings and opening the image viewer. Holders call these during
 * bind and from click handlers; the class keeps no state of its own.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.ImageAttr;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 话题辅助类
 */
public class TopicViewHolderHelper {
    /**
     * View-type ids are negative, so they cannot clash with non-negative type values the adapter
     * may use; the error type is -99.
     */
    public static final int TOPIC_ITEM_TYPE_EMPTY   = -100;    //空类型
    public static final int TOPIC_ITEM_TYPE_TEXT    = -101;     //文字类型
    public static final int TOPIC_ITEM_TYPE_VIDEO   = -102;    //视频类型
    public static final int TOPIC_ITEM_TYPE_AUDIO   = -103;     //音频类型
    public static final int TOPIC_ITEM_TYPE_PICTURE = -104;   // 图片消息  加 文字消息
    public static final int TOPIC_ITEM_TYPE_REWARD  = -105;  //打赏
    public static final int TOPIC_ITEM_TYPE_IMHB_GET = -106;//话题群红包领取
    public static final int TOPIC_ITEM_TYPE_IMHB_SEND = -107;//话题群红包发送
    public static final int TOPIC_ITEM_TYPE_ERROR   = -99;    //错误类型

    /**
     * A null view is ignored; an empty or null string hides the view instead of showing blank
     * text.
     */
    public static void setTextViewTxt(TextView textView, String txt){
        if(textView == null){
            return;
        }
        if(TextUtils.isEmpty(txt)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(txt);
        }
    }

    /**
     * 展示话题列表头像
     * @param context           上下文
     * @param imgUri            头像地址
     * @param imgView           头像显示图片控件
     * @param imgWidth          头像宽度信息
     */
    public static void showHeadIcon(Context context, String imgUri, RoundCornerImageView imgView, int imgWidth) {

        imgUri = TextUtils.isEmpty(imgUri) || imgUri.startsWith("http") ? imgUri : "http:" + imgUri;
        ImageHelper.loadReSizedImage(context,imgView,imgUri,imgWidth, R.drawable.doctor_default);

    }

    /**
     * 获取话题列表日期时间
     * @return string
     */
    public static String getFormatDate(long timestamp) {
        // The millisecond timestamp is first turned into a yyyyMMddHHmmss string, which is the
        // input DateUtil.getComDateTimeStr takes for the list display text.
        String dateStr = DateUtil.getDateTimeByFormatAndMs(timestamp, "yyyyMMddHHmmss");
        return DateUtil.getComDateTimeStr(dateStr);
    }


    /**
     * 获取话题列表日期时间   格式:2020-01-01 11:30
     * @return string
     */
    public static String getHeadFormatDate(long timestamp) {
        return DateUtil.getDateTimeByFormatAndMs(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 获取附件列表
     * @param listAttach
     * @return List<String></>
     */
    public static List<String> getAttachImageList(List<AccessoriesBean> listAttach) {
        // Always returns a new list, empty for null or empty input; entries with an empty URL are
        // skipped and the rest keep their order.
        List<String> listImage = new ArrayList<>();
        if (listAttach != null && listAttach.size() > 0) {
            for (AccessoriesBean attachBean : listAttach) {
                 if (!TextUtils.isEmpty(attachBean.getUrl())) {
                     listImage.add(attachBean.getUrl());
                }
            }
        }

        return listImage;
    }
    /**
     * 获取带  张三： 字样的评论  子评论 增加一层判断
     * @param msgBody
     * @return SpannableString
     */
    public static SpannableString getChildCommentSpannableString(Context context,SubMsgBean msgBody) {
        if (msgBody == null) {
            return null;
        }
        String username = TopicTools.getSenderName(msgBody.getSender());
        String content = msgBody.getContent();

        KLog.d(username + ":" + content);
        // Name, colon resource and content are joined; a null content joins as the text "null".
        String context1 = username + context.getResources().getString(R.string.topic_colon) + content;
        if (context1.length() > 1) {

            // The first occurrence of the colon string splits the two colours, so a name that
            // itself contains that string splits earlier.
            int index = context1.indexOf(context.getResources().getString(R.string.topic_colon));
            SpannableString spannableString = new SpannableString(context1);
            // With a one-character separator, "Ann" and "hi" give "Ann:hi", index 3, so range 0 to
            // 4 colours "Ann:" and range 4 to 6 colours "hi".
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_comment_cotent_hit)), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前字体颜色
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_color_787878)), index + 1, context1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后字体颜色
            return spannableString;
        } else {
            return null;
        }
    }

    /**
     * 获取带  张三： 字样的评论
     * @param msgBody
     * @return SpannableString
     */
    public static SpannableString getCommentSpannableString(Context context,MsgBean msgBody) {
        if (msgBody == null) {
            return null;
        }
        String username = TopicTools.getSenderName(msgBody.getSender());
        String content = msgBody.getContent();
        // A comment with any accessory gets the [图片] marker inserted between the colon and the
        // text.
        String image = msgBody.getAccessories() != null && msgBody.getAccessories().size() > 0 ? "[图片]" :"";

        KLog.d(username + ":" + content);
        String context1 = username + context.getResources().getString(R.string.topic_colon) + image + content;
        if (context1.length() > 1) {
            // Adding the marker length moves the split past the marker: "Ann:[图片]hi" gives 3 + 4 =
            // 7, so range 0 to 8 colours "Ann:[图片]" and the rest colours "hi".
            int index = context1.indexOf(context.getResources().getString(R.string.topic_colon)) + image.length();

            SpannableString spannableString = new SpannableString(context1);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_chat_name_time)), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_comment_radio_txt)), index + 1, context1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后字体颜色
            return spannableString;
        } else {
            return null;
        }
    }

    /**
     * 图片点击跳转事件
     */
    public static void topicImgClickToShow(final Activity activity, final ArrayList<String> attachments, final int index) {
        // Nothing is started for a null or finishing activity or an empty URL list.
        if (activity != null && !activity.isFinishing()) {
            if (attachments != null && attachments.size() > 0) {
                ComponentName componentName;
                Intent intent;
                // The viewer is reached through an explicit component name in the app's own
                // package instead of a class reference.
                componentName = new ComponentName(activity.getPackageName(),
                        "com.galnefen.msu.component.PhotoView.PhotoView2Activity");
                intent = new Intent();
                intent.setComponent(componentName);
                // Each URL is wrapped in an ImageAttr so the list can be put into the Bundle as
                // parcelables.
                ArrayList<ImageAttr> tempList = new ArrayList<>();
                for (String src : attachments) {
                    ImageAttr img = new ImageAttr();
                    img.setUrl(src);
                    tempList.add(img);
                }
                // The list and start index go into a nested Bundle under "pic_info", which is
                // where the viewer must read them from.
                Bundle b = new Bundle();
                b.putParcelableArrayList("pic_list", tempList);
                b.putInt("current_position", index);
                intent.putExtra("pic_info", b);
                activity.startActivity(intent);
                // Passing 0 for both animations switches off the default transition when the
                // viewer opens.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

}
