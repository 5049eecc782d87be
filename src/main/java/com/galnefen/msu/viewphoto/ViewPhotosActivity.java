/*
 * Shows a list of image URLs from the launching intent full screen on black, one ViewPager page
 * per URL, starting at the given index; tapping any picture finishes the activity. The pager and
 * its adapter are built in code with no layout file, and each page's image view is created when
 * the pager asks for it and removed when the pager destroys it.
 */
package com.galnefen.msu.viewphoto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.GlideImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures (photos_list), swiped one by one from photos_select_index; a tap closes.
 */
public class ViewPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> list = getIntent().getStringArrayListExtra("photos_list");
        // A missing extra becomes an empty list, so the adapter never sees null and the pager
        // simply shows no pages.
        final List<String> photos = list != null ? list : new ArrayList<String>();
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is made for each requested page; the pager keeps only pages near
                // the current one and hands the rest to destroyItem.
                GlideImageView image = new GlideImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.loadImageUrl(photos.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                // The view itself is returned as the page key, which is why isViewFromObject can
                // compare by identity.
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Set after the adapter so the index applies to real pages; ViewPager clamps it, so index
        // 7 with 3 photos opens the third.
        pager.setCurrentItem(getIntent().getIntExtra("photos_select_index", 0));
        setContentView(pager);
    }
}
