// Stand-in for the Alipay SDK wrapper (not served by any registry). It answers unpaid (cancel)
// unless a test's own call sets `payer` and that answers true for the order string.
package com.tsy.sdk.pay.alipay;

import android.app.Activity;

import java.util.function.Predicate;

public class Alipay {
    // 仅测试设置: 收到订单串, 返回 true 表示已支付
    public static Predicate<String> payer;
    public String params;
    public AlipayResultCallBack callback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }

    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        this.params = params;
        this.callback = callback;
    }

    public void doPay() {
        if (payer != null && payer.test(params)) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }
}
