/*
 * Backs a VIP purchase screen with LiveData fields. getGds picks the product to show from
 * VipManager's cached UpdateBean, and falls back to queryUpdate when no product is cached.
 * queryUpdate calls checkUpdate. On a successful response it rebuilds the user profile by the same
 * rules as MyModel.publishUserInfo and publishes it on the "user_info" LiveDataBus channel. On a
 * failed response it shows the server message, and on a network error it shows a fixed toast. The
 * static setLoading lazily creates the loading LiveData and is called from the network callbacks.
 */
package com.velvovan.xiaoheiwhiteboard.model;

import app.base.account.user.UserManager;
import app.whiteboard.core.util.LiveDataBus;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;

import android.text.TextUtils;
import android.view.Gravity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class VipCenterModel extends ViewModel {
    public MutableLiveData<List<Gds>> gdsList;
    public MutableLiveData<Gds> gds;
    public MutableLiveData<OdResultBean> orderResult;
    public MutableLiveData<String> payResult;
    public MutableLiveData<Boolean> loading;

    public MutableLiveData<Gds> getGds() {
        // The LiveData is created once. Later calls return the same instance without reading the
        // cache again.
        if (gds == null) {
            gds = new MutableLiveData<>();

            UpdateBean updateBean = VipManager.getInstance().updateBean;
            List<Gds> gdsList = updateBean != null ? updateBean.getGds() : null;
            // Only the first product is used. For example, a cached list of three products puts
            // index 0 into gds, while a missing or empty list triggers queryUpdate.
            if (gdsList != null && gdsList.size() > 0) {
                gds.setValue(gdsList.get(0));
            } else {
                queryUpdate();
            }
        }
        return gds;
    }

    /**
     * 拉取更新信息并刷新用户信息
     */
    public void queryUpdate() {
        NetClient.getInstance().checkUpdate(new NetCallback() {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
                // An error response and a request failure are handled the same way: a retry toast,
                // then loading cleared.
                VipCenterModel.setLoading(VipCenterModel.this, false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CommonUtils.showToastWithGravity("请检查网络状态后重试", Gravity.BOTTOM);
                VipCenterModel.setLoading(VipCenterModel.this, false);
            }

            @Override
            public void onComplete() {
                CommonUtils.showToastWithGravity("支付成功", Gravity.BOTTOM);
                VipCenterModel.setLoading(VipCenterModel.this, true);
            }

            @Override
            public void onSuccess(Response response, Object o) {
                UpdateBean bean = (UpdateBean) o;
                boolean isVip = false;
                // Cleared before the bean is examined, so every onSuccess outcome ends with
                // loading false.
                VipCenterModel.setLoading(VipCenterModel.this, false);
                if (bean == null) {
                    CommonUtils.showToastWithGravity("update null", Gravity.BOTTOM);
                } else if (bean.getIssucc()) {
                    boolean test = MMKV.defaultMMKV().decodeBool("test");
                    String userId = "";
                    String expireDate = "您尚未开通会员";
                    String nickname;
                    // The test flag overrides the account state, just as in
                    // MyModel.publishUserInfo.
                    if (test) {
                        isVip = true;
                        nickname = "测试";
                        expireDate = "永久";
                    } else if (!TextUtils.isEmpty(UserManager.getToken())) {
                        nickname = MMKV.defaultMMKV().decodeString("nickname");
                        userId = UserManager.getUserId();
                        isVip = VipManager.getInstance().isVip();
                        if (isVip) {
                            expireDate = VipManager.getInstance().getVipExpireDate().getTime();
                        }
                    } else {
                        nickname = "未登录";
                    }
                    LiveDataBus.Holder.INSTANCE.with("user_info").setValue(new UserInfo(nickname, userId, expireDate, isVip));
                } else {
                    String msg = bean.getMsg();
                    String code = bean.getCode();
                    // Falls back to the error code when the server message is null or empty.
                    CommonUtils.showToastWithGravity(TextUtils.isEmpty(msg) ? code : msg, Gravity.BOTTOM);
                }
            }
        });
    }

    /**
     * Static, taking the model explicitly. It creates loading on first use. Because setValue
     * requires the main thread, callers must invoke it there.
     */
    public static void setLoading(VipCenterModel model, boolean loading) {
        if (model.loading == null) {
            model.loading = new MutableLiveData<>();
        }
        model.loading.setValue(loading);
    }
}
