/*
 * Reports puzzle save results on the UI thread. Each result closes the activity's loading dialog
 * and toasts either the saved file path or the error text.
 */
package app.whiteboard.ui.listener;

import app.util.CommonUtils;
import app.whiteboard.ui.dialog.LoadingDialog;

import android.view.Gravity;

import com.velvovan.xiaoheiwhiteboard.ui.activity.PuzzleActivity;

import java.io.File;

/**
 * 拼图保存结果：回到主线程关闭加载框，告诉用户文件位置或错误。
 */
public class SaveCallback implements app.doodle.board.core.callback.SaveCallback {
    public PuzzleActivity activity;
    public File file;

    public SaveCallback(PuzzleActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess() {
        // The result can arrive on any thread, while dismissing dialogs and showing toasts need
        // the main thread.
        activity.runOnUiThread(() -> {
            dismissLoading();
            CommonUtils.showToastWithGravity("已保存到：" + file.getAbsolutePath(), Gravity.BOTTOM);
        });
    }

    @Override
    public void onError(String msg) {
        activity.runOnUiThread(() -> {
            dismissLoading();
            CommonUtils.showToastWithGravity("保存失败：" + msg, Gravity.BOTTOM);
        });
    }

    public void dismissLoading() {
        // Null when no loading dialog exists, in which case nothing is dismissed.
        LoadingDialog dialog = PuzzleActivity.getLoadingDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
