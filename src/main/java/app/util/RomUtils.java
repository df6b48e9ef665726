package app.util;

import android.os.Build;

/**
 * 系统 ROM 的判断
 */
public class RomUtils {

    public static boolean isAppOpsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * These vendors' systems restrict some ops beyond the runtime permissions.
     */
    public static boolean isAppOpsRestricted() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("xiaomi") || manufacturer.contains("oppo") || manufacturer.contains("vivo");
    }

    /**
     * Only MIUI's app details screen reads a permission list.
     */
    public static boolean isPermissionListSupported() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }
}
