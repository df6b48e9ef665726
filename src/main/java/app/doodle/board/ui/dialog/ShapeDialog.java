/*
 * Shows the shape names in a grid. Tapping one dismisses the dialog and passes the Shape at the
 * same position. The color entry calls onPickColor and leaves the dialog open, and callback must
 * be set before the dialog is used.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Shape;

/**
 * 形状：16 种形状任选其一，另有形状颜色
 */
public class ShapeDialog extends Dialog {
    // 与 Shape 的序号一一对应
    public static final String[] NAMES = {"直线", "箭头", "双箭头", "虚线", "矩形", "圆角矩形", "圆形", "椭圆",
            "三角形", "直角三角形", "菱形", "五边形", "六边形", "五角星", "平行四边形", "梯形"};
    public Callback callback;

    public interface Callback {
        void onShapeSelected(Shape shape);

        void onPickColor();
    }

    public ShapeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shape);
        GridView gridView = findViewById(R.id.gv_shapes);
        gridView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_shape, NAMES));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The grid position indexes Shape.values() directly, so NAMES must follow the enum's
            // declaration order, and a name past the enum's last constant would throw.
            callback.onShapeSelected(Shape.values()[position]);
        });
        findViewById(R.id.tv_shape_color).setOnClickListener(v -> callback.onPickColor());
    }
}
