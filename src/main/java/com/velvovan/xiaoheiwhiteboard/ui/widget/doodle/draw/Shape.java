/*
 * Sixteen shape kinds in a fixed order. Selection by index depends on this order, so reordering
 * changes what an index draws.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw;

// 形状, 按序号选择绘制元素 (13 用默认元素)
public enum Shape {
    LINE, ARROW, DOUBLE_ARROW, DASHED_LINE, RECTANGLE, ROUNDED_RECTANGLE, CIRCULAR, OVAL,
    TRIANGLE, RIGHT_TRIANGLE, DIAMOND, PENTAGON, HEXAGON, STAR, PARALLELOGRAM, TRAPEZOID
}
