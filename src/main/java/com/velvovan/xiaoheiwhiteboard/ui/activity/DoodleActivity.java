/*
 * Hosts the whiteboard editor for one stored doodle. onCreate loads the DoodleEntity named by the
 * "doodle_id" extra and pushes its background, grid and colour settings into the doodle view. The
 * click handlers then change the view and write the chosen grid, grid colour, grid size and theme
 * back onto that same entity. Three flags steer the toolbar: textMode and gridMode pick which
 * bottom panel onControl toggles, and eraserMode blocks the brush, colour, shape and text tools.
 * Saving runs on ExecutorDispatcher's io executor after progressDialog is shown: snapshots go
 * through saveSnapshot and SaveCallbackAdapter, and exports go through saveDoodle and
 * ExportCallbackAdapter.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.doodle.board.common.AppPaths;
import app.doodle.board.common.ExecutorDispatcher;
import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;
import app.doodle.board.ui.activity.ExportCallbackAdapter;
import app.doodle.board.ui.activity.SaveCallbackAdapter;
import app.doodle.board.ui.activity.UnlockExportCallback;
import app.doodle.board.ui.dialog.ColorPickerDialog;
import app.doodle.board.ui.dialog.ConfirmDialog;
import app.doodle.board.ui.dialog.GridSettingDialog;
import app.whiteboard.ui.dialog.LoadingDialog;
import app.doodle.board.ui.dialog.ShapeDialog;
import app.doodle.board.ui.dialog.TextInputDialog;
import app.doodle.board.ui.dialog.ThemeDialog;
import app.doodle.board.ui.popup.BrushPopup;
import app.doodle.board.ui.popup.ColorPopup;
import app.doodle.board.ui.popup.ExportPopup;
import app.doodle.board.ui.popup.SizePopup;
import app.doodle.board.ui.popup.TypefacePopup;
import app.core.board.ui.widget.doodle.element.DrawElement;
import app.core.board.ui.widget.doodle.element.text.TextElement;
import app.doodle.support.unlock.UnlockHelper;
import com.gyf.immersionbar.ImmersionBar;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.BarHide;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.databinding.ActivityDoodleBinding;
import com.velvovan.xiaoheiwhiteboard.greendao.DoodleEntityDao;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.ForegroundView;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Shape;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Type;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import me.jessyan.autosize.internal.CancelAdapt;

public class DoodleActivity extends AppCompatActivity implements CancelAdapt {
    private static final String TAG = "DoodleActivity";

    public ActivityDoodleBinding binding;
    public DoodleEntity doodleEntity;

    /**
     * Created on first use by onColor's "more colour" path and reused on later calls.
     */
    public ColorPickerDialog colorDialog;

    public LoadingDialog progressDialog;

    /**
     * Created on first use by the shape dialog's colour request and reused afterwards.
     */
    public ColorPickerDialog shapeColorDialog;

    /**
     * Holds the last drawing type picked from the brush popup or the shape dialog. onEraser
     * restores it when the eraser is switched off, and it stays NONE until one of those is chosen.
     */
    public Type brushType = Type.NONE;
    /**
     * While true, onBrush, onColor, onShape and onText return at once, and onEraser dims their
     * icons.
     */
    public boolean eraserMode = false;

    /**
     * Set by applyGrid and cleared by onGridSave; while it is true, onControl hides or shows the
     * grid panel instead of the tools panel.
     */
    public boolean gridMode;
    /**
     * Kept equal to the entity's column and row so GridSettingDialog opens with the last chosen
     * grid.
     */
    public int gridWidth, gridHeight;
    /**
     * Created on first use in onGridColor and reused; its listener captures the view from that
     * first call.
     */
    public ColorPickerDialog gridColorDialog;


    /**
     * Set when text is entered and cleared by onTextClear or onTextSave; in onControl it takes
     * priority over gridMode.
     */
    public boolean textMode;
    public ColorPickerDialog textColorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the system bars before the layout is inflated.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_doodle);
        progressDialog = new LoadingDialog(this);

        DaoSession daoSession = DaoSession.getInstance();
        // A missing extra falls back to id 0. The query expects a single row with that id, and
        // every setup step below reads from it.
        long id = getIntent().getLongExtra("doodle_id", 0);
        doodleEntity = daoSession.doodleEntityDao.queryBuilder()
                .where(DoodleEntityDao.Properties.Id.eq(id)).build().unique();

        binding.doodleView.setForeground(doodleEntity.foreground);
        binding.doodleView.setBackground(CommonUtils.getBackgroundResId(doodleEntity.background));
        // MMKV's decodeInt returns 0 for a missing key, so an unset stored size gives a pen size
        // of 5.
        binding.doodleView.setSize(MMKV.defaultMMKV().decodeInt("pen_size") + 5);
        gridWidth = doodleEntity.column;
        gridHeight = doodleEntity.row;
        // The grid dimensions come from the entity's column and row, the same values just copied
        // into gridWidth and gridHeight.
        binding.doodleView.foregroundView.updateGrid(gridWidth, gridHeight, doodleEntity.isGrid);
        binding.doodleView.setGridSize(doodleEntity.size);
        binding.doodleView.setGridColor(doodleEntity.color);
        // Each scale change reported by the view is shown as a percentage through updateScaleText.
        binding.doodleView.setOnScaleListener(this::updateScaleText);

        // The grid button's selected state doubles as the on/off flag that onGrid reads.
        binding.ivGrid.setSelected(doodleEntity.isGrid);
        // The back, scale and control widgets take resources matched to the background index, the
        // same four lookups that applyTheme repeats.
        binding.ivBack.setImageResource(CommonUtils.getBackIconRes(doodleEntity.background));
        binding.tvScale.setTextColor(CommonUtils.getBackIconTint(doodleEntity.background));
        binding.ivControl.setImageResource(CommonUtils.getControlDrawableRes(doodleEntity.background));

        binding.sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is used directly as the text size.
                binding.doodleView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Progress is set before the listener is attached, so this initial value does not write
        // back into the entity.
        binding.sbGridSize.setProgress(doodleEntity.size);
        binding.sbGridSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.doodleView.setGridSize(progress);
                // Stores the size on the entity, next to the other grid settings.
                doodleEntity.size = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it exists, then drops the reference.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //region 状态实时更新
    @SuppressLint("SourceLockedOrientationActivity")
    public void toggleOrientation() {
        // Only portrait is tested, so landscape or an undefined orientation switches to portrait.
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void updateScaleText(float scale) {
        // The float's decimal string is multiplied by 100 and truncated toward zero, so a scale of
        // 1.2345 reads "123%" and 0.999 reads "99%".
        String percent = new BigDecimal("" + scale).multiply(new BigDecimal("" + 100f)).setScale(0, RoundingMode.DOWN) + "%";
        binding.tvScale.setText(percent);
    }

    /**
     * Turns the grid on with the chosen size and records that size on the entity and in
     * gridWidth/gridHeight. It then swaps the tools panel for the grid panel; gridMode makes
     * onControl act on that panel.
     */
    public void applyGrid(View view, int width, int height) {
        view.setSelected(true);
        doodleEntity.isGrid = true;
        doodleEntity.column = width;
        doodleEntity.row = height;
        binding.doodleView.foregroundView.updateGrid(width, height, true);
        binding.gridLayout.setVisibility(View.VISIBLE);
        binding.toolsLayout.setVisibility(View.INVISIBLE);
        gridWidth = width;
        gridHeight = height;
        gridMode = true;
    }

    /**
     * Stores the theme index on the entity and applies the same background-dependent lookups that
     * onCreate uses.
     */
    public void applyTheme(int index) {
        doodleEntity.background = index;
        binding.doodleView.setBackground(CommonUtils.getBackgroundResId(index));
        binding.ivBack.setImageResource(CommonUtils.getBackIconRes(index));
        binding.tvScale.setTextColor(CommonUtils.getBackIconTint(index));
        binding.ivControl.setImageResource(CommonUtils.getControlDrawableRes(index));
    }

    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBack, so it starts a snapshot save instead
        // of the default handling. onBack does not read its view, so null is passed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. When CommonUtils.allZero accepts the grant results
        // (PERMISSION_GRANTED is 0), the export to AppPaths.exportDir runs; otherwise a failure
        // toast is shown.
        if (requestCode == 101) {
            if (CommonUtils.allZero(grantResults)) {
                saveDoodle(new File(AppPaths.exportDir));
            } else {
                CommonUtils.showToastWithGravity("权限获取失败", Gravity.BOTTOM);
            }
        }
    }

    //region 点击事件
    public void onBack(View view) {
        // The loading dialog is shown on the UI thread before the save is queued. saveSnapshot
        // then runs on the io executor with no success callback, leaving the outcome to
        // SaveCallbackAdapter.
        progressDialog.show();
        ExecutorDispatcher.getInstance().ioExecutor.execute(() -> saveSnapshot(null));
    }

    public void onControl(View view) {
        // When the control button is selected, the surrounding controls are hidden.
        boolean state = !view.isSelected();
        view.setSelected(state);

        int visibility = state ? View.INVISIBLE : View.VISIBLE;
        binding.ivBack.setVisibility(visibility);
        binding.tvScale.setVisibility(visibility);
        // Only one bottom panel is toggled: the text panel while textMode is on, else the grid
        // panel while gridMode is on, else the tools panel.
        if (textMode) {
            binding.textLayout.setVisibility(visibility);
        } else if (gridMode) {
            binding.gridLayout.setVisibility(visibility);
        } else {
            binding.toolsLayout.setVisibility(visibility);
        }
    }

    public void onBrush(View view) {
        if (eraserMode) return;
        // The mask is shown while the popup is up and hidden again by the popup's dismiss
        // listener.
        binding.brushMask.setVisibility(View.VISIBLE);

        BrushPopup brushDialog = new BrushPopup(this);
        brushDialog.setOnDismissListener(() -> binding.brushMask.setVisibility(View.INVISIBLE));
        // A chosen brush also becomes brushType, so turning the eraser off returns to it.
        brushDialog.listener = (type, brush) -> {
            brushType = type;
            binding.doodleView.setType(type);
            binding.doodleView.setBrush(brush);
        };
        // Converts 72 dp to pixels. With density 2 and a 100 px anchor, the y offset is -100 - 144
        // = -244, which lifts the popup above the button instead of below it.
        int popupOffset = (int) (72 * getResources().getDisplayMetrics().density);
        brushDialog.showAsDropDown(view, 0, -view.getHeight() - popupOffset);
    }

    /**
     * Moves the last entry of history into discarded, then rebuilds the draw layer.
     * With an empty list it does nothing.
     */
    public void onUndo(View view) {
        ForegroundView foregroundView = binding.doodleView.foregroundView;
        int size = foregroundView.history.size();
        if (size > 0) {
            DrawElement action = foregroundView.history.remove(size - 1);
            // The removed element goes to discarded so onRedo can bring it back. history stays in
            // drawing order, so the replay below draws later elements on top.
            foregroundView.discarded.add(action);
            // Repaint the draw layer from the template and replay the remaining actions
            foregroundView.layers.getDrawBitmap().eraseColor(Color.TRANSPARENT);
            foregroundView.layers.getDrawCanvas().drawBitmap(foregroundView.layers.getBaseBitmap(), 0.0F, 0.0F, null);
            for (DrawElement drawn : foregroundView.history) {
                drawn.draw(foregroundView.layers.getDrawCanvas());
            }
            foregroundView.invalidate();
        }
    }

    /**
     * Moves the last entry of discarded back into history and rebuilds the draw layer the
     * same way as onUndo. With an empty list it does nothing.
     */
    public void onRedo(View view) {
        ForegroundView foregroundView = binding.doodleView.foregroundView;
        int size = foregroundView.discarded.size();
        if (size > 0) {
            DrawElement action = foregroundView.discarded.remove(size - 1);
            // Re-adding the element at the end of history puts it back on top when the layer is
            // replayed.
            foregroundView.history.add(action);
            // Repaint the draw layer from the template and replay the remaining actions
            foregroundView.layers.getDrawBitmap().eraseColor(Color.TRANSPARENT);
            foregroundView.layers.getDrawCanvas().drawBitmap(foregroundView.layers.getBaseBitmap(), 0.0F, 0.0F, null);
            for (DrawElement drawn : foregroundView.history) {
                drawn.draw(foregroundView.layers.getDrawCanvas());
            }
            foregroundView.invalidate();
        }
    }

    public void onClear(View view) {
        // The clear action is the only non-null callback given to the dialog.
        ConfirmDialog dialog = new ConfirmDialog(this, "提示!",
                "是否清除画板?", "取消", "确定", null,
                () -> binding.doodleView.clear(), null);
        dialog.show();
    }

    /**
     * Passed through saveSnapshot to SaveCallbackAdapter. onLandPortChange supplies
     * toggleOrientation, while onBack passes none.
     */
    public interface SuccessCallback {
        void success();
    }

    /**
     * Writes two PNGs into the doodle directory, both keyed by the entity id; for id 7 they are
     * "7.png" (template) and "img_7.png" (snapshot). Both callers run it on the io executor after
     * showing progressDialog.
     */
    public void saveSnapshot(final SuccessCallback callback) {
        final File dir = CommonUtils.getDoodleDir(this);
        File template = new File(dir, doodleEntity.id + ".png");
        File snapshot = new File(dir, "img_" + doodleEntity.id + ".png");

        SaveCallbackAdapter callbackAdapter = new SaveCallbackAdapter(this,
                template, snapshot, callback);
        binding.doodleView.saveBitmaps(template, snapshot, callbackAdapter);
    }

    public static void shareImage(DoodleActivity activity, String path) {
        // Shares the file through a content URI from FileProvider, whose authority must match a
        // provider declared for the app. A chooser lets the user pick the target.
        Uri uri = FileProvider.getUriForFile(activity, "com.velvovan.xiaoheiwhiteboard.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Static forwarders that take the activity as an argument, giving code outside the instance
     * access to saveDoodle and progressDialog.
     */
    public static void startSave(DoodleActivity activity, File dir) {
        activity.saveDoodle(dir);
    }

    public static LoadingDialog getProgressDialog(DoodleActivity activity) {
        return activity.progressDialog;
    }

    public final void saveDoodle(File dir) {
        // A null directory returns before the dialog is shown.
        if (dir == null) return;
        progressDialog.show();

        ExecutorDispatcher.getInstance().ioExecutor.execute(() -> {
            // Creating the folder and writing the bitmap both happen on the io executor; the
            // mkdirs result is only logged.
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                Log.d(TAG, "==>>创建保存的目录: " + mkdirs);
            }
            // Naming the file by the current time in milliseconds keeps repeated exports from
            // replacing each other, unless two of them land in the same millisecond.
            File path = new File(dir, System.currentTimeMillis() + ".png");
            // The result of CommonUtils.isAdAllowed() is passed as saveBitmap's flag, and
            // ExportCallbackAdapter receives the same file.
            binding.doodleView.saveBitmap(path, CommonUtils.isAdAllowed(), new ExportCallbackAdapter(this, path));
        });
    }

    public void onExport(View view) {
        // exporting is reset to false each time the export popup opens.
        exporting = false;
        binding.exportMask.setVisibility(View.VISIBLE);
        ExportPopup popup = new ExportPopup(this);
        popup.setOnDismissListener(() -> binding.exportMask.setVisibility(View.INVISIBLE));
        popup.callback = new ExportPopup.Callback() {
            @Override
            public void onSave() {
                // VIP users save straight away. Others first go through UnlockHelper, whose
                // UnlockExportCallback holds the same export directory.
                if (VipManager.getInstance().isVip()) {
                    saveDoodle(new File(AppPaths.exportDir));
                } else {
                    saveToFile(new File(AppPaths.exportDir));
                }
            }
        };
        int popupOffset = (int) (72 * getResources().getDisplayMetrics().density);
        popup.showAsDropDown(view, 0, -view.getHeight() - popupOffset);
    }

    public boolean exporting;

    private void saveToFile(final File dir) {
        new UnlockHelper().request(this, new UnlockExportCallback(this, dir));
    }

    public void onGrid(View view) {
        // The button's selected state is the grid on/off flag. Turning the grid off leaves column,
        // row, gridWidth and gridHeight untouched, so the dialog reopens with the last size.
        if (view.isSelected()) {
            view.setSelected(false);
            doodleEntity.isGrid = false;
            binding.doodleView.foregroundView.updateGrid(1, 1, false);
        } else {
            GridSettingDialog gridSettingDialog = new GridSettingDialog(this, gridWidth, gridHeight);
            // The grid is only applied when the dialog reports a size through this listener.
            gridSettingDialog.listener = (width, height) -> applyGrid(view, width, height);
            gridSettingDialog.show();
        }
    }

    public void onGridSave(View view) {
        // Leaves grid mode and shows the tools again; the grid itself stays on.
        binding.gridLayout.setVisibility(View.INVISIBLE);
        binding.toolsLayout.setVisibility(View.VISIBLE);
        gridMode = false;
    }

    public void onGridColor(View view) {
        ColorPopup colorPicker = new ColorPopup(this);
        colorPicker.callback = new ColorPopup.Callback() {
            @Override
            public void onMoreColor() {
                // The dialog is created once, and its listener captures the view from that first
                // call.
                if (gridColorDialog == null) {
                    gridColorDialog = new ColorPickerDialog(DoodleActivity.this);
                    gridColorDialog.listener = color -> applyGridColor(view, color);
                }
                gridColorDialog.show();
            }

            @Override
            public void onColorSelected(int color) {
                applyGridColor(view, color);
            }

            // Tints the button, recolours the grid and stores the colour on the entity.
            private void applyGridColor(View view, int color) {
                ((ImageView) view).setColorFilter(color);
                binding.doodleView.setGridColor(color);
                doodleEntity.color = color;
            }
        };
        // Anchored at the bottom and raised by the grid panel's height plus 10 px, so the popup
        // sits just above that panel.
        colorPicker.showAtLocation(view, Gravity.BOTTOM, 0, binding.gridLayout.getHeight() + 10);
    }

    public void onLandPortChange(View view) {
        progressDialog.show();
        // Saves a snapshot first and passes toggleOrientation as the callback, so the rotation
        // waits for the save path.
        ExecutorDispatcher.getInstance().ioExecutor.execute(() -> saveSnapshot(this::toggleOrientation));
    }

    public void onColor(View view) {
        if (eraserMode) return;

        binding.colorMask.setVisibility(View.VISIBLE);
        ColorPopup colorPicker = new ColorPopup(this);
        colorPicker.setOnDismissListener(() -> binding.colorMask.setVisibility(View.INVISIBLE));
        colorPicker.callback = new ColorPopup.Callback() {
            @Override
            public void onMoreColor() {
                if (colorDialog == null) {
                    colorDialog = new ColorPickerDialog(DoodleActivity.this);
                    // The picked pen colour goes only to the drawing view; unlike the grid colour,
                    // it is not stored on the entity.
                    colorDialog.listener = color -> binding.doodleView.setColor(color);
                }
                colorDialog.show();
            }

            @Override
            public void onColorSelected(int color) {
                binding.doodleView.setColor(color);
            }
        };

        int popupOffset = (int) (72 * getResources().getDisplayMetrics().density);
        colorPicker.showAsDropDown(view, 0, -view.getHeight() - popupOffset);
    }

    public void onSize(View view) {
        binding.sizeMask.setVisibility(View.VISIBLE);

        SizePopup sizePicker = new SizePopup(this);
        sizePicker.setOnDismissListener(() -> binding.sizeMask.setVisibility(View.INVISIBLE));
        // The popup's size goes to the view only; the stored "pen_size" read in onCreate is not
        // updated here.
        sizePicker.listener = size -> binding.doodleView.setSize(size);

        int popupOffset = (int) (72 * getResources().getDisplayMetrics().density);
        sizePicker.showAsDropDown(view, 0, -view.getHeight() - popupOffset);
    }

    public void onTheme(View view) {
        ThemeDialog themeSelectPicker = new ThemeDialog(this);
        // ThemeDialog reports an index, which applyTheme stores and applies.
        themeSelectPicker.listener = this::applyTheme;
        themeSelectPicker.show();
    }

    public void onTypeface(View view) {
        TypefacePopup typefaceSetting = new TypefacePopup(this);
        typefaceSetting.listener = typeface -> {
            ((TextView) view).setTypeface(typeface);
            binding.doodleView.setTypeface(typeface);
        };
        typefaceSetting.showAtLocation(view, Gravity.BOTTOM, 0, binding.textLayout.getHeight() + 10);
    }

    public void onText(View view) {
        if (eraserMode) return;

        TextInputDialog textDialog = new TextInputDialog(this);
        // Entering text hands it to the view and swaps the tools panel for the text panel.
        textDialog.listener = text -> {
            binding.doodleView.setText(text);
            binding.textLayout.setVisibility(View.VISIBLE);
            binding.toolsLayout.setVisibility(View.INVISIBLE);
            textMode = true;
        };
        textDialog.show();
    }

    public void onTextClear(View view) {
        ForegroundView foregroundView = binding.doodleView.foregroundView;
        // Clears the preview layer and releases any pending text element without committing it to
        // the drawing.
        foregroundView.layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
        TextElement textItem = foregroundView.textItem;
        if (textItem != null) {
            textItem.release();
            foregroundView.textItem = null;
        }
        foregroundView.invalidate();
        binding.textLayout.setVisibility(View.INVISIBLE);
        binding.toolsLayout.setVisibility(View.VISIBLE);
        textMode = false;
    }

    public void onTextSave(View view) {
        // commitStroke runs before text mode is left, so the placed text is kept.
        binding.doodleView.foregroundView.commitStroke();
        binding.textLayout.setVisibility(View.INVISIBLE);
        binding.toolsLayout.setVisibility(View.VISIBLE);
        textMode = false;
    }

    public void onTextColor(View view) {
        ColorPopup colorPicker = new ColorPopup(this);
        colorPicker.callback = new ColorPopup.Callback() {
            @Override
            public void onMoreColor() {
                if (textColorDialog == null) {
                    textColorDialog = new ColorPickerDialog(DoodleActivity.this);
                    // The dialog is created once, and its listener captures the view from that
                    // first call.
                    textColorDialog.listener = color -> {
                        ((ImageView) view).setColorFilter(color);
                        binding.doodleView.setTextColor(color);
                    };
                }
                textColorDialog.show();
            }

            @Override
            public void onColorSelected(int color) {
                ((ImageView) view).setColorFilter(color);
                binding.doodleView.setTextColor(color);
            }
        };
        colorPicker.showAtLocation(view, Gravity.BOTTOM, 0, binding.textLayout.getHeight() + 10);
    }

    public void onShape(View view) {
        if (eraserMode) return;

        ShapeDialog shapePicker = new ShapeDialog(this);
        shapePicker.callback = new ShapeDialog.Callback() {
            @Override
            public void onShapeSelected(Shape shape) {
                // Choosing a shape sets brushType to SHAPE, so switching the eraser off returns to
                // drawing shapes.
                brushType = Type.SHAPE;
                binding.doodleView.setType(brushType);
                binding.doodleView.setShape(shape);
            }

            @Override
            public void onPickColor() {
                if (shapeColorDialog == null) {
                    shapeColorDialog = new ColorPickerDialog(DoodleActivity.this);
                    // The shape colour is set separately from the pen colour chosen in onColor.
                    shapeColorDialog.listener = color -> binding.doodleView.setShapeColor(color);
                }
                shapeColorDialog.show();
            }
        };
        shapePicker.show();
    }

    public void onEraser(View view) {
        // The new mode is the inverse of the button's current selection.
        eraserMode = !view.isSelected();
        view.setSelected(eraserMode);

        // Alpha 55 out of 255 dims the four tools that eraserMode disables; 255 restores them.
        int alpha = eraserMode ? 55 : 255;
        binding.ivBrush.setImageAlpha(alpha);
        binding.ivColor.setImageAlpha(alpha);
        binding.ivShape.setImageAlpha(alpha);
        binding.ivText.setImageAlpha(alpha);

        // Turning the eraser off restores brushType, which is NONE until a brush or shape has been
        // chosen.
        binding.doodleView.setType(eraserMode ? Type.ERASER : brushType);
        CommonUtils.showToastWithGravity("橡皮擦功能：" + (eraserMode ? "已开启" : "已关闭"), Gravity.CENTER);
    }
    //endregion

}
