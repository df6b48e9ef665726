/*
 * Builds the current user's profile from MMKV and the account and VIP managers, then publishes it
 * on the "user_info" channel of LiveDataBus. loginByPlatform runs a third-party login through
 * ShareSDK for either WeChat or QQ. It stores the returned identity in MMKV, where publishUserInfo
 * later reads the nickname, and posts it to a server login endpoint. The login callback objects
 * receive this model and the avatar. The loading LiveData tracks progress: it is set true when
 * login starts and false on cancel or error.
 */
package com.velvovan.xiaoheiwhiteboard.model;

import app.base.account.user.UserManager;
import app.whiteboard.core.util.LiveDataBus;
import app.board.core.login.QqLoginCallback;
import app.board.core.login.WechatLoginCallback;
import app.sdk.core.lib.http.NetClient;
import lib.common.core.util.AppConfig;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MyModel extends ViewModel {
    /**
     * Created lazily by setLoading rather than at construction.
     */
    public MutableLiveData<Boolean> loading;

    /**
     * 获取用户信息并发布
     */
    public void publishUserInfo() {
        UserInfo userInfo;
        MMKV kv = MMKV.defaultMMKV();
        // When the MMKV "test" flag is set, a fixed test profile marked as VIP replaces all
        // account data.
        if (kv.decodeBool("test")) {
            userInfo = new UserInfo("测试", "", "永久", true);
        } else {
            String nickname;
            String userId = "";
            // These defaults stay in place for a user who is logged out or not a VIP.
            String expireDate = "您尚未开通会员";
            boolean isVip = false;

            // A non-empty token counts as logged in. The nickname is the one onComplete stored in
            // MMKV.
            if (!TextUtils.isEmpty(UserManager.getToken())) {
                nickname = kv.decodeString("nickname");
                userId = UserManager.getUserId();

                isVip = VipManager.getInstance().isVip();
                // The expiry date is read only for a VIP, so a non-VIP keeps the default text.
                if (isVip) {
                    expireDate = VipManager.getInstance().getVipExpireDate().getTime();
                }
            } else {
                nickname = "未登录";
            }
            userInfo = new UserInfo(nickname, userId, expireDate, isVip);
        }
        // Observers of "user_info" get the new profile. setValue requires the main thread.
        LiveDataBus.Holder.INSTANCE.with("user_info").setValue(userInfo);
    }

    public final void loginByPlatform(final boolean wechat) {
        // Set before the platform is contacted, so the UI shows progress for the whole
        // authorization.
        setLoading(true);

        Platform platform;
        if (wechat) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else {
            platform = ShareSDK.getPlatform(QQ.NAME);
        }

        // Drops any existing authorization so the platform goes through authorization again and
        // returns fresh user data.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                // ShareSDK callbacks may arrive off the main thread, and setLoading uses setValue,
                // so the work is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    CommonUtils.showBottomToast("取消登录");
                    setLoading(false);
                });
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                PlatformDb db = platform.getDb();
                String userId = db.getUserId();
                String nickname = db.getUserName();
                String gender = db.getUserGender();
                String avatar = db.getUserIcon();

                MMKV kv = MMKV.defaultMMKV();
                // Records which platform was used: 1 for WeChat, 2 for QQ. It is stored together
                // with the platform user id and nickname.
                kv.encode("platform", wechat ? 1 : 2);
                kv.encode("open_id", userId);
                kv.encode("nickname", nickname);

                if (wechat) {
                    NetClient client = NetClient.getInstance();
                    WechatLoginCallback callback = new WechatLoginCallback(MyModel.this, avatar);
                    client.messageDigest.digest();
                    // The WeChat endpoint is built from the client's baseUrl. Both branches send
                    // the same login parameters built from the platform identity, with the tag
                    // "default".
                    client.post(client.baseUrl + "pub_wechat_login",
                            UserManager.buildLoginParams(userId, nickname, gender, avatar),
                            callback, "default");
                } else {
                    Map<String, String> params = UserManager.buildLoginParams(userId, nickname, gender, avatar);
                    // The QQ endpoint is built from the "common_url" preference, with a fixed
                    // fallback when the preference is missing.
                    String url = AppConfig.getInstance().prefs.getString("common_url", "http://api.example/app/") + "pub_qq_login";
                    NetClient.getInstance().post(url, params,
                            new QqLoginCallback(MyModel.this, avatar), "default");
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // An error only clears loading. Unlike a cancel, it shows no message.
                new Handler(Looper.getMainLooper()).post(() -> setLoading(false));
            }
        });
        // Starts authorization and the user-info request. Results arrive through the listener set
        // above.
        platform.showUser(null);
    }

    public final void setLoading(boolean loading) {
        if (this.loading == null) {
            this.loading = new MutableLiveData<>();
        }
        this.loading.setValue(loading);
    }
}
