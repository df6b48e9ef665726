/*
 * Builds an agreement dialog from the given texts. Both buttons pass the dialog to the listener,
 * which decides whether to dismiss it; the dismiss listener runs whenever the dialog closes.
 */
package app.whiteboard.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 协议对话框：标题、两段内容、拒绝和同意两个按钮；只能通过按钮关闭
 */
public class AgreementDialog extends Dialog {

    public interface Listener {
        void onCancel(AgreementDialog dialog);

        void onConfirm(AgreementDialog dialog);
    }

    public AgreementDialog(Activity activity, String title, String content, String content2, String cancel,
                           String confirm, Listener listener, DialogInterface.OnDismissListener dismissListener) {
        super(activity);
        setContentView(R.layout.dialog_agreement);
        // Back press and outside taps cannot close it, so the user must choose a button.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        ((TextView) findViewById(R.id.dialog_message2)).setText(content2);
        TextView tvCancel = findViewById(R.id.dialog_cancel);
        tvCancel.setText(cancel);
        // The buttons do not dismiss the dialog themselves; the listener has to call dismiss().
        tvCancel.setOnClickListener(v -> listener.onCancel(this));
        TextView tvConfirm = findViewById(R.id.dialog_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(v -> listener.onConfirm(this));
        // Runs on any dismissal, including one the listener triggers.
        setOnDismissListener(dismissListener);
    }
}
