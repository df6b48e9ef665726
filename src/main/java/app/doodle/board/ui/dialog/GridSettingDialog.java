/*
 * Asks for a grid cell width and height in pixels and hands them to listener as ints. The
 * constructor values only prefill the fields. Confirm reads the trimmed text; when either field is
 * empty it shows a toast and keeps the dialog open, and otherwise it dismisses the dialog and
 * reports both numbers.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;

import com.velvovan.xiaoheiwhiteboard.R;

import app.util.CommonUtils;

/**
 * 网格设置：输入格子的宽和高（像素），打开时填入上次的值
 */
public class GridSettingDialog extends Dialog {
    public Listener listener;
    public final int width;
    public final int height;

    public interface Listener {
        void onGrid(int width, int height);
    }

    public GridSettingDialog(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_grid_setting);
        EditText etWidth = findViewById(R.id.et_width);
        EditText etHeight = findViewById(R.id.et_height);
        // 0 表示还没有设置过
        if (width > 0) etWidth.setText(String.valueOf(width));
        if (height > 0) etHeight.setText(String.valueOf(height));
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            String w = etWidth.getText().toString().trim();
            String h = etHeight.getText().toString().trim();
            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                CommonUtils.showToastWithGravity("请输入格子的宽和高", Gravity.CENTER);
                return;
            }
            dismiss();
            // Because the text is trimmed first, input such as " 40 " arrives as 40.
            listener.onGrid(Integer.parseInt(w), Integer.parseInt(h));
        });
    }
}
