/*
 * Image pager screen. onCreate reads the URL list once and shares it between the adapter and the
 * page listener. The adapter builds one PhotoViewerFragment per page, carrying that page's URL as
 * imgUrl. The page listener rewrites the counter on every page change, and the start page is set
 * from the position extra.
 */
package com.welnodor.sdk.newslib.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnodor.sdk.newslib.R;

import java.util.List;

import unnamed.PhotoViewerFragment;

/**
 * Pages through an article's images, one PhotoViewerFragment each, starting at "position" of the
 * "mImageUrls" extra; the counter shows the page as n/total.
 */
public class ImageViewPagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        // The extra must be present, because getCount and getItem read this list directly.
        final List<String> imageUrls = getIntent().getStringArrayListExtra("mImageUrls");
        final TextView indicator = findViewById(R.id.tv_image_indicator);
        ViewPager viewPager = findViewById(R.id.vp_images);
        // FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem runs only the first time a page is needed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PhotoViewerFragment fragment = new PhotoViewerFragment();
                Bundle args = new Bundle();
                args.putString("imgUrl", imageUrls.get(position));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so page 0 of 5 shows 1/5.
                indicator.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        // A negative position becomes 0.
        int position = Math.max(0, getIntent().getIntExtra("position", 0));
        // The counter is set here directly because setCurrentItem does not fire onPageSelected
        // when the item is already current, as with position 0 on a new pager.
        indicator.setText((position + 1) + "/" + imageUrls.size());
        viewPager.setCurrentItem(position);
    }
}
