/*
 * Handles a WeChat order request. Loading turns on before the request and off after it. A
 * successful order bean goes to orderResult for the payment step; a failed result or network error
 * shows a bottom toast.
 */
package app.whiteboard.net;

import android.text.TextUtils;
import android.view.Gravity;

import app.sdk.core.lib.callback.NetCallback;
import app.util.CommonUtils;

import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.velvovan.xiaoheiwhiteboard.model.VipCenterModel;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信下单结果: 成功的订单交给 orderResult 发起支付
 */
public class WeChatOrderCallback extends NetCallback {
    /**
     * Model whose orderResult and payResult receive orders; the Alipay subclass reuses it.
     */
    public VipCenterModel model;

    public WeChatOrderCallback(VipCenterModel model) {
        this.model = model;
    }

    @Override
    public void onBefore() {
        // Loading is set through a static helper on VipCenterModel, with the model passed in.
        VipCenterModel.setLoading(model, true);
    }

    @Override
    public void onComplete() {
        // The result handlers below do not touch loading; it ends here.
        VipCenterModel.setLoading(model, false);
    }

    @Override
    public void onSuccess(Response response, Object o) {
        OdResultBean bean = (OdResultBean) o;
        if (bean.getIssucc()) {
            model.orderResult.setValue(bean);
        } else {
            // Falls back to the result code when the message is empty.
            CommonUtils.showToastWithGravity(TextUtils.isEmpty(bean.getMsg()) ? bean.getCode() : bean.getMsg(), Gravity.BOTTOM);
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
    }

    @Override
    public void onError(Response response, int code, Exception e) {
        CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
    }
}
