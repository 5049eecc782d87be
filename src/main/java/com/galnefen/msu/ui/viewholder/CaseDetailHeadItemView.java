/*
 * Header item for the case detail list, built from a CaseBean whose title, author, author
 * description, category tag, creation time, view count and comment count it shows. onCreateView
 * inflates the header and binds the fields, so the update methods need the views and must run only
 * after it. Count updates change the text and, when a bean exists, store the count on the bean and
 * call its save().
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.BrowseBean;

public class CaseDetailHeadItemView implements RecyclerArrayAdapter.ItemView {
    private Context mContext;
    private CaseBean mCaseBean;
    @BindView(R.id.case_title)
    TextView caseTitle;
    @BindView(R.id.expert_icon)
    RoundCornerImageView expertIcon;
    @BindView(R.id.expert_name)
    TextView expertName;
    @BindView(R.id.expert_hospital)
    TextView expertHospital;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.looked)
    TextView looked;
    @BindView(R.id.comment)
    TextView comment;

    public CaseDetailHeadItemView(Context context, CaseBean bean) {
        mContext = context;
        mCaseBean = bean;
    }

    /**
     * A null BrowseBean changes nothing; otherwise the label updates even when mCaseBean is null.
     */
    public void updateBrowseCount(BrowseBean data) {
        if (data != null) {
            looked.setText(StringHelper.getUIFormatCount(data.getCount()));
            if (mCaseBean != null) {
                mCaseBean.setViewCount(data.getCount());
                mCaseBean.save();
            }
        }
    }

    /**
     * The text is set before the null check, so the label changes even without a bean.
     */
    public void updateCommentCount(long count) {
        comment.setText(StringHelper.getUIFormatCount(count));
        if (mCaseBean != null) {
            mCaseBean.setComments(count);
            mCaseBean.save();
        }
    }

    /**
     * Does nothing without a bean; otherwise it raises the stored count by one (41 becomes 42),
     * saves it, and shows the new value formatted by getUIFormatCount.
     */
    public void addCommentCount() {
        if (mCaseBean != null) {
            mCaseBean.setComments(mCaseBean.getComments() + 1);
            mCaseBean.save();
            comment.setText(StringHelper.getUIFormatCount(mCaseBean.getComments()));
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.case_detail_head_layout,
                parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * When mCaseBean is null every view keeps the inflated layout's defaults.
     */
    @Override
    public void onBindView(View headerView) {
        if (mCaseBean != null) {
            caseTitle.setText(mCaseBean.getTitle());
            // The avatar shows doctor_default while loading and on error;
            // DiskCacheStrategy.RESOURCE caches only the decoded, transformed image.
            RequestOptions options = new RequestOptions().centerCrop()
                    .error(R.drawable.doctor_default)
                    .placeholder(R.drawable.doctor_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(mCaseBean.getCreateByPhoto()).apply(options).into(expertIcon);
            expertName.setText(mCaseBean.getCreateByName());
            setUserDesc(mCaseBean);
            // Visibility follows the category id while the text comes from the category name.
            if (TextUtils.isEmpty(mCaseBean.getCategoryId())) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setText(mCaseBean.getCategoryName());
                tag.setVisibility(View.VISIBLE);
            }
            time.setText(DateUtil.getComDateTimeStr(mCaseBean.getCreateDate()));
            looked.setText(StringHelper.getUIFormatCount(mCaseBean.getViewCount()));
            comment.setText(StringHelper.getUIFormatCount(mCaseBean.getComments()));
        }
    }

    /**
     * Picks the description by identity flag: 1 uses the hospital name, falling back to the remark
     * hospital when that is empty; 2 uses the school name; 3 uses the company. Any other flag
     * keeps desc empty, which clears the text.
     */
    private void setUserDesc( CaseBean bean) {
        String desc = "";
        switch (bean.getIdentityFlag()) {
            case 1: //专家
                desc = TextUtils.isEmpty(bean.getCreateByHospitalName()) ?
                        bean.getRemarkHospital() : bean.getCreateByHospitalName();
                break;
            case 2: //医学生
                desc = bean.getSchoolName();
                break;
            case 3:  //普通人
                desc = bean.getCompany();
                break;
        }
        expertHospital.setText(desc);
    }
}
