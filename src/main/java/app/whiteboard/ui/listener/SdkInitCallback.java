/*
 * Once the ad SDK reports success, asks the start activity to launch with a delay value of 500.
 */
package app.whiteboard.ui.listener;

import app.doodle.ad.config.AdConfig;

import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

/**
 * 广告 SDK 启动后打开首页
 */
public class SdkInitCallback implements AdConfig {
    public final StartActivity activity;

    public SdkInitCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.launchAfter(500);
    }
}
