/*
 * Supplies the pages of a ViewPager from a list of ScreenItem entries, one page per entry. For
 * each position the pager requests, instantiateItem inflates layout_screen, fills its image, title
 * and description from the matching entry, attaches it to the container and returns the view
 * itself as the page key. Because the key is the view, isViewFromObject is an identity check and
 * destroyItem casts the key back to a View to detach it.
 */
package com.calroza.avemartapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calroza.avemartapp.R;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter{

    Context mContext;
    List<ScreenItem> mListScreen;

    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater layoutInflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, layout params on the layout's root element are not applied; the view
        // is attached to the container by hand below.
        View layoutScreen = layoutInflater.inflate(R.layout.layout_screen,null);

        ImageView imgSlide = layoutScreen.findViewById(R.id.intro_img);
        TextView title = layoutScreen.findViewById(R.id.intro_title);
        TextView description = layoutScreen.findViewById(R.id.intro_description);

        title.setText(mListScreen.get(position).getTitle());
        description.setText(mListScreen.get(position).getDescription());
        imgSlide.setImageResource(mListScreen.get(position).getScreenImg());

        container.addView(layoutScreen);

        return layoutScreen;
    }

    @Override
    public int getCount()
    {
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }
}
