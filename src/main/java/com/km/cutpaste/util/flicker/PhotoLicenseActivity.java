/*
 * Shows, without a title bar, a web page whose URL comes from the launching intent, in a WebView
 * with JavaScript enabled, and provides a close handler that finishes the activity.
 */
package com.km.cutpaste.util.flicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.km.multiphoto.camera.R;

public class PhotoLicenseActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_photo_license);

        webView = (WebView) (findViewById(R.id.webview_license));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The URL is read from the "license" extra; if the extra is missing, nothing is loaded and
        // the WebView stays blank.
        String url = getIntent().getStringExtra("license");
        if (url != null) {
            webView.loadUrl(url);
        }

    }

    /**
     * Takes a View so a layout can bind it as a click handler.
     */
    public void onClickClose(View v) {
        finish();
    }
}
