/*
 * Shows a fixed web page in the layout's WebView and uses the layout's Toolbar as the action bar.
 */
package com.beldenia.app.notesinnotification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

public class change_log extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_log);
        final WebView changeLogWebView = findViewById(R.id.webView1);
        String url = "https://www.notekeeper.example";
        changeLogWebView.loadUrl(url);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }
}
