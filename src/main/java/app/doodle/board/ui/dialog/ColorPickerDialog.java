/*
 * Lets the user pick a color in two steps: changes in the picker view are passed into the color
 * bar, and confirm reports the bar's current color, not the picker's. The views are looked up in
 * onCreate, so the fields stay null until the dialog is first shown, and listener must be set
 * before confirm is pressed.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.ui.widget.color.ColorBarView;
import com.velvovan.xiaoheiwhiteboard.ui.widget.color.ColorPickerView;

/**
 * 更多颜色：色板选色相和饱和度，颜色条选明暗，确定后回调颜色条的颜色
 */
public class ColorPickerDialog extends Dialog {
    public Listener listener;
    public ColorPickerView pickerView;
    public ColorBarView barView;

    public interface Listener {
        void onColor(int color);
    }

    public ColorPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_color_picker);
        pickerView = findViewById(R.id.color_picker);
        barView = findViewById(R.id.color_bar);
        // 色板的颜色交给颜色条，由颜色条定明暗
        pickerView.setOnColorChangeListener(color -> barView.setColor(color));
        // Cancel closes without calling the listener.
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onColor(barView.getColor());
        });
    }
}
