/*
 * Shows one square swatch for each entry in COLORS plus a more entry in a focusable popup that
 * closes when touched outside. Any tap dismisses the popup first. A swatch then reports its color,
 * and the more entry calls onMoreColor.
 */
package app.doodle.board.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 常用颜色，另有"更多"打开取色板
 */
public class ColorPopup extends PopupWindow {
    public static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0};
    public Callback callback;

    public interface Callback {
        void onMoreColor();

        void onColorSelected(int color);
    }

    public ColorPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_color, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        LinearLayout container = root.findViewById(R.id.ll_colors);
        // The swatch side is 32 dp in pixels and the margin is an eighth of it, both truncated: at
        // density 2 the side is 64 and the margin 8, and at 1.5 they are 48 and 6.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        // Each click lambda captures its own swatch's color from the loop.
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> {
                dismiss();
                callback.onColorSelected(color);
            });
            container.addView(swatch);
        }
        root.findViewById(R.id.tv_more).setOnClickListener(v -> {
            dismiss();
            callback.onMoreColor();
        });
    }
}
