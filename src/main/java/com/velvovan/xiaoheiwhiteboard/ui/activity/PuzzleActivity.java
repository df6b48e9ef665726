/*
 * Lists every saved doodle that has an image in a three-column grid and lets the user stitch the
 * selected pages into one PNG. The entity list is loaded once into the PuzzleModel LiveData, and
 * its observer, refreshPages, fills the adapter. Tapping complete passes login, VIP and page-count
 * gates, asks for a column count, then checks storage permission. saveWithColumns stores that
 * count in columnCount so the permission result callback can reuse it with adapter.pages.
 * composeAndSave draws the pages into a grid bitmap on the IO executor and hands it to
 * CommonUtils.saveBitmap with a SaveCallback.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;
import app.doodle.board.common.AppPaths;
import app.doodle.board.common.ExecutorDispatcher;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;
import app.util.PermissionConstants;
import app.util.PermissionHelper;
import app.whiteboard.common.image.WatermarkPainter;
import app.whiteboard.ui.dialog.CountDialog;
import app.whiteboard.ui.dialog.LoadingDialog;
import app.whiteboard.ui.dialog.VipDialog;
import app.whiteboard.ui.listener.SaveCallback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.databinding.ActivityPuzzleBinding;
import com.velvovan.xiaoheiwhiteboard.model.PuzzleModel;
import com.velvovan.xiaoheiwhiteboard.ui.adapter.PuzzleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuzzleActivity extends AppCompatActivity {

    public ActivityPuzzleBinding binding;
    public PuzzleAdapter adapter;

    public LoadingDialog loadingDialog;

    /**
     * Column count from the last saveWithColumns call. It is read again in
     * onRequestPermissionsResult, where only the request code and the results are passed in.
     */
    public int columnCount;

    /**
     * Static access to the activity's loading dialog; it returns null once onDestroy has run.
     */
    public static LoadingDialog getLoadingDialog(PuzzleActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        // 设置布局等
        binding = DataBindingUtil.setContentView(this, R.layout.activity_puzzle);
        // The ViewModel outlives configuration changes, so the null check below builds the list
        // only on first creation and later creations reuse it.
        PuzzleModel puzzleModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(PuzzleModel.class);
        loadingDialog = new LoadingDialog(this);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PuzzleAdapter();
        binding.recyclerView.setAdapter(adapter);
        if (puzzleModel.puzzleList == null) {
            puzzleModel.puzzleList = new MutableLiveData<>();
            //从数据库中获取全部的doodle图片
            List<DoodleEntity> entityList = DaoSession.getInstance().doodleEntityDao.queryBuilder().build().list();
            List<DoodleEntity> newList = new ArrayList<>();
            for (DoodleEntity doodleEntity : entityList) {
                if (doodleEntity.image != null) {
                    newList.add(doodleEntity);
                }
            }
            puzzleModel.puzzleList.setValue(newList);
        }
        // Each new list value replaces the adapter items and clears the selection.
        puzzleModel.puzzleList.observe(this, this::refreshPages);
        CommonUtils.showToastWithGravity("此处只显示您使用过的画板", Gravity.BOTTOM);
    }

    // 拼接画板
    public void saveWithColumns(final List<String> pages, int columnCount) {
        // Kept in the field because the permission dialog's result arrives in
        // onRequestPermissionsResult, which has no other way to get the count.
        this.columnCount = columnCount;
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        final List<String> lackedPermission = new ArrayList<>();
        //权限判断是否有该权限
        for (String s : permissions) {
            if (checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(s);
            }
        }
        // Any missing permission sends the flow through the request dialog; with both permissions
        // granted, composition starts at once.
        ensureStoragePermission(pages, columnCount, lackedPermission.size() == 0, lackedPermission.toArray(new String[0]));
    }

    public void onBack(View view) {
        finish();
    }

    public void onComplete(View view) {
        // When the MMKV key "test" is true, both the login check and the VIP check are skipped.
        if (!MMKV.defaultMMKV().decodeBool("test", false)) {
            if (TextUtils.isEmpty(UserManager.getToken())) {
                startActivity(new Intent(this, MyActivity.class));
                CommonUtils.showToastWithGravity("请先登录", Gravity.BOTTOM);
                return;
            }
            if (!VipManager.getInstance().isVip()) {
                VipDialog vipDialog = new VipDialog(this);
                vipDialog.listener = () -> startActivity(new Intent(this, VipCenterActivity.class));
                vipDialog.show();
                return;
            }
        }
        List<String> pages = adapter.pages;
        // Fewer than two selected pages, including none, stops here before the count dialog opens.
        if (pages.size() < 2) {
            CommonUtils.showToastWithGravity("请选择2个以上的画板进行拼接", Gravity.BOTTOM);
            return;
        }
        CountDialog dialog = new CountDialog(this);
        dialog.listener = count -> saveWithColumns(pages, count);
        dialog.show();
    }

    /**
     * A non-empty list shows multiStateView state 0 and refills the items; an empty one shows
     * state 2 and leaves the adapter as it was.
     */
    public void refreshPages(List<DoodleEntity> entityList) {
        if (entityList.size() > 0) {
            binding.multiStateView.setViewState(0);
            List<String> pages = adapter.pages;
            // The selection is cleared with the items so that no selected path points at an entity
            // that is no longer listed.
            pages.clear();
            List<DoodleEntity> items = adapter.items;
            items.clear();
            items.addAll(entityList);
            adapter.notifyDataSetChanged();
        } else {
            binding.multiStateView.setViewState(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Composition runs only when CommonUtils.allZero returns true for the results; any
            // other outcome shows a failure toast. Results for other request codes are ignored
            // here.
            if (CommonUtils.allZero(grantResults)) {
                composeAndSave(adapter.pages, columnCount);
            } else {
                CommonUtils.showToastWithGravity("权限获取失败", Gravity.BOTTOM);
            }
        }
    }

    public void ensureStoragePermission(final List<String> pages, final int columnCount, boolean permissionOK, String[] permissionArray) {
        if (permissionOK) {
            composeAndSave(pages, columnCount);
        } else {
            // The callback composes with the pages and count passed into this method, not with the
            // fields.
            PermissionHelper.requestPermission(this, PermissionConstants.Storage.PERMISSION,
                    "是否同意我们获取文件读写权限，用于接下来进行文件的保存和读取。",
                    () -> composeAndSave(pages, columnCount));
        }
    }

    // 保存拼接的画板
    public final void composeAndSave(final List<String> pages, final int columnCount) {
        // Every tile uses the size of the first page, so pages of other sizes are drawn at the
        // same grid offsets. A null size ends the call without showing the dialog or saving
        // anything.
        final Size size = WatermarkPainter.getImageSize(pages.get(0));
        if (size != null) {
            loadingDialog.show();
            ExecutorDispatcher.getInstance().ioExecutor.execute(() -> {
                // Rows are pages divided by columns, rounded up. For example, 5 pages in 2 columns
                // give 2 rows plus 1 for the remainder, so 3 rows and a bitmap 2 widths by 3
                // heights, with the last cell left transparent. columnCount must be at least 1,
                // since it is the divisor.
                int rowCount = pages.size() / columnCount;
                if (pages.size() % columnCount != 0) {
                    rowCount += 1;
                }
                Bitmap bitmap = Bitmap.createBitmap(size.getWidth() * columnCount, size.getHeight() * rowCount, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                int pageIndex = 0;
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < columnCount; column++) {
                        // Cells past the last page stay empty; this check keeps the index from
                        // running off the list in the final row.
                        if (pageIndex < pages.size()) {
                            String path = pages.get(pageIndex);
                            Bitmap childBitmap = BitmapFactory.decodeFile(path);
                            // A file that fails to decode leaves its cell blank but still uses up
                            // its index, so later pages keep their positions. Each decoded bitmap
                            // is recycled right after drawing to free its memory before the next
                            // one loads.
                            if (childBitmap != null) {
                                int left = size.getWidth() * column;
                                int top = size.getHeight() * row;
                                canvas.drawBitmap(childBitmap, left, top, null);
                                childBitmap.recycle();
                            }
                            pageIndex++;
                        }
                    }
                }
                // The watermark is drawn over the whole composed canvas only when
                // CommonUtils.isAdAllowed returns false.
                if (!CommonUtils.isAdAllowed()) {
                    WatermarkPainter.drawWatermark(this, canvas);
                }
                File dir = new File(AppPaths.exportDir);
                if (!dir.exists()) {
                    Log.d("PuzzleActivity: ", "==>>创建保存的目录: " + dir.mkdirs());
                }
                // The current time in milliseconds names the file, so each export gets its own
                // name.
                File targetFile = new File(dir, System.currentTimeMillis() + ".png");
                CommonUtils.saveBitmap(bitmap, targetFile, new SaveCallback(this, targetFile));
            });
        }
    }

}
