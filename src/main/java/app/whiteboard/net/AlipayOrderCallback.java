/*
 * Keeps the inherited loading and network-error handling, but on success posts the order string to
 * payResult instead of sending the bean to orderResult.
 */
package app.whiteboard.net;

import android.text.TextUtils;
import android.view.Gravity;

import app.util.CommonUtils;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.velvovan.xiaoheiwhiteboard.model.VipCenterModel;

import okhttp3.Response;

/**
 * 支付宝下单结果: 成功的订单串交给 payResult 发起支付; 其余与微信下单相同
 */
public class AlipayOrderCallback extends WeChatOrderCallback {

    public AlipayOrderCallback(VipCenterModel model) {
        super(model);
    }

    @Override
    public void onSuccess(Response response, Object o) {
        // This response is a ResultBean whose data element holds the order string.
        ResultBean bean = (ResultBean) o;
        if (bean.getIssucc()) {
            // LiveData.setValue must run on the main thread.
            model.payResult.setValue(bean.getData().getAsString());
        } else {
            CommonUtils.showToastWithGravity(TextUtils.isEmpty(bean.getMsg()) ? bean.getCode() : bean.getMsg(), Gravity.BOTTOM);
        }
    }
}
