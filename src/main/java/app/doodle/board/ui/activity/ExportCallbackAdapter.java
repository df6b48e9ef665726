/*
 * Receives the end of an image export, possibly on a worker thread, and moves both outcomes onto
 * the UI thread, where it first dismisses the activity's progress dialog. On success it opens a
 * confirm dialog that shows the file's absolute path, and its second button shares that path. On
 * failure it shows a centered toast with the message.
 */
package app.doodle.board.ui.activity;

import android.view.Gravity;

import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;

import java.io.File;

import app.doodle.board.core.callback.SaveCallback;
import app.doodle.board.ui.dialog.ConfirmDialog;
import app.util.CommonUtils;

/**
 * 导出的结果：在主线程关掉进度框，告诉用户文件的位置，并可分享
 */
public class ExportCallbackAdapter implements SaveCallback {
    public final DoodleActivity activity;
    public final File file;

    public ExportCallbackAdapter(DoodleActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(() -> {
            DoodleActivity.getProgressDialog(activity).dismiss();
            new ConfirmDialog(activity, "保存成功", "图片已保存到：" + file.getAbsolutePath(),
                    "关闭", "分享", null,
                    () -> DoodleActivity.shareImage(activity, file.getAbsolutePath()), null).show();
        });
    }

    @Override
    public void onError(String msg) {
        activity.runOnUiThread(() -> {
            DoodleActivity.getProgressDialog(activity).dismiss();
            CommonUtils.showToastWithGravity("导出失败：" + msg, Gravity.CENTER);
        });
    }
}
