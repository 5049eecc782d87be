/*
 * A lighter section page: it inflates its layout, hands the title view and the section_container
 * id to Base2SectionFragment, and supplies a ColumnDepartmentListFragment with no arguments for
 * the column area. Unlike DepartmentFragment, it requests no detail data first. Its only click
 * target opens a bottom dialog over the shared special list; choosing an entry posts a
 * SpecialSwitchEvent and closes the dialog.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SpecialBottomDialog;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.viewholder.SpecialBottomViewHolder;

public class DepartmentListFragment extends Base2SectionFragment{

    @BindView(R.id.zhuanqu)
    LinearLayout zhuanqu;
    @BindView(R.id.title)
    RelativeLayout title;

    Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super's return value is discarded; the view used is the one inflated from this
        // fragment's own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list_department_section_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View getSectionTitle() {
        return title;
    }

    @Override
    protected Fragment createColumnFragment() {
        // Passes no arguments bundle, unlike the department page, which passes the special data.
        return new ColumnDepartmentListFragment();
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }

    @Override
    protected boolean initColumnArray() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come after super; a second unbind throws.
        mUnbinder.unbind();
    }

    @OnClick(R.id.zhuanqu)
    public void onViewClicked(View view) {
        // Only zhuanqu is bound to this method, so the binding never reaches the default branch.
        switch (view.getId()) {
            case R.id.zhuanqu:
                showSpecialBottomDialog();
                break;
            default:
                break;
        }
    }

    private void showSpecialBottomDialog() {
        final SpecialBottomDialog dialog = new SpecialBottomDialog(getActivity());
        dialog.setData(mSectionId, FragmentFactory.getInstance().getSpecialList(), new SpecialBottomViewHolder.OnSpecialItemClickListener() {
            @Override
            public void onItemClick(SpecialBean bean) {
                // Logs the chosen id and name before switching; the dialog already received the
                // current mSectionId in setData.
                KLog.d(bean.getId() + " | " + bean.getName());
                EventBusHelper.postEvent(new SpecialSwitchEvent(bean.getSpecialType(), bean.getId()));
                dialog.dismiss();
            }
        }).show();
    }
}
