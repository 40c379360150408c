/*
 * Opens the launcher screen and waits until the best-products list and the slider pager have rows.
 * It then gives images a further 1.5 seconds before walking the visible view tree to print its
 * text and drawing the decor view into a PNG file. It uses ShopTest's setup and waiting helpers,
 * so the shop server is started and Picasso's provider is registered before the activity is built.
 */
package com.calroza.avemartapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroza.avemartapp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command of the README, not a test: opens the launcher screen against the shop server
 * replacement, prints the text that it shows and writes a screenshot to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView best = activity.findViewById(R.id.recycler_view_best_products);
        ViewPager slider = activity.findViewById(R.id.slider_pager);
        waitFor(() -> best.getChildCount() > 0 && slider.getChildCount() > 0);
        // Filled lists do not mean Picasso has drawn their pictures, so 1500 ms more of looper
        // time lets the images arrive before the screenshot.
        long images = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > images);

        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, so only text that is on screen is
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
