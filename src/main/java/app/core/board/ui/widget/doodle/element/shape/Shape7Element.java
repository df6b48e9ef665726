/*
 * Ellipse inscribed in the normalized rect, so it fills whatever box the drag spans.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 椭圆
public class Shape7Element extends ShapeElement {

    public Shape7Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(rect(), paint);
    }
}
