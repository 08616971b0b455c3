package com.renlano.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.renlano.R;
import com.renlano.databinding.ActivityWebViewBinding;

/**
 * Shows a web page (terms, FAQ, help, shop) inside the app. The page address comes in the "url" extra.
 */
public class WebViewActivity extends BaseActivity {

    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        // A plain WebViewClient keeps links loading in this view instead of handing them to a
        // browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
