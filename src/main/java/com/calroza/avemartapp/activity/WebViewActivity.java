/*
 * Opens one of four fixed web pages in a WebView, chosen by the exact "title" extra, which is also
 * shown as the page heading. "View Order" adds the "orderID" extra to the order URL as the orderid
 * query value. Any other title leaves the WebView without a page, and the back bar closes the
 * activity.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroza.avemartapp.R;

public class WebViewActivity extends AppCompatActivity {
    private String oID, title, url;
    private LinearLayout back_on_web_view;
    private WebView browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        TextView title_on_web = findViewById(R.id.title_on_web);
        title_on_web.setText(title);

        browser = findViewById(R.id.web_view);
        // The comparisons are exact and case-sensitive, so "about us" would match no branch.
        if (title.equals("View Order")) {
            oID = intent.getStringExtra("orderID");
            // For orderID "42" this loads view_order.php?orderid=42.
            url = "https://www.shop.example/apps/view_order.php?orderid=" + oID;
            browser.loadUrl(url);
        }
        else if (title.equals("About Us")) {
            url = "https://www.shop.example/apps/about/";
            browser.loadUrl(url);
        }
        else if (title.equals("Contact Us")) {
            url = "https://www.shop.example/apps/contact/";
            browser.loadUrl(url);
        }
        else if (title.equals("Pickup Point")) {
            url = "https://www.shop.example/apps/pickup/";
            browser.loadUrl(url);
        }

        back_on_web_view = findViewById(R.id.back_on_web_view);
        back_on_web_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
