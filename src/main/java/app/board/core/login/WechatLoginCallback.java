/*
 * Handles the backend's login reply. A reply that carries a token saves the token, the user id and
 * the avatar given at construction, then calls NetClient.checkUpdate and publishes user info once
 * that call ends in any way. A missing token, a network failure or an error response goes to fail
 * instead, which clears the saved login and shows a toast. Both paths end with
 * model.setLoading(false).
 */
package app.board.core.login;

import android.text.TextUtils;
import android.view.Gravity;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import app.util.CommonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.velvovan.xiaoheiwhiteboard.model.MyModel;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台登录的结果: 拿到 token 后保存登录信息, 再查询会员状态并发布用户信息
 */
public class WechatLoginCallback extends NetCallback {
    public MyModel model;
    public String avatar;

    public WechatLoginCallback(MyModel model, String avatar) {
        this.model = model;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(Response response, Object o) {
        ResultBean bean = (ResultBean) o;
        String token = "";
        String userId = "";
        JsonElement data = bean.getData();
        // Token and user id are read only when issucc is true and data is a JSON object; otherwise
        // token stays "" and the branch below fails.
        if (bean.getIssucc() && data != null && data.isJsonObject()) {
            JsonObject obj = data.getAsJsonObject();
            token = obj.has("token") ? obj.get("token").getAsString() : "";
            userId = obj.has("user_id") ? obj.get("user_id").getAsString() : "";
        }
        if (TextUtils.isEmpty(token)) {
            // A success flag without a token shows the generic message; a failed reply shows the
            // server's msg when there is one, e.g. issucc=false with msg "x" shows "x".
            String msg = bean.getIssucc() || TextUtils.isEmpty(bean.getMsg()) ? "登录失败" : bean.getMsg();
            fail(msg);
            return;
        }
        // The avatar comes from the constructor, not from the server reply.
        UserManager.saveLoginInfo(token, userId, avatar);
        // 会员状态随账号变化, 查询后再发布
        NetClient.getInstance().checkUpdate(new NetCallback() {
            @Override
            public void onSuccess(Response response, Object o) {
                done();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                done();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                done();
            }
        });
    }

    @Override
    public void onFailure(Request request, Exception e) {
        fail("请检查网络状态后重试");
    }

    @Override
    public void onError(Response response, int code, Exception e) {
        fail("请检查网络状态后重试");
    }

    /**
     * Publishes user info before turning loading off.
     */
    public void done() {
        model.publishUserInfo();
        model.setLoading(false);
    }

    // 登录失败: 保持未登录
    public void fail(String msg) {
        // Clearing all three keys overwrites any earlier login, so publishUserInfo sees an empty
        // token.
        UserManager.saveLoginInfo("", "", "");
        model.publishUserInfo();
        model.setLoading(false);
        CommonUtils.showToastWithGravity(msg, Gravity.BOTTOM);
    }
}
