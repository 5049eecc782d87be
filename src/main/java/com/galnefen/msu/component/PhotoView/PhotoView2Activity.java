/*
 * Reads a list of image descriptors and a start index from the launching intent. It then builds a
 * black full-screen layout in code, with a ViewPager and a counter text, and loads each page's
 * image with Glide. The adapter creates one ImageView per page the pager asks for and removes it
 * when the pager destroys that page. Both the first setup and every page change go through
 * showIndicator. The adapter and the counter share mPictures, which is replaced at most once,
 * before the adapter is set.
 */
package com.galnefen.msu.component.PhotoView;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.topic.http.bean.ImageAttr;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Full-screen pictures (extra "pic_info": "pic_list" and the first "current_position"), swiped one
 * by one with "n/total" below; a tap closes the screen.
 */
public class PhotoView2Activity extends BaseActivity {
    /**
     * Starts empty, so a missing bundle or list gives a pager with no pages and an empty counter
     * rather than a null.
     */
    private ArrayList<ImageAttr> mPictures = new ArrayList<>();
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle info = getIntent().getBundleExtra("pic_info");
        int position = 0;
        if (info != null) {
            ArrayList<ImageAttr> list = info.getParcelableArrayList("pic_list");
            if (list != null) {
                mPictures = list;
            }
            // getInt gives 0 when the key is absent.
            position = info.getInt("current_position");
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its view itself, because instantiateItem returns the
                // ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any picture closes the whole screen.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PhotoView2Activity.this).load(mPictures.get(position).getUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        root.addView(pager);
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels; at density 3 this is 72 px.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mIndicator, lp);
        setContentView(root);
        // An index out of range, such as 5 with 3 pictures, leaves the pager on page 0; false
        // jumps there without a scroll animation.
        if (position >= 0 && position < mPictures.size()) {
            pager.setCurrentItem(position, false);
        }
        // No page change is reported when the pager stays on page 0, so this call fills the
        // counter at the start; for 3 pictures starting at index 1 it shows 2/3.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // An empty list shows no text instead of "1/0".
        mIndicator.setText(mPictures.isEmpty() ? "" : String.format(Locale.getDefault(), "%d/%d", position + 1, mPictures.size()));
    }
}
