/*
 * Five-pointed star: regularPoints(10, 0.4) alternates outer tips with inner points at 40% of the
 * half-size, starting from the top tip.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 五角星 (Shape 序号 13)
public class DefaultShapeElement extends ShapeElement {

    public DefaultShapeElement(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawPolygon(canvas, regularPoints(10, 0.4f));
    }
}
