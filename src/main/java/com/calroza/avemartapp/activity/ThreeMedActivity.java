package com.calroza.avemartapp.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroza.avemartapp.R;

/**
 * Shows the page of a tapped ThreeMedAdapter banner, from the "url" extra.
 */
public class ThreeMedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_med);

        WebView browser = findViewById(R.id.three_med_web_view);
        browser.loadUrl(getIntent().getStringExtra("url"));
    }
}
