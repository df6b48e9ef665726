/*
 * Routes taps on home-screen doodle cells. A null entity is the add cell. In edit mode the tapped
 * doodle is deleted from the database and the list reloads; otherwise the doodle opens in
 * DoodleActivity by id. Adding depends on ad allowance, login, and whether the ad SDK has started.
 */
package app.whiteboard.core.ui.activity;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;
import app.util.CommonUtils;

import android.content.Intent;

import com.velvovan.xiaoheiwhiteboard.ui.activity.AdActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.adapter.DoodleAdapter;

/**
 * 首页画板的点击：打开、删除（编辑模式）、新建（末尾的 null 格子）。
 */
public class MainDoodleListener implements DoodleAdapter.ItemListener {
    public MainActivity activity;

    public MainDoodleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(DoodleEntity entity) {
        if (entity == null) {
            addDoodle();
        } else if (activity.adapter.editMode) {
            // Delete first, then refresh, so the reloaded entities no longer include the removed
            // one.
            DaoSession.getInstance().doodleEntityDao.delete(entity);
            activity.model.refreshEntities();
        } else {
            Intent intent = new Intent(activity, DoodleActivity.class);
            // The doodle is identified only by its id under "doodle_id".
            intent.putExtra("doodle_id", entity.id);
            activity.startActivity(intent);
        }
    }

    public void addDoodle() {
        // 会员或试用直接新建；未登录提示登录
        if (CommonUtils.isAdAllowed()) {
            activity.model.addDefaultEntity();
        } else if (activity.ensureLoggedIn()) {
            // 已登录无会员：看完广告再新建。广告 SDK 未启动（启动页对会员跳过了它）时用弹窗
            if (CommonUtils.startFlag) {
                // The activity receives the ad screen's result under request code 100.
                activity.startActivityForResult(new Intent(activity, AdActivity.class), 100);
            } else {
                activity.showAgreementDialog();
            }
        }
    }
}
