package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * 权限相关的判断与申请
 */
public class PermissionHelper {

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the op code from the named AppOpsManager field, falling back to the given code, and asks the
     * hidden checkOpNoThrow. An op the system cannot check counts as allowed.
     */
    public static boolean checkOp(Context context, String opName, int opCode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = opCode;
            try {
                op = AppOpsManager.class.getDeclaredField(opName).getInt(null);
            } catch (NoSuchFieldException ignored) {
            }
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (int) checkOp.invoke(appOps, op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    public static Uri getPackageUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }

    /**
     * With every permission granted the action runs at once. Otherwise the reason is shown first:
     * agreeing requests the permissions with request code 101, for the activity's result handler to go
     * on; refusing says that the permission was not given.
     */
    public static void requestPermission(Activity activity, String[] permissions, String message, Runnable granted) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= isPermissionGranted(activity, permission);
        }
        if (allGranted) {
            granted.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> CommonUtils.showToastWithGravity("权限获取失败", Gravity.BOTTOM))
                .setPositiveButton("同意", (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, 101))
                .show();
    }
}
