/*
 * Supplies ViewPager pages, one per Notice2Class item, each showing the item's image. Tapping a
 * page's image opens ThreeMedActivity with the item's url as an extra. instantiateItem inflates
 * the three_med layout, loads the image, wires the click and adds the page to the pager.
 * destroyItem removes the page. The page view doubles as its key, so isViewFromObject compares by
 * identity.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.activity.ThreeMedActivity;
import com.calroza.avemartapp.classs.Notice2Class;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThreeMedAdapter extends PagerAdapter {
    private Context context;

    private List<Notice2Class> imageUrls;


    public ThreeMedAdapter(Context context, List<Notice2Class> imageUrls) {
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
        // applied. The page is attached by addView below.
        View view = layoutInflater.inflate(R.layout.three_med, null);
        ImageView imageView = view.findViewById(R.id.imageviewThreeMed);

        // The lambda below captures this local variable, so each page's click opens the URL of its
        // own item. It does not use whatever position was bound last.
        Notice2Class uploadCurrent = imageUrls.get(position);
        Picasso.get().load(uploadCurrent.getImage())
                .fit()
                .centerCrop()
                .into(imageView);

        imageView.setOnClickListener(v -> {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws. With the flag set, the call works whatever kind of
            // context was passed in.
            Intent intent =new Intent(context.getApplicationContext(), ThreeMedActivity.class);
            // The url string goes under the extra key "url" exactly as stored in the item, with no
            // checking.
            intent.putExtra("url",uploadCurrent.getUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        // The cast ties this adapter to ViewPager. Any other container throws ClassCastException.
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
