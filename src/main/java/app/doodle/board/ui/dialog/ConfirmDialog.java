/*
 * Builds a two-button dialog from the given title, message and button labels in the constructor.
 * Each button dismisses the dialog and then runs its action if one was given, and a null action
 * just closes. The optional onDismiss runs on any dismissal, including after either button, so it
 * should not repeat work done by the button actions.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 确认框：取消和确定各自关闭对话框后执行对应的动作
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                         Runnable onCancel, Runnable onConfirm, Runnable onDismiss) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView cancel = findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onCancel != null) onCancel.run();
        });
        TextView confirm = findViewById(R.id.dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirm != null) onConfirm.run();
        });
        if (onDismiss != null) {
            setOnDismissListener(dialog -> onDismiss.run());
        }
    }
}
