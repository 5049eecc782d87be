/*
 * Shows the user's cases as tabbed pages: a ViewPager filled by MyCasesAdapter is linked to a
 * SlidingTabLayout, and a title-bar edit icon opens case editing for users who are authorized.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.adapter.MyCasesAdapter;
import com.flyco.tablayout.SlidingTabLayout;

public class MyCasesActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.content)
    ViewPager content;
    private MyCasesAdapter mAdapter;
    Unbinder mUnbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case_layout);
        mUnbinder = ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.my_case_title));
        getSkinTitleBar().enableRightIconBtn(R.drawable.edit_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users for whom isAuthEd() is false get showNoAuthedDialog and never reach the
                // editor.
                if (!UserData.getInstance().isAuthEd()) {
                    showNoAuthedDialog();
                    return;
                }
                GotoActivityHelper.gotoEditCaseActivity(MyCasesActivity.this, "", -1L);
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());

        mAdapter = new MyCasesAdapter(this, getSupportFragmentManager());
        content.setAdapter(mAdapter);
        // The adapter is set on the pager first so the tab layout can read its pages when the two
        // are linked.
        tabLayout.setViewPager(content);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
