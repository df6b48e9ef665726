/*
 * Button handlers for the first-use agreement on StartActivity. The dialog is dismissed before the
 * next step.
 */
package app.whiteboard.ui.listener;

import app.whiteboard.ui.dialog.AgreementDialog;
import lib.common.core.util.AppConfig;

import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

/**
 * 使用须知：同意后记录隐私同意并继续启动，不同意则再次提醒
 */
public class FirstUseListener implements AgreementDialog.Listener {
    public final StartActivity activity;

    public FirstUseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AgreementDialog dialog) {
        dialog.dismiss();
        // Dismissed first, so the disagree reminder replaces this dialog.
        StartActivity.showDisagreeDialog(activity);
    }

    @Override
    public void onConfirm(AgreementDialog dialog) {
        dialog.dismiss();
        // Acceptance is saved before readyToLaunch is set and initAndLaunch runs.
        AppConfig.setPrivacyAccepted(activity, true);
        activity.readyToLaunch = true;
        activity.initAndLaunch();
    }
}
