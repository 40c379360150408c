package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTest {

    @Test
    public void showsCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.recycler_view_category);
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
    }
}
