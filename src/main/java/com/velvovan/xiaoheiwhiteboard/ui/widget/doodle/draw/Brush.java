/*
 * Pairs each textured brush with the drawable resource id of its texture, fixed when the constant
 * is created.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw;

import com.velvovan.xiaoheiwhiteboard.R;

// 笔刷, 每种笔刷一张纹理
public enum Brush {
    CHALK(R.drawable.brush_chalk),
    CRAYON(R.drawable.brush_crayon),
    PENCIL(R.drawable.brush_pencil),
    MARKER(R.drawable.brush_marker);

    public final int textureRes;

    Brush(int textureRes) {
        this.textureRes = textureRes;
    }
}
