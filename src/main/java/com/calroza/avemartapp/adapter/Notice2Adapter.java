/*
 * Supplies the pages of a ViewPager banner carousel, one full-size image per Notice2Class item.
 * Tapping an image opens that item's URL with an ACTION_VIEW intent. Each page's view is also its
 * own key: instantiateItem adds and returns it, isViewFromObject compares identity, and
 * destroyItem removes it.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.Notice2Class;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Notice2Adapter extends PagerAdapter {
    private Context context;
    private List<Notice2Class> imageUrls;

    public Notice2Adapter(Context context, List<Notice2Class> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // The system inflater is used with no parent, so the page root's layout parameters in
        // item_notice2 are ignored and the ViewPager applies its own.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_notice2,null);
        ImageView imageView = view.findViewById(R.id.imageview2);
        final Notice2Class nc = imageUrls.get(position);

        // Picasso loads the image asynchronously and crops it to fill the page once the view is
        // measured.
        Picasso.get().load(nc.getImage()).fit().centerCrop().into(imageView);

        // FLAG_ACTIVITY_NEW_TASK lets the view intent start from the plain context stored in this
        // adapter.
        imageView.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(nc.getUrl()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });

        ViewPager viewPager = (ViewPager)container;
        // The page is inserted at index 0 of the pager's children; the ViewPager places pages by
        // position, not by child order.
        viewPager.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem returned for this position, which keeps
        // child views from piling up as the user swipes.
        ViewPager viewPager = (ViewPager)container;
        View view = (View)object;
        viewPager.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
