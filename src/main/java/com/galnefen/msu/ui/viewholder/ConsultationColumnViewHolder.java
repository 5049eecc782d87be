/*
 * Binds one expert into a list row. setData loads the expert's photo with Glide, fills the name,
 * title and hospital text, and sets a row click that opens the consultation check screen. The
 * holder keeps the current expert, plus a category and mode that callers set through the setters.
 * The click handlers read these fields when the tap happens, so setters called after setData still
 * take effect. Tapping the photo goes through onViewClicked instead, which the matching binding
 * class wires up, and opens the expert's description.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;

public class ConsultationColumnViewHolder extends BaseViewHolder<ExpertBean> {

    @BindView(R.id.expert_icon)
    RoundCornerImageView expertIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.positional)
    TextView positional;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.consultation_btn)
    BImageView consultationBtn;

    /**
     * Stays null until setCategoryBean is called, and while it is null, row taps do nothing.
     */
    private ConsultationCategoryBean categoryBean = null;
    private ExpertBean expertBean = null;
    /**
     * Defaults to 1 and is passed unchanged to both navigation calls.
     */
    private int consultationMode = 1;

    public ConsultationColumnViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_consultation_item_layout);
        ButterKnife.bind(this, itemView);
    }

    public int getConsultationMode() {
        return consultationMode;
    }

    public void setConsultationMode(int consultationMode) {
        this.consultationMode = consultationMode;
    }

    public ConsultationCategoryBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(ConsultationCategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    @Override
    public void setData(ExpertBean data) {
        super.setData(data);

        // Kept in a field because the photo click handler has no other way to reach the bound
        // expert.
        this.expertBean = data;

        // The same default head icon covers both the loading and the failed state. The image is
        // resized to 62dp in pixels, and that resized result is what goes into the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_default_icon)
                .error(R.drawable.head_default_icon)
                .override(CommonUtil.dp2px(getContext(), 62.0F))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(getContext()).load(data.getUserPhoto()).apply(options).into(expertIcon);
        name.setText(data.getName());
        positional.setText(data.getPositional());
        hospital.setText(data.getHospital());

        // When a department is present, the plain hospital text set above is replaced by a
        // formatted string of hospital and department, and its bar divider gets styled.
        if(!TextUtils.isEmpty(data.getDepartment())){
            String hospitalString = String.format(getContext().getString(R.string.consultation_hospital_format), data.getHospital(), data.getDepartment());
            hospital.setText(getDividerSpannableString(getContext(), hospitalString));
        }

        // A new listener is set on every bind, and it reads categoryBean, expertBean and
        // consultationMode at tap time rather than capturing them here.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != categoryBean){
                    GotoActivityHelper.gotoConsultationCheckActivity(getContext(), consultationMode, categoryBean.getName(),
                            categoryBean.getId(), expertBean, false);
                }
            }
        });
    }

    @OnClick(R.id.expert_icon)
    public void onViewClicked(View view) {
        // The binding class registers this method only on expert_icon, so this check holds for
        // every call it makes.
        if(view.getId() == R.id.expert_icon){
            GotoActivityHelper.gotoExpertDescActivity(getContext(), expertBean.getId(), consultationMode);
        }
    }

    /**
     * Styles only the first '|' in content, giving that one character a 16sp size and the divider
     * colour. Returns null for null or empty content, for a one-character string, and when no bar
     * is present.
     */
    public static SpannableString getDividerSpannableString(Context ctx, String content){
        if (TextUtils.isEmpty(content))
            return null;
        SpannableString spannable = null;
        if (content != null && content.length() > 1) {
            // Example: for "A|B", start is 1 and both spans cover [1, 2), which is the bar alone.
            // The exclusive flags keep text inserted at either edge from taking the style.
            int start = content.indexOf('|');
            if (start > -1){
                //这里直接传入需要处理的字符串，然后查找需要加颜色的小标位置
                spannable = new SpannableString(content);

                AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(ctx.getResources().getDimensionPixelSize(R.dimen.word_size_16sp));
                spannable.setSpan(bigSizeSpan, start, start +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ctx.getResources().getColor(R.color.divider_content_color));
                spannable.setSpan(foregroundColorSpan, start, start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
