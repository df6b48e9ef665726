/*
 * Offers the pen and one icon per Brush constant in a focusable popup that closes on an outside
 * touch. Every choice goes through select, which dismisses first and then reports a type and brush
 * pair to listener, so listener must be set before any tap.
 */
package app.doodle.board.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Brush;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Type;

/**
 * 画笔：钢笔（Type.NONE）或四种笔刷（Type.BRUSH），每种笔刷以它的纹理为图标
 */
public class BrushPopup extends PopupWindow {
    public Listener listener;

    public interface Listener {
        void onBrush(Type type, Brush brush);
    }

    public BrushPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_brush, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        // 钢笔不用纹理，笔刷仍传第一种，保持纹理有效
        root.findViewById(R.id.tv_pen).setOnClickListener(v -> select(Type.NONE, Brush.values()[0]));
        LinearLayout container = root.findViewById(R.id.ll_brushes);
        // 48 dp in pixels, used for both sides of each icon; at density 3 that is 144.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Icons are added in Brush declaration order, and each click lambda keeps its own brush
        // because the enhanced for gives every pass a new variable.
        for (Brush brush : Brush.values()) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(brush.textureRes);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setOnClickListener(v -> select(Type.BRUSH, brush));
            container.addView(imageView);
        }
    }

    private void select(Type type, Brush brush) {
        dismiss();
        listener.onBrush(type, brush);
    }
}
