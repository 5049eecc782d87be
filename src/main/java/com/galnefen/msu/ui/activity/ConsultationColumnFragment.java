/*
 * Shows a refreshable, pageable list of consultations filtered by a chosen category and a schedule
 * type of 1 or 2, with two tabs for the schedule type and a row that opens a category menu. The
 * shared state (current category bean, schedule type, category list) lives in the biz object
 * mBaseBiz, and every path that changes it goes through updateConsultationTypeNameAndData or
 * doRefreshPage to reload the list. Tab clicks change the schedule type, switch the adapter mode,
 * redraw the tab highlight and reload. Picking a menu item or receiving a
 * ConsultationCategoryEvent updates the category label and reloads.
 */
package com.galnefen.msu.ui.activity;

import android.graphics.Color;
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.components.BImageView;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;
import com.galnefen.msu.community.ui.DefaultLoadMoreListFragment;
import com.galnefen.msu.component.ConsultationTypeMenuWindow;
import com.galnefen.msu.component.PaddingDividerDecoration;
import com.galnefen.msu.event.ConsultationCategoryEvent;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.ui.adapter.ConsultationColumnAdapter;
import com.galnefen.msu.ui.biz.BizConsultationColumnFragment;
import com.galnefen.msu.ui.viewholder.ConsultationTypeMenuViewHolder;

