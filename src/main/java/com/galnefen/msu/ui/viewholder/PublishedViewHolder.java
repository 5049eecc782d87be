/*
 * Shows one published case as a list row: year and month labels, title, up to three pictures,
 * creation time, view count and comment count. The constructor binds the views with ButterKnife
 * and computes one picture size for the row. setData fills the text fields from the CaseBean and
 * the caller's year and month strings, then calls initPicAttach. Pictures come from the
 * comma-separated cover URLs when present, and otherwise from picture attachments.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ImageProcessHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishedViewHolder extends BaseViewHolder<CaseBean> {

    @BindView(R.id.date_year)
    TextView dateYear;
    @BindView(R.id.date_month)
    TextView dateMonth;
    @BindView(R.id.date)
    LinearLayout date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_1)
    GlideImageView img1;
    @BindView(R.id.img_2)
    GlideImageView img2;
    @BindView(R.id.img_3)
    GlideImageView img3;
    @BindView(R.id.img_view)
    LinearLayout imgView;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.looked)
    TextView looked;
    @BindView(R.id.comment)
    TextView comment;

    /**
     * Picture size shared by all three image views, computed once in the constructor.
     */
    private int mImgWidth;
    private int mImgHeight;

    public PublishedViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_publish_layout);
        ButterKnife.bind(this, itemView);

        // Each picture gets one third of the screen width left after 91dp. For example, a 1080px
        // screen at 3x density gives (1080 - 273) / 3 = 269px. The height is a fixed 113dp.
        mImgWidth = (WindowUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 91f)) / 3;
        mImgHeight = CommonUtil.dp2px(getContext(), 113f);

    }

    /**
     * Year and month arrive as ready strings from the caller. The counts are formatted by
     * StringHelper.getUIFormatCount.
     */
    public void setData(CaseBean data, String year, String month){

        dateYear.setText(year);
        dateMonth.setText(month);
        title.setText(data.getTitle() );
        initPicAttach(data);
        time.setText(DateUtil.getComDateTimeStr(data.getCreateDate()));
        looked.setText(StringHelper.getUIFormatCount(data.getViewCount()));
        comment.setText(StringHelper.getUIFormatCount(data.getComments()));
    }

    private void initPicAttach(CaseBean entityBean){
        String coverUrls = entityBean.getCoverUrls();

        // All three pictures are hidden first, so a recycled row keeps no pictures from its
        // earlier data. The display loop below shows only the ones it fills.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        List<String> attachImgList = new ArrayList<>();

        // Attachments are scanned only when there are no cover URLs; cover URLs take precedence.
        if (TextUtils.isEmpty(coverUrls)) {

            List<CaseAttachmentBean> caseAttachmentBeans = entityBean.getAttachList();
            if (caseAttachmentBeans != null && caseAttachmentBeans.size() > 0){
                int size = caseAttachmentBeans.size();
                for (int i = 0; i<size; i++) {

                    CaseAttachmentBean attachmentBean = caseAttachmentBeans.get(i);

                    // "93" is the picture attachment sub type
                    if (attachmentBean != null && "93".equals(attachmentBean.getvSubType())){
                        KLog.d(i + " | " + attachmentBean.getContent());
                        // This tests how many pictures were found. The loop ends once three
                        // pictures were collected.
                        if (attachImgList.size()<3) {
                            attachImgList.add(attachmentBean.getContent());
                        } else {
                            break;
                        }
                    }
                }
            }

        } else {
            // Cover URLs are split on commas with no limit on count. For example, four URLs give
            // four entries, and only the first three are shown because the display loop stops at
            // index 3.
            List<String> array = Arrays.asList(coverUrls.split(","));
            attachImgList.addAll(array);
        }

        // With no pictures at all, the whole picture strip is hidden.
        if (attachImgList.size() == 0){
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            String pathUrl;
            int count = attachImgList.size();

            // Indexes 0 to 2 map to img1, img2 and img3. Each one loads the URL resized for
            // mImgWidth, and its layout size is set to the shared size when it has layout params.
            for (int i = 0; i<count; i++) {
                pathUrl = attachImgList.get(i);
                KLog.d(i + " | " + pathUrl);
                if (i == 0) {
                    img1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pathUrl, mImgWidth), mImgWidth, mImgHeight);
                    ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();

                    if (layoutParams != null){
                        layoutParams.width = mImgWidth;
                        layoutParams.height = mImgHeight;
                        img1.setLayoutParams(layoutParams);
                    }

                    img1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    img2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pathUrl, mImgWidth), mImgWidth, mImgHeight);
                    ViewGroup.LayoutParams layoutParams = img2.getLayoutParams();

                    if (layoutParams != null){
                        layoutParams.width = mImgWidth;
                        layoutParams.height = mImgHeight;
                        img2.setLayoutParams(layoutParams);
                    }

                    img2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    img3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pathUrl, mImgWidth), mImgWidth, mImgHeight);
                    ViewGroup.LayoutParams layoutParams = img3.getLayoutParams();

                    if (layoutParams != null){
                        layoutParams.width = mImgWidth;
                        layoutParams.height = mImgHeight;
                        img3.setLayoutParams(layoutParams);
                    }
                    img3.setVisibility(View.VISIBLE);
                } else {
                    // Any index past 2 ends the loop.
                    break;
                }
            }
        }
    }

}
