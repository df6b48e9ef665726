/*
 * Straight line from the press point to the current end, drawn with the shape's own paint copy.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 直线
public class Shape0Element extends ShapeElement {

    public Shape0Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
