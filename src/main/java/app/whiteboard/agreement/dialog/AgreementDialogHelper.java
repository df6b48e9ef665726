/*
 * Tells the user that VIP skips ads, calls onSuccess as soon as the dialog is up, and calls
 * onClose when it is dismissed. onError is not called here.
 */
package app.whiteboard.agreement.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 广告不可用时的提示弹窗：显示后 onSuccess，关闭后 onClose。
 */
public class AgreementDialogHelper {

    public interface Callback {
        void onError(String msg);

        void onClose();

        void onSuccess();
    }

    public void show(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("开通会员后可直接新建画板，无需观看广告")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> callback.onClose())
                .show();
        // Runs right after show() returns, before the user closes the dialog.
        callback.onSuccess();
    }
}
