/*
 * The reminder shown after a refusal. Confirming still accepts through FirstUseListener;
 * cancelling here dismisses and finishes StartActivity.
 */
package app.whiteboard.ui.listener;

import app.whiteboard.ui.dialog.AgreementDialog;

import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

/**
 * 不同意后的提醒：退出应用，或同意并继续
 */
public class DisagreeListener extends FirstUseListener {

    public DisagreeListener(StartActivity activity) {
        super(activity);
    }

    @Override
    public void onCancel(AgreementDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
