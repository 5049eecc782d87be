/*
 * Hosts the message center: a tab strip over a swipeable pager with one page per entry of the
 * message_titles string array, plus back and read-all buttons in the title bar. onCreate runs
 * initView before loadData, because loadData uses the viewPager and tabLayout that initView finds.
 * The page listener shows the read-all button only while the second page is selected. Tapping
 * read-all asks the adapter to mark everything read for whichever page is current.
 */
package com.galnefen.msu.systemmsg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.systemmsg.adapter.MessagePagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;
    /**
     * Created in loadData and null until then, which is why onClick checks it.
     */
    private MessagePagerAdapter messagePagerAdapter;
    private TextView readAllBtn;
    private View mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        initView();
        loadData();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Colors the title and the read-all button from the current skin, then sends taps on both
     * buttons to this activity's onClick.
     */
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
        String[] titles = getResources().getStringArray(R.array.message_titles);
        // The adapter must be set on viewPager before tabLayout.setViewPager, because the tab
        // layout builds its tabs from the pager's adapter.
        messagePagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        messagePagerAdapter.setData(titles);
        viewPager.setAdapter(messagePagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 1 is the second tab. Other pages use INVISIBLE rather than GONE, so the
            // button keeps its space and the title bar does not shift.
            if (1 == position) {
                readAllBtn.setVisibility(View.VISIBLE);
            } else {
                readAllBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.readAll_btn:
                if (messagePagerAdapter != null) {
                    // Passes the current page index so the adapter can decide which page's
                    // messages to mark as read.
                    messagePagerAdapter.notifyReadAll(viewPager.getCurrentItem());
                }
                break;
        }
    }
}
