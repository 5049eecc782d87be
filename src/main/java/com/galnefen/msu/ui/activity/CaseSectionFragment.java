/*
 * Hosts the case section: a header with back, edit and search buttons over a container for a
 * CaseFragment column. initColumn does not build the column at once. It asks
 * BizCaseSectionFragment for the category info, and the result comes back as a Message to
 * handleFragmentMessage. Only on success does super.initColumn run, and createColumnFragment then
 * hands mBiz's label list to the new CaseFragment. On failure or an empty result, the
 * LoadingLayout shows an error or empty state, and its click listener starts the request again.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.biz.BizCaseSectionFragment;

public class CaseSectionFragment extends Base2SectionFragment {

    @BindView(R.id.back_btn)
    ImageView        backBtn;
    @BindView(R.id.edit_case)
    BImageView       editCase;
    @BindView(R.id.search_case)
    ImageView        searchCase;
    @BindView(R.id.title)
    RelativeLayout   title;
    @BindView(R.id.section_container)
    FrameLayout      sectionContainer;
    @BindView(R.id.root_view)
    RelativeLayout   rootView;
    Unbinder unbinder;
    private BizCaseSectionFragment                                 mBiz;
    private LoadingLayout                                          mLoadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is discarded; this layout is inflated and bound in
        // its place.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_case_section_layout, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initColumn() {
        // mBiz must exist before createColumnFragment runs, because that method reads mBiz's label
        // list.
        mBiz = new BizCaseSectionFragment(mHandler);
        mLoadingLayout = new LoadingLayout(rootView, sectionContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: shows the loading view again and repeats the category request.
                mLoadingLayout.showLoadingView(mShowBack);
                if (mBiz != null) {
                    mBiz.requestCaseCategoryInfo();
                }
            }
        });
        mBiz.requestCaseCategoryInfo();
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizCaseSectionFragment.MSG_REQUEST_INFO_SUCCESS:
                // The column is created only after the info has loaded, so CaseFragment receives a
                // filled label list.
                super.initColumn();
                mLoadingLayout.showListView();
                break;
            case BizCaseSectionFragment.MSG_REQUEST_INFO_FAILED:
                // On failure, msg.obj carries a String error text, which is passed as both message
                // arguments.
                String errMsg = (String) msg.obj;
                mLoadingLayout.showErrorViewOrToastError(errMsg, errMsg, mShowBack);
                break;
            case BizCaseSectionFragment.MSG_REQUEST_INFO_EMPTY:
                mLoadingLayout.showNoDateView(mShowBack);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean initColumnArray() {
        return false;
    }

    @Override
    protected View getSectionTitle() {
        return title;
    }

    @Override
    protected View getBackBtnView() {
        return backBtn;
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }


    @Override
    protected Fragment createColumnFragment() {
        CaseFragment caseFragment = new CaseFragment();
        Bundle bundle = new Bundle();
        // Stores the label list under CaseFragment's argument key; CaseFragment reads it back in
        // initArguments.
        bundle.putSerializable(CaseFragment.CASE_LABLE_LIST, mBiz.getLableList());
        caseFragment.setArguments(bundle);
        return caseFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings and click listeners set up in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.edit_case, R.id.search_case})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_case:
                //        如果用户未认证，弹出认证提示
                if (!UserData.getInstance().isAuthEd()) {
                    showNoAuthedDialog();
                    return;
                }

                GotoActivityHelper.gotoEditCaseActivity(mContext, "",-1L);
                break;
            case R.id.search_case:
                GotoActivityHelper.gotoChannelQueryActivity(mContext, ChannelQueryResultActivity.SearchType.SEARCH_CASE);
                break;
            default:
                break;
        }
    }
}
