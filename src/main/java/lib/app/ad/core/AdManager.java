/*
 * Shows one full-screen ad per call and reports its progress to the listener.
 */
package lib.app.ad.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdManager;

import app.util.CommonUtils;

/**
 * 全屏广告：SDK 启动后通过广告管理器展示，关闭时回调 onClose；SDK 未启动时回调 onError。
 */
public class AdManager {

    public interface AdListener {
        void onShow();

        void onClose();

        void onError(String msg);
    }

    public void show(Activity activity, AdListener listener) {
        TTAdManager manager;
        try {
            // Any RuntimeException raised while getting the manager is passed to onError and ends
            // the call, so nothing is shown.
            manager = CommonUtils.getGetAdManager();
        } catch (RuntimeException e) {
            listener.onError(e.getMessage());
            return;
        }
        manager.showFullScreenAd(activity, listener::onClose);
        // onShow runs as soon as the show request is made, not when an ad event arrives.
        listener.onShow();
    }
}
