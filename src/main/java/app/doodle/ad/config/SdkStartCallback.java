package app.doodle.ad.config;

import android.util.Log;

import app.util.CommonUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Marks the ad SDK as started and hands on to the waiting AdConfig.
 */
public class SdkStartCallback implements TTAdSdk.Callback {

    @Override
    public void success() {
        CommonUtils.initFlag = true;
        CommonUtils.startFlag = true;
        if (CommonUtils.adConfig != null) {
            CommonUtils.adConfig.onSuccess();
        }
    }

    @Override
    public void fail(int code, String msg) {
        Log.e("SdkStartCallback", "fail: " + code + " " + msg);
    }
}
