/*
 * Builds each page afresh when the pager asks for it: instantiateItem creates an ImageView, adds
 * it to the container and returns that view as the page's key, isViewFromObject matches by
 * identity, and destroyItem removes it again.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;

import java.util.List;

/**
 * One page a picture: each image URL of the list loaded whole into a page of the pager.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> imageList;

    public ViewPagerAdapter(Activity activity, List<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // blur_image is shown as a thumbnail until the picture at the URL has loaded.
        Glide.with(activity).load(imageList.get(position)).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
