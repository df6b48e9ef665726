/*
 * Axis-aligned rectangle from the normalized rect, so the drag direction does not matter.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 矩形
public class Shape4Element extends ShapeElement {

    public Shape4Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(rect(), paint);
    }
}
