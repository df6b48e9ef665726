// Stand-in for the WeChat pay SDK wrapper (not served by any registry). It answers unpaid (cancel)
// unless a test's own call sets `payer` and that answers true for the order.
package com.tsy.sdk.pay.weixin;

import android.content.Context;

import java.util.function.Predicate;

public class WXPay {
    // 仅测试设置: 收到支付参数 JSON, 返回 true 表示已支付
    public static Predicate<String> payer;
    private static WXPay instance;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }

    public static void init(Context context, String appId) {
        instance = new WXPay();
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        if (payer != null && payer.test(payParam)) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }
}
