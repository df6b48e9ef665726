/*
 * Looks up each view of the doodle screen by id once in the constructor and exposes them as final
 * fields for the activity to use. A field whose id is missing from the root would be null.
 */
package com.velvovan.xiaoheiwhiteboard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.DoodleView;

/**
 * activity_doodle 的绑定：DoodleActivity 读取的视图
 */
public class ActivityDoodleBinding extends ViewDataBinding {
    /**
     * The drawing surface itself.
     */
    public final DoodleView doodleView;
    public final ImageView ivBack;
    public final TextView tvScale;
    public final ImageView ivControl;
    /**
     * The tool, grid, and text panels are plain Views; only visibility or clicks apply without a
     * cast.
     */
    public final View toolsLayout;
    public final View gridLayout;
    public final View textLayout;
    public final ImageView ivBrush;
    public final ImageView ivColor;
    public final ImageView ivShape;
    public final ImageView ivText;
    public final ImageView ivGrid;
    /**
     * Brush, color, size, and export masks are plain Views as well.
     */
    public final View brushMask;
    public final View colorMask;
    public final View sizeMask;
    public final View exportMask;
    /**
     * Text-size and grid-size sliders, typed as SeekBar, so no cast is needed.
     */
    public final SeekBar sbTextSize;
    public final SeekBar sbGridSize;

    /**
     * root must be the inflated doodle layout. Every field is fixed after construction.
     */
    public ActivityDoodleBinding(View root) {
        super(root);
        doodleView = root.findViewById(R.id.doodle_view);
        ivBack = root.findViewById(R.id.iv_back);
        tvScale = root.findViewById(R.id.tv_scale);
        ivControl = root.findViewById(R.id.iv_control);
        toolsLayout = root.findViewById(R.id.tools_layout);
        gridLayout = root.findViewById(R.id.grid_layout);
        textLayout = root.findViewById(R.id.text_layout);
        ivBrush = root.findViewById(R.id.iv_brush);
        ivColor = root.findViewById(R.id.iv_color);
        ivShape = root.findViewById(R.id.iv_shape);
        ivText = root.findViewById(R.id.iv_text);
        ivGrid = root.findViewById(R.id.iv_grid);
        brushMask = root.findViewById(R.id.brush_mask);
        colorMask = root.findViewById(R.id.color_mask);
        sizeMask = root.findViewById(R.id.size_mask);
        exportMask = root.findViewById(R.id.export_mask);
        sbTextSize = root.findViewById(R.id.sb_text_size);
        sbGridSize = root.findViewById(R.id.sb_grid_size);
    }
}
