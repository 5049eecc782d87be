/*
 * Shows one section page: it requests the section's detail through BizDepartmentFragment, waits
 * for the reply on the fragment's handler, and only then loads the background image and lets the
 * base class build the column area. A LoadingLayout wrapped around the section container switches
 * between loading, empty, error and list states, and retries the request on click. When the
 * section cannot be joined or has been deleted, the fragment posts a SpecialSwitchEvent that
 * points at the first entry of the shared special list. Header clicks open search, capture, or a
 * bottom dialog for picking another section.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.component.SpecialBottomDialog;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.biz.BizDepartmentFragment;
import com.galnefen.msu.ui.viewholder.SpecialBottomViewHolder;
import com.gyf.barlibrary.ImmersionBar;

public class DepartmentFragment extends Base2SectionFragment {

    @BindView(R.id.bg_img)
    BImageView bgImg;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.news_count)
    TextView newsCount;
    @BindView(R.id.sys)
    RelativeLayout sys;
    @BindView(R.id.zhuanqu)
    LinearLayout zhuanqu;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.section_container)
    FrameLayout sectionContainer;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding a second time throws.
     */
    Unbinder mUnbinder;

    /**
     * Created in initColumn with the base handler, so its replies arrive in handleFragmentMessage.
     * It also holds the loaded SpecialBean that createColumnFragment reads.
     */
    private BizDepartmentFragment mBiz;

    private LoadingLayout mLoadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_department_section_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initColumn() {
        mBiz = new BizDepartmentFragment(mHandler);
        mLoadingLayout = new LoadingLayout(rootView, sectionContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: show the loading view again, then repeat the same request for
                // mSectionId.
                mLoadingLayout.showLoadingView(mShowBack);
                if (null != mBiz) {
                    mBiz.requestSpecialDetailData(mSectionId);
                }
            }
        });
        mBiz.requestSpecialDetailData(mSectionId);
    }

    /**
     * Only the background image depends on the fetched data. The placeholder and the error
     * drawable are the same image, so that image also shows when the URL is null or fails to load.
     */
    private void initView(SpecialBean specialData) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.union_bg)
                .error(R.drawable.union_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext)
                .load(specialData.getBgImage())
                .apply(options)
                .into(bgImg);
    }

    @Override
    protected View getSectionTitle() {
        return this.title;
    }

    @Override
    protected Fragment createColumnFragment() {
        ColumnDepartmentFragment columnDepartmentFragment = new ColumnDepartmentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_white_head", true);
        bundle.putInt("columnBelongType", 2);
        bundle.putSerializable("special_data", mBiz.getSpecialBean());
        columnDepartmentFragment.setArguments(bundle);
        return columnDepartmentFragment;
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizDepartmentFragment.MSG_REQUEST_INFO_SUCCESS:
                // A successful reply that carries no bean is shown as the empty state rather than
                // as an error.
                if (null == mBiz.getSpecialBean()) {
                    mLoadingLayout.showNoDateView(mShowBack);
                } else if (mBiz.getSpecialBean().getJoinFlag() != 1) {
                    showToast("该专区暂时无法进入");
                    SpecialBean specialBean = FragmentFactory.getInstance().getSpecialList().get(0);
                    EventBusHelper.postEvent(new SpecialSwitchEvent(specialBean.getSpecialType(), specialBean.getId(), mBiz.getSpecialBean().getId()));
                } else {
                    initView(mBiz.getSpecialBean());
                    // The qualified super call is needed because this code runs inside the handler
                    // switch. It runs the base initColumn that the override skipped, after the
                    // image is set; the list state is then shown.
                    DepartmentFragment.super.initColumn();
                    mLoadingLayout.showListView();
                }
                break;
            case BizDepartmentFragment.MSG_REQUEST_INFO_FAILED:
                // msg.obj is expected to be a String, used as both the error view text and the
                // toast text.
                String errorText = (String) msg.obj;
                mLoadingLayout.showErrorViewOrToastError(errorText, errorText, mShowBack);
                break;
            case BizDepartmentFragment.MSG_SPECIAL_DELETE:
                String toastText = (String) msg.obj;
                // Once the shared list is loaded, the page leaves for the list's first entry and
                // passes mSectionId as the id being left. Without the list there is no target, so
                // the error state is shown.
                if (FragmentFactory.getInstance().isInitData()) {
                    showToast(toastText);
                    SpecialBean specialBean = FragmentFactory.getInstance().getSpecialList().get(0);
                    EventBusHelper.postEvent(new SpecialSwitchEvent(specialBean.getSpecialType(), specialBean.getId(), mSectionId));
                } else {
                    mLoadingLayout.showErrorViewOrToastError(toastText, toastText, mShowBack);
                }
                break;
            default:
                KLog.e("unknown msg : " + msg.what);
                break;
        }
    }

    @Override
    protected boolean initColumnArray() {
        return false;
    }

    @OnClick({R.id.search, R.id.sys, R.id.zhuanqu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
                break;
            case R.id.sys:
                GotoActivityHelper.gotoCaptureActivity(getActivity());
                break;
            case R.id.zhuanqu:
                showSpecialBottomDialog();
                break;
            default:
                break;
        }
    }

    private void showSpecialBottomDialog() {
        // The listener dismisses the dialog itself, which is why the local is final. The current
        // mSectionId is passed along with the list.
        final SpecialBottomDialog dialog = new SpecialBottomDialog(getActivity());
        dialog.setData(mSectionId, FragmentFactory.getInstance().getSpecialList(), new SpecialBottomViewHolder.OnSpecialItemClickListener() {
            @Override
            public void onItemClick(SpecialBean bean) {
                // Posts the two-argument event, unlike the refusal paths, which also pass the id
                // being left.
                EventBusHelper.postEvent(new SpecialSwitchEvent(bean.getSpecialType(), bean.getId()));
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false) keeps the status bar text light over the header.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

}
