/*
 * Diamond through the midpoints of the rect's four sides, clockwise from the top, e.g. rect
 * (0,0,100,60) gives (50,0), (100,30), (50,60), (0,30).
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 菱形
public class Shape10Element extends ShapeElement {

    public Shape10Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = rect();
        drawPolygon(canvas, r.centerX(), r.top, r.right, r.centerY(), r.centerX(), r.bottom, r.left, r.centerY());
    }
}
