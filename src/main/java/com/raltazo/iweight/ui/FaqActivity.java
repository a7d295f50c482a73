/*
 * Shows a help page in a WebView with JavaScript enabled and picks a simplified or traditional
 * Chinese variant from the device locale's country. Back steps through the page history before the
 * screen closes.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

import java.util.Locale;

public class FaqActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The action bar arrow goes through onBackPressed, so it also walks the WebView history
        // first.
        findViewById(R.id.ll_actionbar_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // Only the country is checked: CN selects zh-Hans, HK or TW selects zh-Hant, and any other
        // country loads the page with no language parameter.
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        Log.i("TAG", "FaqActivity onCreate: locale " + locale);
        Log.i("TAG", "FaqActivity onCreate: locale " + locale.getLanguage());
        Log.i("TAG", "FaqActivity onCreate: locale " + locale.getCountry());
        String url = "http://vendor.example/agreement/AiFit/AiFit_FAQ.html";
        if (country.startsWith("CN")) {
            //zh-Hans
            url += "?language=zh-Hans";
        } else if (country.startsWith("HK") || country.startsWith("TW")) {
            //zh-Hant
            url += "?language=zh-Hant";
        }
        Log.i("TAG", "onCreate: url " + url);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history; only when no page is left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
