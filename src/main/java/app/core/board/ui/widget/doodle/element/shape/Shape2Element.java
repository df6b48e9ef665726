/*
 * Double arrow: after the superclass draws the line and the end head, the endpoints are reversed
 * to put a head at the start.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

// 双箭头: 两端都带箭头
public class Shape2Element extends Shape1Element {

    public Shape2Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawHead(canvas, endX, endY, startX, startY);
    }
}
