/*
 * Supplies ViewPager pages built from a list of image URLs. instantiateItem inflates item_slider,
 * loads the URL for that position into the page's ImageView with Picasso, and adds the page to the
 * pager. destroyItem removes the page again. The inflated view itself is returned as the page's
 * key, so isViewFromObject only has to compare by identity.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroza.avemartapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private Context context;

    private List<String> imageUrls;


    public SliderAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with no parent, so the root's layout_* attributes are not
        // applied. The view is attached to the pager by addView below.
        View view = layoutInflater.inflate(R.layout.item_slider, null);
        TextView textView = view.findViewById(R.id.textView);
        ImageView imageView = view.findViewById(R.id.imageview);

        // fit() waits until the ImageView has been measured, then centerCrop fills it and crops
        // the overflow. No placeholder is set, so the page stays blank until the image loads.
        Picasso.get().load(imageUrls.get(position))
                .fit()
                .centerCrop()
                .into(imageView);

        // The cast means this adapter only works as the adapter of a ViewPager. Any other
        // container throws ClassCastException.
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
