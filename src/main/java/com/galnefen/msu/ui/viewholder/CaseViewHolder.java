/*
 * Renders one case in a list: author avatar, name, identity-based description, optional category
 * tag, title, up to three cover pictures, date, view count and comment count. Clicking the row
 * opens the case detail by case id. The constructor binds the views and computes the picture size
 * once from the screen width. setData fills every view, delegating the description to setUserDesc
 * and the pictures to initPicAttach. Pictures come from comma-separated coverUrls or, when that is
 * empty, from attachments whose sub type is "93".
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.CaseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 案例ViewHolder
 */
public class CaseViewHolder extends BaseViewHolder<CaseBean> {

    @BindView(R.id.user_icon)
    RoundCornerImageView userIcon;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.content)
    TextView content;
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

    private String mQuery;
    /**
     * Width of each of the three cover pictures in pixels, fixed at construction.
     */
    private int mImgWidth;
    private int mImgHeight;

    /**
     * Same as the two-argument constructor with an empty query.
     */
    public CaseViewHolder(View itemView) {
        this(itemView, "");
    }

    public CaseViewHolder(View itemView, String query) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mQuery = query;

        // The three pictures share the screen width less 36dp. Example: a 1080px screen at density
        // 3 gives (1080 - 108) / 3 = 324px each, with height 113dp = 339px.
        mImgWidth = (WindowUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 36)) / 3;
        mImgHeight = CommonUtil.dp2px(getContext(), 113);
    }

    @Override
    public void setData(final CaseBean data) {
        super.setData(data);
        // Returns before touching any view when there is no context or the Activity is finishing,
        // so Glide never starts for a closing screen. In that case the row keeps its previous
        // bean's content.
        if (getContext() == null || ((getContext() instanceof Activity) && ((Activity) getContext()).isFinishing()))
            return;

        // The avatar is center-cropped, shows doctor_default while loading and on error, and
        // caches the transformed resource on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.doctor_default)
                .placeholder(R.drawable.doctor_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getContext()).load(data.getCreateByPhoto()).apply(options).into(userIcon);
        nickname.setText(data.getCreateByName());
        setUserDesc(data);
        // The tag is shown only when both the category id and the name are non-empty. Otherwise it
        // is hidden with GONE.
        if (!TextUtils.isEmpty(data.getCategoryId()) && !TextUtils.isEmpty(data.getCategoryName())) {
            tag.setText(data.getCategoryName());
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        content.setText(data.getTitle());

        initPicAttach(data);

        time.setText(DateUtil.getComDateTimeStr(data.getCreateDate()));
        looked.setText(StringHelper.getUIFormatCount(data.getViewCount()));
        comment.setText(StringHelper.getUIFormatCount(data.getComments()));

        // Each bind replaces the listener, which opens the detail for the captured bean's case id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoCaseDetailActivity(getContext(), data.getCaseId());
            }
        });
    }

    /**
     * identityFlag 1 shows the creator's hospital name, or getRemarkHospital() when that is empty.
     * 2 shows the school and 3 the company. Any other value writes an empty string, which clears
     * the previous bind's text.
     */
    private void setUserDesc(CaseBean data) {
        String descStr = "";
        switch (data.getIdentityFlag()) {
            case 1:
                if (TextUtils.isEmpty(data.getCreateByHospitalName()))
                    descStr = data.getRemarkHospital();
                else
                    descStr = data.getCreateByHospitalName();
                break;
            case 2:
                descStr = data.getSchoolName();
                break;
            case 3:
                descStr = data.getCompany();
                break;
        }
        desc.setText(descStr);
    }

    /**
     * All three pictures are hidden first so a recycled row shows none of its old images unless
     * this bean supplies them.
     */
    private void initPicAttach(CaseBean data) {
        String coverUrls = data.getCoverUrls();
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        List<String> urlList = new ArrayList<>();
        if (TextUtils.isEmpty(coverUrls)) {
            List<CaseAttachmentBean> attachList = data.getAttachList();
            if (attachList != null && attachList.size() > 0) {
                int size = attachList.size();
                for (int i = 0; i < size; i++) {
                    CaseAttachmentBean bean = attachList.get(i);
                    if (bean == null)
                        continue;
                    // "93".equals(...) makes a null sub type simply fail the test.
                    if ("93".equals(bean.getvSubType())) {
                        KLog.d(i  + " | " + bean.getContent());
                        // Collection stops once three pictures have been gathered, whatever their
                        // positions in the attachment list.
                        if (urlList.size() >= 3)
                            break;
                        urlList.add(bean.getContent());
                    }
                }
            }
        } else {
            // Splitting keeps inner empty entries but drops trailing ones. For example, "a,,b"
            // yields three URLs, the middle one empty, and "a,b," yields two.
            String[] urls = coverUrls.split(",");
            urlList.addAll(Arrays.asList(urls));
        }

        // With no URLs the whole picture row is hidden and nothing is loaded.
        if (urlList.size() == 0) {
            imgView.setVisibility(View.GONE);
            return;
        } else {
            imgView.setVisibility(View.VISIBLE);
        }

        int size = urlList.size();
        // Indexes 0 to 2 map to img1 to img3, and index 3 breaks the loop, so a coverUrls list of
        // five still shows three pictures.
        for (int i = 0; i < size; i++) {
            String url = urlList.get(i);
            KLog.d(i  + " | " + url);
            if (i == 0) {
                // Requests a copy resized to mImgWidth and forces the view to the precomputed
                // size. When layout params are null, the size is left to the layout.
                img1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url, mImgWidth), mImgWidth, mImgHeight);
                ViewGroup.LayoutParams params = img1.getLayoutParams();
                if (params != null) {
                    params.width = mImgWidth;
                    params.height = mImgHeight;
                    img1.setLayoutParams(params);
                }
                img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                img2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url, mImgWidth), mImgWidth, mImgHeight);
                ViewGroup.LayoutParams params = img2.getLayoutParams();
                if (params != null) {
                    params.width = mImgWidth;
                    params.height = mImgHeight;
                    img2.setLayoutParams(params);
                }
                img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                img3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url, mImgWidth), mImgWidth, mImgHeight);
                ViewGroup.LayoutParams params = img3.getLayoutParams();
                if (params != null) {
                    params.width = mImgWidth;
                    params.height = mImgHeight;
                    img3.setLayoutParams(params);
                }
                img3.setVisibility(View.VISIBLE);
            } else {
                break;
            }
        }
    }
}
