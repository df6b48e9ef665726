/*
 * Finishes a board save. On success it writes the template and snapshot absolute paths and the
 * current time into the activity's entity and updates its database row on the calling thread. It
 * then switches to the UI thread to dismiss the progress dialog and run the callback, or to close
 * the activity when there is no callback. On failure the row is left unchanged and only a toast is
 * shown.
 */
package app.doodle.board.ui.activity;

import android.view.Gravity;

import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;

import java.io.File;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;
import app.doodle.board.core.callback.SaveCallback;
import app.util.CommonUtils;

/**
 * 画板保存的结果：成功时把模板和快照的路径、时间记到画板行上并更新数据库，
 * 再在主线程关掉进度框，执行回调；没有回调时关闭画板
 */
public class SaveCallbackAdapter implements SaveCallback {
    public final DoodleActivity activity;
    public final File template;
    public final File snapshot;
    public final DoodleActivity.SuccessCallback callback;

    public SaveCallbackAdapter(DoodleActivity activity, File template, File snapshot, DoodleActivity.SuccessCallback callback) {
        this.activity = activity;
        this.template = template;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        DoodleEntity entity = activity.doodleEntity;
        entity.foreground = template.getAbsolutePath();
        entity.image = snapshot.getAbsolutePath();
        entity.updateTime = System.currentTimeMillis();
        // The row is written before the UI hop, so the callback runs after the new paths are
        // stored.
        DaoSession.getInstance().doodleEntityDao.update(entity);
        activity.runOnUiThread(() -> {
            DoodleActivity.getProgressDialog(activity).dismiss();
            if (callback != null) {
                callback.success();
            } else {
                activity.finish();
            }
        });
    }

    @Override
    public void onError(String msg) {
        activity.runOnUiThread(() -> {
            DoodleActivity.getProgressDialog(activity).dismiss();
            CommonUtils.showToastWithGravity("保存失败：" + msg, Gravity.CENTER);
        });
    }
}
