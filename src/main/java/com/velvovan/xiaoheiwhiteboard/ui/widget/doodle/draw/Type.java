/*
 * Four drawing modes, where NONE is the plain pen and not the absence of drawing.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw;

// 绘制类型: 画笔(NONE)、橡皮、纹理笔刷、形状
public enum Type {
    NONE, ERASER, BRUSH, SHAPE
}
