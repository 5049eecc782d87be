/*
 * Renders the shared part of a topic comment row: author name and time, the comment text, the
 * praise and reply counters, the author avatar and a preview of up to three replies with their
 * first attached image. Subclasses pick the layout, and that layout must contain every view id
 * that initBaseView looks up. They then call bindBaseInfo once per bind; it fills all of these
 * views and attaches the praise and reply click handlers. updatePraiseInfo lets the adapter
 * refresh only the praise icon and count after a praise toggle, leaving the rest of the row as it
 * is.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;
import java.util.Locale;

/**
 * Description: 话题评论基础类
 */
public class BaseCommentViewHolder extends BaseTopicViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_upvoteNum;
    private TextView tv_commentNum;
    private ImageView iv_praiseIcon;
    private RoundCornerImageView userIcon;

    private LinearLayout ll_upvoteNum;
    private LinearLayout ll_commentNum;

    /**
     * Rows for the first, second and third reply in the preview; rows with no reply to show stay
     * GONE.
     */
    private TextView tv_child_one;
    private TextView tv_child_two;
    private TextView tv_child_three;
    private TextView tv_more;


    private LinearLayout ll_child_comment;//子评论布局
    /**
     * Each shows only the first accessory of the matching reply row, never the later ones.
     */
    private GlideImageView sub_attach_image_1;
    private GlideImageView sub_attach_image_2;
    private GlideImageView sub_attach_image_3;

    /**
     * Views are looked up once here, so rebinding a recycled holder only changes their content and
     * visibility.
     */
    public BaseCommentViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initBaseView(itemView);
    }

    /**
     * A missing id in the subclass layout leaves the field null, and bindBaseInfo would then fail
     * when it touches it.
     */
    private void initBaseView(View view) {
        tv_name = view.findViewById(R.id.name_tv);
        tv_time = view.findViewById(R.id.time_tv);
        tv_content = view.findViewById(R.id.comment_tv);
        tv_upvoteNum = view.findViewById(R.id.tv_upvoteNum);
        tv_commentNum = view.findViewById(R.id.tv_commentNum);
        iv_praiseIcon = view.findViewById(R.id.iv_praiseIcon);
        userIcon = view.findViewById(R.id.user_iv);

        ll_upvoteNum = view.findViewById(R.id.ll_upvoteNum);
        ll_commentNum = view.findViewById(R.id.ll_commentNum);
        tv_child_one = view.findViewById(R.id.tv_child_one);
        tv_child_two = view.findViewById(R.id.tv_child_two);
        tv_child_three = view.findViewById(R.id.tv_child_three);
        tv_more = view.findViewById(R.id.moreTv);

        sub_attach_image_1 = view.findViewById(R.id.sub_attach_image_1);
        sub_attach_image_2 = view.findViewById(R.id.sub_attach_image_2);
        sub_attach_image_3 = view.findViewById(R.id.sub_attach_image_3);

        ll_child_comment = view.findViewById(R.id.ll_child_comment);
    }

    /**
     * Same as the five-argument form with hideNumbers false, so the praise block stays visible
     * whenever hidePraisedNumbers is false.
     */
    protected void bindBaseInfo(MsgBean msgBody, List<SubMsgBean> temp_subList, boolean hidePraisedNumbers, final CommentTopicAdapter.OnCommentOperateListener listener) {
        bindBaseInfo(msgBody, temp_subList, hidePraisedNumbers, false, listener);
    }

    /**
     * hidePraisedNumbers hides both counter blocks; hideNumbers only matters when they are shown,
     * and then hides the praise block and the reply count text while the reply block itself stays
     * visible and clickable.
     */
    protected void bindBaseInfo(final MsgBean msgBody, List<SubMsgBean> temp_subList, boolean hidePraisedNumbers, boolean hideNumbers, final CommentTopicAdapter.OnCommentOperateListener listener) {
        if (hidePraisedNumbers) {
            ll_upvoteNum.setVisibility(View.GONE);
            ll_commentNum.setVisibility(View.GONE);
        } else {
            ll_upvoteNum.setVisibility(View.VISIBLE);
            ll_commentNum.setVisibility(View.VISIBLE);

            // The reply count comes from getSubcount, not from the size of temp_subList, so it can
            // exceed the preview rows.
            tv_commentNum.setText(String.valueOf(msgBody.getSubcount()));
            tv_commentNum.setVisibility(View.VISIBLE);
            if (hideNumbers) {
                ll_upvoteNum.setVisibility(View.GONE);
                tv_commentNum.setVisibility(View.GONE);
            }

            // The three-line cap with a trailing ellipsis is applied only on this branch; the
            // hidden-counter branch leaves the text view's line settings as they were.
            tv_content.setEllipsize(TextUtils.TruncateAt.END);
            tv_content.setMaxLines(3);
        }

        tv_time.setText(TopicViewHolderHelper.getFormatDate(msgBody.getTimestamp()));
        tv_name.setText(TopicTools.getSenderName(msgBody.getSender()));
        // trim is called on getContent directly, so the bean must carry non-null content; text
        // that is only whitespace hides the view.
        if (TextUtils.isEmpty(msgBody.getContent().trim())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(msgBody.getContent());
        }

        showPraiseInfo(msgBody);

        // Avatar size is the dimension resource in pixels, so the helper can request an image
        // resized to that width.
        String avatarUri = TopicTools.getSenderAvatar(msgBody.getSender());
        int imgWidth = getContext().getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), avatarUri, userIcon, imgWidth);

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A null or empty list hides the whole preview area; otherwise only indexes 0 to 2 are
        // read and any further replies are ignored.
        if (temp_subList != null && temp_subList.size() > 0) {
            int total = temp_subList.size();// 最多三条

            ll_child_comment.setVisibility(View.VISIBLE);

            // Rows two and three and their images are reset to GONE first, because a recycled
            // holder may still show them from an earlier comment and the later blocks only ever
            // make them visible.
            if (total >= 1) {
                tv_child_two.setVisibility(View.GONE);
                tv_child_three.setVisibility(View.GONE);
                sub_attach_image_2.setVisibility(View.GONE);
                sub_attach_image_3.setVisibility(View.GONE);

                SpannableString tempStr1 = TopicViewHolderHelper.getChildCommentSpannableString(getContext(), temp_subList.get(0));
                if (!TextUtils.isEmpty(tempStr1)) {
                    tv_child_one.setVisibility(View.VISIBLE);
                    tv_child_one.setText(tempStr1);
                } else {
                    tv_child_one.setVisibility(View.GONE);
                }

                if (temp_subList.get(0).getAccessories() != null && temp_subList.get(0).getAccessories().size() > 0) {
                    sub_attach_image_1.setVisibility(View.VISIBLE);
                    sub_attach_image_1.loadImageUrl(temp_subList.get(0).getAccessories().get(0).getUrl());
                } else {
                    sub_attach_image_1.setVisibility(View.GONE);
                }
            }

            // A second reply with empty text keeps its row GONE from the reset above, while its
            // image is still shown if it has one.
            if (total >= 2) {
                SpannableString tempStr2 = TopicViewHolderHelper.getChildCommentSpannableString(getContext(), temp_subList.get(1));
                if (!TextUtils.isEmpty(tempStr2)) {
                    tv_child_two.setVisibility(View.VISIBLE);
                    tv_child_two.setText(tempStr2);
                }

                if (temp_subList.get(1).getAccessories() != null && temp_subList.get(1).getAccessories().size() > 0) {
                    sub_attach_image_2.setVisibility(View.VISIBLE);
                    sub_attach_image_2.loadImageUrl(temp_subList.get(1).getAccessories().get(0).getUrl());
                } else {
                    sub_attach_image_2.setVisibility(View.GONE);
                }
            }

            if (total >= 3) {
                SpannableString tempStr3 = TopicViewHolderHelper.getChildCommentSpannableString(getContext(), temp_subList.get(2));
                if (!TextUtils.isEmpty(tempStr3)) {
                    tv_child_three.setVisibility(View.VISIBLE);
                    tv_child_three.setText(tempStr3);
                }

                if (temp_subList.get(2).getAccessories() != null && temp_subList.get(2).getAccessories().size() > 0) {
                    sub_attach_image_3.setVisibility(View.VISIBLE);
                    sub_attach_image_3.loadImageUrl(temp_subList.get(2).getAccessories().get(0).getUrl());
                } else {
                    sub_attach_image_3.setVisibility(View.GONE);
                }
            }
        } else {
            ll_child_comment.setVisibility(View.GONE);
        }

        // For example, subcount 5 with a three-item preview shows three rows plus the label
        // 全部5条回复; subcount 3 or lower hides the label.
        if (msgBody.getSubcount() > 3) {
            // 3条以上话题评论去查看全部
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText("全部" + msgBody.getSubcount() + "条回复");
        } else {

            tv_more.setVisibility(View.GONE);
        }

        // Both counter blocks act only when a listener is set and the login check passes;
        // isUserLogin is called with true on each click, so the check runs again every time.
        ll_upvoteNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && new TopicCallbackUtil().isUserLogin(true)) {
                    listener.onPraiseClick(msgBody);
                }
            }
        });

        ll_commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && new TopicCallbackUtil().isUserLogin(true)) {
                    listener.onReplyClick(msgBody);
                }
            }
        });
    }

    /**
     * The count is the size of the praise sender list, with a null list counting as 0; the icon's
     * selected state mirrors isPraised.
     */
    private void showPraiseInfo(MsgBean msgBody) {
        boolean isPraise = msgBody.isPraised();
        int praiseCount ;
        if (msgBody.getPraiseSenders()==null){
            praiseCount = 0;
        }else {
            praiseCount = msgBody.getPraiseSenders().size();
        }

        KLog.d(String.format(Locale.getDefault(), "praise:%b,praiseCnt:%d", isPraise, praiseCount));
        iv_praiseIcon.setSelected(isPraise);
        // A count of 0 shows the praise label string instead of the digit 0.
        tv_upvoteNum.setText(praiseCount <= 0 ?
                getContext().getResources().getString(R.string.topic_character_praise) :
                String.valueOf(praiseCount));
    }

    /**
     * Redraws the icon and count from the given bean without touching the other views bound by
     * bindBaseInfo.
     */
    public void updatePraiseInfo(MsgBean msgBody) {
        showPraiseInfo(msgBody);
    }
}
