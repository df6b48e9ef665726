/*
 * Reads and writes the logged-in user's token, user id and avatar in the default MMKV store, and
 * builds request parameter maps. getCommonParams is the base that the login and order builders
 * extend, and each call returns a new HashMap. Token and user id are read at call time, so maps
 * built after saveLoginInfo carry the new values.
 */
package app.base.account.user;

import android.content.pm.PackageManager;

import app.util.CommonUtils;
import lib.common.core.util.AppConfig;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录用户：令牌、用户 ID、头像，以及请求公共参数
 */
public class UserManager {

    /**
     * Returns "" rather than null when nothing is saved, so callers can test with isEmpty.
     */
    public static String getToken() {
        return MMKV.defaultMMKV().decodeString("token", "");
    }

    public static String getUserId() {
        return MMKV.defaultMMKV().decodeString("user_id", "");
    }

    public static String getAvatar() {
        return MMKV.defaultMMKV().decodeString("avatar", "");
    }

    /**
     * Saving three empty strings is how a failed login clears the account (see
     * WechatLoginCallback.fail).
     */
    public static void saveLoginInfo(String token, String userId, String avatar) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("token", token);
        kv.encode("user_id", userId);
        kv.encode("avatar", avatar);
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", AppConfig.getDeviceId());
        params.put("app_id", CommonUtils.application.getPackageName());
        // If the package info lookup fails, version is stored as "", so the map always holds a
        // version key.
        try {
            params.put("version", CommonUtils.application.getPackageManager()
                    .getPackageInfo(CommonUtils.application.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        params.put("channel", AppConfig.getChannel());
        params.put("token", getToken());
        params.put("user_id", getUserId());
        return params;
    }

    public static Map<String, String> buildLoginParams(String openId, String nickname, String gender, String avatar) {
        Map<String, String> params = getCommonParams();
        params.put("open_id", openId);
        params.put("nickname", nickname);
        params.put("sex", gender);
        params.put("headimgurl", avatar);
        return params;
    }

    /**
     * The float amount is sent as String.valueOf gives it, e.g. 10f becomes "10.0" and 9.9f
     * becomes "9.9".
     */
    public static Map<String, String> buildOrderParams(int type, int gid, float amount, int payType) {
        Map<String, String> params = getCommonParams();
        params.put("type", String.valueOf(type));
        params.put("gid", String.valueOf(gid));
        params.put("amount", String.valueOf(amount));
        params.put("pway", String.valueOf(payType));
        return params;
    }
}
