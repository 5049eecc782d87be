/*
 * Top page of the linked-zone section. It inflates and binds its own layout and hands the title
 * view and the column container id to its base fragment. Taps on the search, zone and scan entries
 * open channel search, a bottom dialog of cached zones, or the scanner. Picking a zone in that
 * dialog posts the same SpecialSwitchEvent that SpecialIntroduceActivity posts for a joined zone.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SpecialBottomDialog;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.viewholder.SpecialBottomViewHolder;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 关联专区首页
 */
public class UnionSectionFragment extends Base2SectionFragment {
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.zhuanqu)
    LinearLayout zhuanqu;
    @BindView(R.id.sys)
    RelativeLayout sys;
    @BindView(R.id.news_count)
    TextView newsCount;
    @BindView(R.id.bg_img)
    BImageView bgImg;

    Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment's return value is discarded; the layout inflated below is what this
        // fragment shows.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_union_section_layout, container, false);
        // Views are bound against the freshly inflated layout, and onDestroyView releases them.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View getSectionTitle() {
        return title;
    }

    @Override
    protected boolean isWhiteHead() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }

    @OnClick({R.id.search, R.id.zhuanqu, R.id.sys})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                // 频道搜索
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
                break;
            case R.id.zhuanqu:
                // 弹出专区列表弹框
                showSpecialBottomDialog();
                break;
            case R.id.sys:
                // 扫一扫
                GotoActivityHelper.gotoCaptureActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 显示专区列表弹框
     */
    private void showSpecialBottomDialog() {
        final SpecialBottomDialog dialog = new SpecialBottomDialog(getActivity());
        // The list comes from FragmentFactory's cache, the same cache the introduction page adds
        // to and removes from. mSectionId is passed along with it.
        dialog.setData(mSectionId, FragmentFactory.getInstance().getSpecialList(), new SpecialBottomViewHolder.OnSpecialItemClickListener() {
            @Override
            public void onItemClick(SpecialBean bean) {
                EventBusHelper.postEvent(new SpecialSwitchEvent(bean.getSpecialType(), bean.getId()));
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false) keeps the status bar text and icons light.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }
}