public class ConsultationColumnFragment extends DefaultLoadMoreListFragment<ConsultationColumnAdapter, BizConsultationColumnFragment> implements ConsultationTypeMenuViewHolder.OnConsultationItemClickListener {
    /**
     * Created once in onCreate and returned by getAdapter(); the category and mode set on it
     * decide how loaded items are shown.
     */
    private ConsultationColumnAdapter adapter;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.emergency_icon)
    BImageView emergencyIcon;
    @BindView(R.id.emergency_name)
    TextView emergencyName;
    @BindView(R.id.emergency_choose_flg)
    BImageView emergencyChooseFlg;
    @BindView(R.id.emergency_type)
    RelativeLayout emergencyType;
    @BindView(R.id.appointment_icon)
    BImageView appointmentIcon;
    @BindView(R.id.appointment_name)
    TextView appointmentName;
    @BindView(R.id.appointment_choose_flg)
    BImageView appointmentChooseFlg;
    @BindView(R.id.appointment_type)
    RelativeLayout appointmentType;
    @BindView(R.id.consultation_name)
    TextView consultationName;
    @BindView(R.id.consultation_type)
    LinearLayout consultationType;
    @BindView(R.id.content)
    LinearLayout content;
    private ConsultationTypeMenuWindow typeMenuWindow = null;
    private View mRootView;
    Unbinder mUnbinder;

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so getAdapter() already returns a non-null adapter while the
        // base class's onCreate runs.
        adapter = new ConsultationColumnAdapter(mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires; the bound fields
        // stay valid until onDestroyView unbinds them.
        View contentView = inflater.inflate(R.layout.fragment_consultation_column_layout, container, false);
        mUnbinder = ButterKnife.bind(this, contentView);
        mRootView = contentView;
        return contentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category list is requested here; if it is not yet set, the update below finds no
        // current category and only reloads the list.
        if (mBaseBiz != null) {
            mBaseBiz.requestConsultationType();
        }
        updateConsultationTypeNameAndData();
        updateChooseFlag();
    }

    /**
     * Copies the current category's name to the header label and hands the bean to the adapter,
     * then reloads the list whether or not a category is set.
     */
    private void updateConsultationTypeNameAndData() {
        if (mBaseBiz.getCurtypeBean() != null) {
            consultationName.setText(mBaseBiz.getCurtypeBean().getName());
            if (adapter != null) {
                adapter.setCategoryBean(mBaseBiz.getCurtypeBean());
            }
        }
        doRefreshPage();
    }

    // schedule type 1 = emergency, 2 = appointment
    private void updateChooseFlag() {
        // Only the values 1 and 2 change the tabs; any other schedule type leaves their selection,
        // text colors and check marks as they were. The selected tab gets the first color and a
        // visible check mark, the other tab the gray color and an invisible mark that still keeps
        // its space.
        if (mBaseBiz != null) {
            if (mBaseBiz.getScheduleType() == 1) {
                emergencyType.setSelected(true);
                appointmentType.setSelected(false);
                emergencyName.setTextColor(Color.parseColor("#1966ee"));
                appointmentName.setTextColor(Color.parseColor("#666666"));
                emergencyChooseFlg.setVisibility(View.VISIBLE);
                appointmentChooseFlg.setVisibility(View.INVISIBLE);
            }
            if (mBaseBiz.getScheduleType() == 2) {
                emergencyType.setSelected(false);
                appointmentType.setSelected(true);
                emergencyName.setTextColor(Color.parseColor("#666666"));
                appointmentName.setTextColor(Color.parseColor("#1966ee"));
                emergencyChooseFlg.setVisibility(View.INVISIBLE);
                appointmentChooseFlg.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view and click listener; any view access after this point sees null
        // fields.
        mUnbinder.unbind();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    protected EasyRecyclerView getRecyclerView() {
        return swipeTarget;
    }

    @Override
    protected void initView() {
        super.initView();
        // Adds a divider under each row, built from the divider color, a one-pixel size and two
        // 15dp offsets.
        swipeTarget.addItemDecoration(new PaddingDividerDecoration(
                getResources().getColor(R.color.divider_content_color),
                getResources().getDimensionPixelOffset(R.dimen.length_1px),
                getResources().getDimensionPixelOffset(R.dimen.length_15dp),
                getResources().getDimensionPixelOffset(R.dimen.length_15dp)));
    }

    @Override
    protected ConsultationColumnAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected BizConsultationColumnFragment getBiz() {
        // Returns a new biz object on each call, tied to this fragment's handler.
        return new BizConsultationColumnFragment(mHandler);
    }


    @Override
    protected boolean showSpecialErrorUI() {
        // With no current category, the list switches to its empty view and true is returned;
        // otherwise false.
        if (mBaseBiz.getCurtypeBean() == null) {
            getRecyclerView().showEmpty();
            return true;
        }
        return false;
    }

    @OnClick({R.id.appointment_type, R.id.consultation_type, R.id.emergency_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.emergency_type:
                // Tapping the already selected tab does nothing, which avoids a needless reload.
                if (mBaseBiz.getScheduleType() != 1) {
                    mBaseBiz.setScheduleType(1);
                    // The biz type is set first because updateChooseFlag reads it back; the
                    // adapter mode is kept equal to the schedule type so rows are shown for the
                    // same tab that is being loaded.
                    getAdapter().setMode(1);
                    updateChooseFlag();
                    doRefreshPage();
                }
                break;
            case R.id.appointment_type:
                if (mBaseBiz.getScheduleType() != 2) {
                    mBaseBiz.setScheduleType(2);
                    getAdapter().setMode(2);
                    updateChooseFlag();
                    doRefreshPage();
                }
                break;
            case R.id.consultation_type:
                // The menu opens only once a category list exists; before that, taps on the row
                // are ignored.
                if (mBaseBiz != null && mBaseBiz.getTypeList() != null) {
                    showTypeSelectorDialog();
                }
                break;
        }
    }

    private void showTypeSelectorDialog() {
        // The popup is created lazily on the first tap and reused on later taps.
        if (typeMenuWindow == null) {
            typeMenuWindow = new ConsultationTypeMenuWindow(getActivity());
        }
        // Each opening passes the current selection, the latest list and this fragment as the
        // click listener, so onItemClick receives the choice.
        typeMenuWindow.setData(mBaseBiz.getCurtypeBean(), mBaseBiz.getTypeList(), this)
                .show();
    }

    @Override
    public void onItemClick(ConsultationCategoryBean item) {
        // The menu is closed before the new category is stored and the list reloaded.
        if (typeMenuWindow != null) {
            typeMenuWindow.dismiss();
        }
        if (mBaseBiz != null) {
            mBaseBiz.setCurTypeBean(item);
        }
        updateConsultationTypeNameAndData();
    }

    /**
     * Delivered through the event bus enabled by needRegistEventBus; it requests the category list
     * again and reloads with whatever category is current.
     */
    public void onEventMainThread(ConsultationCategoryEvent event) {
        if (mBaseBiz != null) {
            mBaseBiz.requestConsultationType();
        }
        updateConsultationTypeNameAndData();
    }
}
