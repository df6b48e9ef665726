/*
 * Dashed line with equal dash and gap lengths.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 虚线
public class Shape3Element extends ShapeElement {

    public Shape3Element(float x, float y, Paint paint) {
        super(x, y, paint);
        // this.paint is the constructor's copy, so the dash effect never reaches the caller's
        // paint; a stroke of 8 gives dashes of 16, and thin strokes get 10.
        float dash = Math.max(10, this.paint.getStrokeWidth() * 2);
        this.paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
