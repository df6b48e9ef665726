/*
 * Handles the device-registration response that precedes first login. Success clears the
 * first-register flag and continues to platform login with the chosen platform. A failed result or
 * network error shows a toast and ends loading.
 */
package app.whiteboard.core.model;

import android.text.TextUtils;
import android.view.Gravity;

import app.sdk.core.lib.callback.NetCallback;
import app.util.CommonUtils;
import lib.common.core.util.AppConfig;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.velvovan.xiaoheiwhiteboard.model.MyModel;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 首次登录前的设备注册: 成功后清除首次注册标记并继续平台登录
 */
public class RegisterCallback extends NetCallback {
    public MyModel model;
    /**
     * Platform choice, forwarded unchanged to loginByPlatform.
     */
    public boolean wechat;

    public RegisterCallback(MyModel model, boolean wechat) {
        this.model = model;
        this.wechat = wechat;
    }

    @Override
    public void onSuccess(Response response, Object o) {
        ResultBean bean = (ResultBean) o;
        if (bean.getIssucc()) {
            // Cleared only on success, so a failed registration leaves the flag set. apply()
            // writes asynchronously.
            AppConfig.getInstance().prefs.edit().putBoolean("geetol_first_register", false).apply();
            model.loginByPlatform(wechat);
        } else {
            CommonUtils.showToastWithGravity(TextUtils.isEmpty(bean.getMsg()) ? bean.getCode() : bean.getMsg(), Gravity.BOTTOM);
            // Loading ends here only on failure. On success it stays on while loginByPlatform
            // continues.
            model.setLoading(false);
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
        model.setLoading(false);
    }

    @Override
    public void onError(Response response, int code, Exception e) {
        CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
        model.setLoading(false);
    }
}
