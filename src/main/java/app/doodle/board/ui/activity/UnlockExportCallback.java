/*
 * Ties the unlock ad to saving: the save into dir starts only when the ad closes, the ad appearing
 * does nothing, and an ad error shows a toast instead of saving.
 */
package app.doodle.board.ui.activity;

import android.view.Gravity;

import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;

import java.io.File;

import app.util.CommonUtils;
import lib.app.ad.core.AdManager;

/**
 * 解锁导出的广告：广告关闭后保存到 dir；出错时告诉用户
 */
public class UnlockExportCallback implements AdManager.AdListener {
    public final DoodleActivity activity;
    public final File dir;

    public UnlockExportCallback(DoodleActivity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /**
     * Nothing needs to happen when the ad appears.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
        DoodleActivity.startSave(activity, dir);
    }

    @Override
    public void onError(String msg) {
        CommonUtils.showToastWithGravity("广告加载失败：" + msg, Gravity.CENTER);
    }
}
