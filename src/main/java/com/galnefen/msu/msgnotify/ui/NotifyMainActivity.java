/*
 * Hosts notification tabs in a ViewPager linked to a SlidingTabLayout, with a back button and a
 * read-all button. Tab titles come from the notify_titles string array, and loadData builds a new
 * NotifyPagerAdapter and attaches it. Each onResume compares the current OAuth token with the last
 * one seen and reloads the tabs when they differ. The read-all button is shown only when page
 * index 1 is selected, and it passes the current page index to the adapter.
 */
package com.galnefen.msu.msgnotify.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.ui.adapter.NotifyPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

public class NotifyMainActivity extends BaseActivity implements View.OnClickListener{

    private View                     mTitle;

    protected SlidingTabLayout       tabLayout;
    protected ViewPager              viewPager;
    protected NotifyPagerAdapter notifyPagerAdapter;

    private TextView                   readAllBtn;
    /**
     * Starts null, so the first onResume after onCreate reloads the tabs and then records the
     * token.
     */
    private String token = null;//token of the current login
    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views in it.
        setContentView(R.layout.notify_main_layout);

        // initView must run first because loadData uses viewPager and tabLayout.
        initView();
        loadData();
    }



    private void initView() {
        readAllBtn = findViewById(R.id.readAll_btn);
        mTitle = findViewById(R.id.title);
        SkinSupportTitleBar.setTitleColorByTheme(mTitle);
        setImmersionTitle(mTitle);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);

        readAllBtn.setTextColor(SkinSupportTitleBar.getBtnColor());
        readAllBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    protected void loadData() {
        String[] tabNames = getResources().getStringArray(R.array.notify_titles);
        notifyPagerAdapter = new NotifyPagerAdapter(getSupportFragmentManager());
        notifyPagerAdapter.setData(tabNames);
        viewPager.setAdapter(notifyPagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener, which holds a reference to readAllBtn.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.readAll_btn) {
            if (notifyPagerAdapter != null) {
                // The adapter receives the visible page index and uses it to decide which page
                // marks its rows read.
                notifyPagerAdapter.notifyReadAll(viewPager.getCurrentItem());
            }
        }

    }

    private ViewPager.OnPageChangeListener onPageChangeListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Selecting page 1 shows the button and selecting any other page hides it; INVISIBLE
            // keeps its space in the layout.
            if (1 != position) {
                readAllBtn.setVisibility(View.INVISIBLE);
            } else {
                readAllBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void checkLoginState(){
        KLog.d();
        String stoken =UserData.getInstance().getOauthToken();
        // The equals call runs on the new token, so a change such as logging in as another user
        // rebuilds the pager with fresh fragments.
        if(!stoken.equals(token)){
            loadData();
            this.token = stoken;
        }

    }

}
