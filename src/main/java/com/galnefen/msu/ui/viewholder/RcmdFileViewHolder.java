/*
 * Binds one file entry of a column list into a row. It parses the item's content as a FileBean,
 * takes the format icon from the app-wide icon map, fills name, size and time, and sends taps to
 * the file detail screen with the file's id and viewing rights. The query given at construction
 * only decides whether the name gets search coloring.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.library.util.FileUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.FileBean;

import java.util.Map;

public class RcmdFileViewHolder extends BaseViewHolder<ColumnContentBean> {

    private BImageView mIcon;
    private VariableSizeTextView mName;
    private TextView mSize;
    private TextView mTime;
    private BImageView mRightIcon;
    /**
     * Empty for non-search lists. TextUtils.isEmpty also counts a null query as empty, so in both
     * cases the coloring step is skipped.
     */
    private String mQuery = "";

    public RcmdFileViewHolder(View itemView) {
        this(itemView, "");
    }

    public RcmdFileViewHolder(View itemView, String query) {
        super(itemView);
        this.mQuery = query;
        mIcon = (BImageView) itemView.findViewById(R.id.file_icon);
        mName = (VariableSizeTextView) itemView.findViewById(R.id.name);
        mSize = (TextView) itemView.findViewById(R.id.size);
        mTime = (TextView) itemView.findViewById(R.id.time);
        mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);

    }

    @Override
    public void setData(final ColumnContentBean data) {
        super.setData(data);
        // Stops binding when there is no context or the hosting Activity is finishing, so no image
        // load starts against it. The reused row then keeps whatever an earlier bind set.
        if (getContext() == null || (getContext() instanceof Activity) && ((Activity) getContext()).isFinishing())
            return;

        final FileBean bean = data.parseContent(FileBean.class);
        String name = bean.getTitle();
        // Icon URL is looked up by file format
        String icon = "";
        Map<String,String> iconMap = AppApplication.getApp().getIconMap();
        // With a null or empty map the icon stays the initial empty string. The key is the format
        // number as text, so format 3 is looked up as "3", and a missing key yields null.
        if(iconMap !=null &&iconMap.size()>0){
            icon = iconMap.get(String.valueOf(bean.getFileFormat()));
        }
        Glide.with(getContext()).load(icon).into(mIcon);

        mName.setText(name);

        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mName, mQuery);
        }

        mSize.setText(FileUtil.FormetFileSize(bean.getvSize()));
        mTime.setText(DateUtil.getComDateTimeStr(bean.getDisplayTime()));

        // A viewing-rights value of 0 hides the right icon and any other value shows it.
        mRightIcon.setVisibility(bean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

        // Replaces the listener from any earlier bind, so a tap always uses the bean last bound to
        // this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");

                GotoActivityHelper.gotoFileDetailActivity(getContext(), bean.getId(), bean.getViewingRights());
            }
        });

    }

}
