/*
 * Handles payment results. Success asks the view model to query the update status again; failure
 * and cancellation show different toasts.
 */
package app.whiteboard.ui.listener;

import android.view.Gravity;

import app.util.CommonUtils;

import com.tsy.sdk.pay.weixin.WXPay;
import com.velvovan.xiaoheiwhiteboard.ui.activity.VipCenterActivity;

/**
 * 微信支付结果: 成功后查询会员状态, 否则提示
 */
public class WeChatPayCallback implements WXPay.WXPayResultCallBack {
    public VipCenterActivity activity;

    public WeChatPayCallback(VipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.viewModel.queryUpdate();
    }

    @Override
    public void onError(int errorCode) {
        // errorCode is ignored; every failure shows the same text.
        CommonUtils.showToastWithGravity("支付失败", Gravity.BOTTOM);
    }

    @Override
    public void onCancel() {
        CommonUtils.showToastWithGravity("支付未完成", Gravity.BOTTOM);
    }
}
