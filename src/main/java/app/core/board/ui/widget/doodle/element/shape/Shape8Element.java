/*
 * Isosceles triangle with its apex at top centre and its base along the bottom, upright whatever
 * the drag direction.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 等腰三角形
public class Shape8Element extends ShapeElement {

    public Shape8Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = rect();
        drawPolygon(canvas, r.centerX(), r.top, r.right, r.bottom, r.left, r.bottom);
    }
}
