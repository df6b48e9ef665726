/*
 * Hexagon: six vertices with the first at top centre, stretched to the rect's width and height.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 六边形
public class Shape12Element extends ShapeElement {

    public Shape12Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawPolygon(canvas, regularPoints(6, 1));
    }
}
