/*
 * Gathers app settings kept in the app_config preferences, plus a few system lookups: the manifest
 * channel, device identifiers, the privacy flag, the OSS token and clipboard copying. The device
 * id is stored in two places, the preferences and a hidden file. getDeviceId prefers the
 * preference and falls back to the file. Every preference accessor goes through getInstance.
 */
package lib.common.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * 应用设置：后台地址、设备标识、隐私同意、OSS 参数
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public SharedPreferences prefs;

    public static AppConfig getInstance() {
        // prefs is reassigned on every call, so CommonUtils.application must be set before the
        // first call.
        instance.prefs = CommonUtils.application.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        return instance;
    }

    // 渠道号，来自清单的 CHANNEL
    public static String getChannel() {
        try {
            ApplicationInfo info = CommonUtils.application.getPackageManager()
                    .getApplicationInfo(CommonUtils.application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle and a missing key both give an empty string.
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 设备的匿名标识（OAID），保存在设置中；本应用没有获取它的服务，未保存时为空
    public static String getAppId() {
        return getInstance().prefs.getString("oaid", "");
    }

    public static String getBackupAppId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 保存在文件里的设备标识，清除设置后仍可找回
    public static String readDeviceId(Context context) {
        try {
            // The whole file content becomes the id; a missing or unreadable file gives an empty
            // string.
            return new String(Files.readAllBytes(deviceIdFile(context).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String generateDeviceId() {
        // A random UUID with its four dashes removed, which gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void saveDeviceId(String deviceId, Context context) {
        try {
            // Overwrites the file. A failed write is only printed, so the id may then exist only
            // in the preferences.
            Files.write(deviceIdFile(context).toPath(), deviceId.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void storeDeviceId(String deviceId) {
        getInstance().prefs.edit().putString("device_id", deviceId).apply();
    }

    // 请求中使用的设备标识
    public static String getDeviceId() {
        String deviceId = getInstance().prefs.getString("device_id", "");
        // An empty preference, for example before storeDeviceId has run, falls back to the file.
        return TextUtils.isEmpty(deviceId) ? readDeviceId(CommonUtils.application) : deviceId;
    }

    public static File deviceIdFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Uses the app's external storage when it is available, otherwise internal storage. The
        // leading dot hides the file from plain listings.
        return new File(dir != null ? dir : context.getFilesDir(), ".device_id");
    }

    public static boolean isPrivacyAccepted(Context context) {
        return getInstance().prefs.getBoolean("privacy_accepted", false);
    }

    public static void setPrivacyAccepted(Context context, boolean accepted) {
        getInstance().prefs.edit().putBoolean("privacy_accepted", accepted).apply();
    }

    public static String getOssToken() {
        try {
            // A missing entry falls back to "{}", which has no token and so gives an empty string;
            // malformed JSON also gives an empty string.
            return new JSONObject(getInstance().prefs.getString("ali_oss_param", "{}")).optString("token");
        } catch (JSONException e) {
            return "";
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) CommonUtils.application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
