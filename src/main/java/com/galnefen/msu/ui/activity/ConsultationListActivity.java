/*
 * Shows a paged list of consultations with a tab strip and two date filters, all and today.
 * onCreate sets the layout, binds views with ButterKnife and then builds the pager adapter from
 * two parallel lists, titles and fragments, whose length and order depend on whether the user's
 * identity equals "1". The all and today buttons keep exactly one of them selected and forward a
 * date type of 1 or 2 to the adapter. onDestroy releases the bindings.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.components.BImageView;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.ui.adapter.ConsultationListPageAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    BImageView backBtn;
    @BindView(R.id.all_btn)
    TextView allBtn;
    @BindView(R.id.today_btn)
    TextView todayBtn;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.tab_view)
    RelativeLayout tabView;
    @BindView(R.id.tab_div)
    View tabDiv;
    @BindView(R.id.pager)
    ViewPager pager;

    Unbinder mUnbinder;

    private ConsultationListPageAdapter mAdapter;

    @Override
    protected boolean isTitleAchieveBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_list_layout);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set. It must also come before initView, which uses them.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mAdapter = new ConsultationListPageAdapter(getSupportFragmentManager(),
                getTitles(),
                getFragments());

        // The tab strip and its divider are shown only when isExpert holds, since only then is
        // there more than one page.
        tabView.setVisibility(isExpert() ? View.VISIBLE : View.GONE);
        tabDiv.setVisibility(isExpert() ? View.VISIBLE : View.GONE);

        pager.setAdapter(mAdapter);
        tabLayout.setViewPager(pager);

        // Starts on "all", which matches the consultation_date of 1 put into every fragment's
        // arguments.
        allBtn.setSelected(true);
        todayBtn.setSelected(false);
    }

    /**
     * Titles must line up one for one with getFragments. For an expert the list is ["接诊", "求诊"];
     * for anyone else it is just ["求诊"].
     */
    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        if (isExpert()) {
            titles.add("接诊");
        }
        titles.add("求诊");
        return titles;
    }

    private List<ConsultationListFragment> getFragments() {
        List<ConsultationListFragment> fragmentList = new ArrayList<>();
        if (isExpert()) {
            ConsultationListFragment fragment = new ConsultationListFragment();
            Bundle param = new Bundle();
            // consultation_type 1 is used only for the extra first page, while the page every user
            // gets uses type 2.
            param.putInt("consultation_type", 1);
            param.putInt("consultation_date", 1);
            fragment.setArguments(param);
            fragmentList.add(fragment);
        }
        ConsultationListFragment fragment = new ConsultationListFragment();
        Bundle param = new Bundle();
        param.putInt("consultation_type", 2);
        param.putInt("consultation_date", 1);
        fragment.setArguments(param);
        fragmentList.add(fragment);
        return fragmentList;
    }

    private boolean isExpert() {
       // Compares the identity held by UserData with the string "1"; a null identity simply yields
       // false.
       return String.valueOf(1).equals(UserData.getInstance().getIdentity());
    }

    /**
     * Does nothing if called before initView has created the adapter.
     */
    private void refreshFragment(int dateType) {
        if (mAdapter != null) {
            mAdapter.refreshFragment(dateType);
        }
    }

    @OnClick({R.id.back_btn, R.id.all_btn, R.id.today_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.all_btn:
                allBtn.setSelected(true);
                todayBtn.setSelected(false);
                // Date type 1 goes with the all button and 2 with today, and the selection states
                // are updated before the refresh is requested.
                refreshFragment(1);
                break;
            case R.id.today_btn:
                allBtn.setSelected(false);
                todayBtn.setSelected(true);
                refreshFragment(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single bind in onCreate; a second unbind would throw from the binding's
        // unbind.
        mUnbinder.unbind();
    }
}
