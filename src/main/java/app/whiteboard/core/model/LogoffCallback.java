/*
 * Handles the account-deletion response. On success it clears the stored nickname and login info
 * and republishes user info. Otherwise, or on a network failure, it shows a bottom toast. Every
 * path ends loading.
 */
package app.whiteboard.core.model;

import android.text.TextUtils;
import android.view.Gravity;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.util.CommonUtils;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.model.MyModel;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 注销账号的结果: 后台删除成功后与退出登录一样清空登录信息
 */
public class LogoffCallback extends NetCallback {
    public MyModel model;

    public LogoffCallback(MyModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(Response response, Object o) {
        ResultBean bean = (ResultBean) o;
        if (bean.getIssucc()) {
            MMKV.defaultMMKV().encode("nickname", "");
            // Login info is cleared before publishUserInfo, so the republished info reflects the
            // logged-out state.
            UserManager.saveLoginInfo("", "", "");
            model.publishUserInfo();
        } else {
            // Falls back to the result code when the message is empty.
            CommonUtils.showToastWithGravity(TextUtils.isEmpty(bean.getMsg()) ? bean.getCode() : bean.getMsg(), Gravity.BOTTOM);
        }
        // Reached on both branches, so loading ends whatever the result.
        model.setLoading(false);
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
