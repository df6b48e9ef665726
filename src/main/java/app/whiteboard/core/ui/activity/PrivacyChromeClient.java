/*
 * Mirrors WebView load progress onto the activity's progress bar.
 */
package app.whiteboard.core.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvovan.xiaoheiwhiteboard.ui.activity.PrivacyActivity;

/**
 * 协议页面的加载进度：进度条跟随页面，加载完 (100) 后隐藏
 */
public class PrivacyChromeClient extends WebChromeClient {
    public final PrivacyActivity activity;

    public PrivacyChromeClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 100 hides the bar. Any lower value, such as 40, shows the bar and sets it to that value,
        // so a later reload makes it visible again.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
