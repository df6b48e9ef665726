/*
 * Subclasses draw onto a given Canvas; release does nothing unless overridden.
 */
package app.core.board.ui.widget.doodle.element;

import android.graphics.Canvas;

// 可撤销的绘制元素
public abstract class DrawElement {
    public abstract void draw(Canvas canvas);

    // 释放占用的资源
    public void release() {
    }
}
