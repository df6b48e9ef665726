/*
 * Wraps a confirm dialog. The Builder only stores the activity, message and action, and show
 * builds and displays a new AlertDialog on each call.
 */
package lib.app.ui.widget.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 提示对话框：一段消息，取消 / 确定两个按钮，确定时执行 onConfirm
 */
public class MessageDialog {

    public static class Builder {
        public final Activity activity;
        public final String message;
        public final Runnable onConfirm;

        public Builder(Activity activity, String message, Runnable onConfirm) {
            this.activity = activity;
            this.message = message;
            this.onConfirm = onConfirm;
        }

        public void show() {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                    .show();
        }
    }
}
