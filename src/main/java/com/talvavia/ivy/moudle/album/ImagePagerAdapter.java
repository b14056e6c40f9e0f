/*
 * Feeds a ViewPager from a list of image URLs. Each page is a new ImageView loaded through
 * AvatarLoader, added to the container and used itself as the page key. The same click listener is
 * set on every page.
 */
package com.talvavia.ivy.moudle.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import base.common.core.util.image.AvatarLoader;

import com.talvavia.ivy.R;

import java.util.List;

/**
 * One full-screen picture per page; a tap on it goes to the listener.
 */
class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    private final View.OnClickListener listener;

    ImagePagerAdapter(Context context, List<String> urls, View.OnClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page matches a view only when they are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(listener);
        AvatarLoader.load(urls.get(position), imageView, R.drawable.img_holder);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the very view that instantiateItem returned, because object is that view.
        container.removeView((View) object);
    }
}
