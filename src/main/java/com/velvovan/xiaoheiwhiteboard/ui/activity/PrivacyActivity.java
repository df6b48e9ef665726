/*
 * Shows one of four agreement pages in a WebView under a title bar, with the system bars hidden.
 * Callers use start with a type string, which becomes both the title and the key that picks the
 * page URL; the app name is added as a query parameter. A null type leaves the title unset and
 * loads nothing. An unknown type sets the title and settings but also loads nothing. Page loading
 * is passed to a PrivacyChromeClient given this activity.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.whiteboard.core.ui.activity.PrivacyChromeClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.velvovan.xiaoheiwhiteboard.R;

public class PrivacyActivity extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * @param context
     * @param type    页面标题，同时决定加载哪一份协议
     */
    public static void start(Context context, String type) {
        // The type travels as the "type" string extra that onCreate reads.
        Intent starter = new Intent(context, PrivacyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        findViewById(R.id.iv_back_btn).setOnClickListener(view -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);

        progressBar = findViewById(R.id.pb);
        webView = findViewById(R.id.wv);
        webView.setWebChromeClient(new PrivacyChromeClient(this));

        // A missing extra reads as null and skips both the title and the page load.
        String type = getIntent().getStringExtra("type");
        if (type != null) {
            tvTitle.setText(type);
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            // LOAD_NO_CACHE makes every open fetch the page again instead of showing a cached
            // copy.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDefaultTextEncodingName("utf-8");

            // Only an exact match of one of the four titles loads a page; there is no default
            // branch.
            switch (type) {
                case "用户协议":
                    webView.loadUrl("http://privacy.example/user/yhxy.html?appname=" + getString(R.string.app_name));
                    break;
                case "隐私政策":
                    webView.loadUrl("http://privacy.example/docs/xhbb.html?appname=" + getString(R.string.app_name));
                    break;
                case "会员协议":
                    webView.loadUrl("http://privacy.example/docs/vip_service.html?appname=" + getString(R.string.app_name));
                    break;
                case "儿童隐私政策":
                    webView.loadUrl("http://privacy.example/docs/xhbbchild.html?appname=" + getString(R.string.app_name));
                    break;

            }

        }
    }
}
