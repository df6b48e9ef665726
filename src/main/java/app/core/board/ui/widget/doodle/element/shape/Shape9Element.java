/*
 * Right triangle from the raw start and end, not from rect(), so it flips with the drag direction;
 * its vertices are start, (startX, endY) and end.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 直角三角形, 直角在起点正下方
public class Shape9Element extends ShapeElement {

    public Shape9Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawPolygon(canvas, startX, startY, startX, endY, endX, endY);
    }
}
