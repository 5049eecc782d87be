/*
 * Renders one draft case as a list row showing the caller-supplied year and month, the title, up
 * to three picture thumbnails and the creation time. The constructor sizes the thumbnails once
 * from the screen width. setData then fills the row and keeps the bean in mData, which the more
 * button's menu needs later. The menu's edit and delete actions both identify the draft by its
 * createTime.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CaseBottomOperateWindow;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.ui.biz.BizDraftFragment;

import java.util.ArrayList;
import java.util.List;

public class DraftViewHolder extends BaseViewHolder<CaseBean> {

    @BindView(R.id.date_year)
    TextView dateYear;
    @BindView(R.id.date_month)
    TextView dateMonth;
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
    @BindView(R.id.more)
    BImageView more;

    private CaseBean mData;
    private int mImgWidth;
    private int mImgHeight;

    public DraftViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_draft_layout);
        // Binding has to run before anything else touches the view fields; until then they are
        // null.
        ButterKnife.bind(this, itemView);
        int screenWidth = WindowUtil.getScreenWidth(getContext());
        // The width left after subtracting 91dp is split into three equal columns using integer
        // division. For example, on a 1080px screen at 3px per dp, 91dp is 273px, so each
        // thumbnail is (1080 - 273) / 3 = 269px wide.
        mImgWidth = (screenWidth - CommonUtil.dp2px(getContext(), 49 + 42)) / 3;
        mImgHeight = CommonUtil.dp2px(getContext(), 113);
    }

    /**
     * setData must run before the more button is tapped, because onViewClicked reads mData.
     */
    public void setData(CaseBean data, String year, String month) {
        this.mData = data;

        dateYear.setText(year);
        dateMonth.setText(month);
        title.setText(data.getTitle());
        initPicAttach(data);
        // createTime is parsed with the pattern yyyyMMddHHmmss before it is formatted for display.
        time.setText(DateUtil.getComDateTimeStr(DateUtil.getDateTimeByFormatAndMs(data.getCreateTime(), "yyyyMMddHHmmss")));
    }

    private void initPicAttach(CaseBean data) {
        data.getCoverUrls();

        // The holder can be rebound to another draft, so all three slots are hidden first.
        // Otherwise thumbnails from the previous draft would stay visible when the new one has
        // fewer pictures.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        // Holds the content strings of picture attachments in attachment order. A null list, an
        // empty list or null entries simply add nothing.
        List<String> picUrls = new ArrayList<>();

        List<CaseAttachmentBean> attachList = data.getAttachList();
        if (attachList != null && attachList.size() > 0) {
            int size = attachList.size();
            for (int i = 0; i < size; i++) {
                CaseAttachmentBean attach = attachList.get(i);
                // "93" marks a picture attachment
                if (attach != null && "93".equals(attach.getvSubType())) {
                    KLog.d(i + " | " + attach.getContent());
                    // Only the first three pictures are shown, and a further picture ends the
                    // scan.
                    if (picUrls.size() >= 3) {
                        break;
                    }
                    picUrls.add(attach.getContent());
                }
            }
        }

        // With no pictures the whole image strip is hidden and the slots stay hidden.
        if (picUrls.size() == 0) {
            imgView.setVisibility(View.GONE);
            return;
        }

        imgView.setVisibility(View.VISIBLE);

        int size = picUrls.size();
        // Index 0, 1 and 2 fill img1, img2 and img3 in turn, so a draft with two pictures leaves
        // img3 hidden.
        for (int i = 0; i < size; i++) {
            String picUrl = picUrls.get(i);
            KLog.d(i + " | " + picUrl);
            if (i == 0) {
                // The URL requests an image resized to the column width. The layout params are
                // then forced to the same width and height so every slot is the same size. If
                // there are no layout params, only the load size applies.
                img1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, mImgWidth), mImgWidth, mImgHeight);

                ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mImgWidth;
                    layoutParams.height = mImgHeight;
                    img1.setLayoutParams(layoutParams);
                }
                img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                img2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, mImgWidth), mImgWidth, mImgHeight);

                ViewGroup.LayoutParams layoutParams = img2.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mImgWidth;
                    layoutParams.height = mImgHeight;
                    img2.setLayoutParams(layoutParams);
                }
                img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                img3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, mImgWidth), mImgWidth, mImgHeight);

                ViewGroup.LayoutParams layoutParams = img3.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mImgWidth;
                    layoutParams.height = mImgHeight;
                    img3.setLayoutParams(layoutParams);
                }
                img3.setVisibility(View.VISIBLE);
            } else {
                break;
            }
        }

    }

    /**
     * Opens the operate window for this draft. The context is cast to Activity, so the holder has
     * to be created under an Activity context.
     */
    @OnClick(R.id.more)
    public void onViewClicked() {
        new CaseBottomOperateWindow((Activity) getContext())
                .setTitle(mData.getTitle())
                .setListener(new CaseBottomOperateWindow.CaseBottomOperateListener() {
                    @Override
                    public void onEdit() {
                        // Edit is given an empty first argument and the draft's createTime.
                        GotoActivityHelper.gotoEditCaseActivity(getContext(), "", mData.getCreateTime());
                    }

                    @Override
                    public void onDelete() {
                        // Delete receives only the context and the draft's createTime.
                        BizDraftFragment.deleteDraft(getContext(), mData.getCreateTime());
                    }
                })
                .show();
    }
}
