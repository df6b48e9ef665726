package lib.app.ad.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 全屏广告：SDK 启动后通过广告管理器展示，关闭时回调 onClose。
 */
public class AdManager {

    public interface AdListener {
        void onShow();

        void onClose();

        void onError(String msg);
    }

    public void show(Activity activity, AdListener listener) {
        TTAdSdk.getAdManager().showFullScreenAd(activity, listener::onClose);
        listener.onShow();
    }
}
