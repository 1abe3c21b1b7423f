/*
 * Shows one of two fixed web pages in a full-screen WebView. openTerms and openPrivacyPolicy each
 * pass their URL to open, which puts it in the intent. initViews loads the URL from that extra,
 * and the back icon closes the screen as the back key does.
 */
package com.almefen.change.sound.changer.free.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;

/**
 * Shows one page of the app's site (terms of use or privacy policy) in a WebView.
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    public static final String TERMS_URL = "https://www.example.com/terms.html";
    public static final String PRIVACY_URL = "https://www.example.com/privacy.html";

    private ImageView backButton;

    public static void openTerms(Context context) {
        open(context, TERMS_URL);
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, PRIVACY_URL);
    }

    /**
     * Private, so within this class the two named openers are the only way to pick the page.
     */
    private static void open(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.iv_back);
        WebView webView = findViewById(R.id.web_view);
        // Links on the page open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads whatever URL the starting intent carried, one of TERMS_URL or PRIVACY_URL when
        // started through this class.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
