/*
 * Inherits WeChatPayCallback's success, error, and cancel handling while also serving as the
 * Alipay result callback.
 */
package app.whiteboard.ui.listener;

import com.tsy.sdk.pay.alipay.Alipay;
import com.velvovan.xiaoheiwhiteboard.ui.activity.VipCenterActivity;

/**
 * 支付宝支付结果: 与微信支付的处理相同
 */
public class AlipayCallback extends WeChatPayCallback implements Alipay.AlipayResultCallBack {

    public AlipayCallback(VipCenterActivity activity) {
        super(activity);
    }
}
