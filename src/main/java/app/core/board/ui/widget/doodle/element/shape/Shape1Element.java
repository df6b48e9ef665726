/*
 * Arrow: a line with a two-stroke head at the end point. The head strokes point back at ±150° from
 * the shaft direction, each 30° off the shaft.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 箭头: 终点一端带箭头
public class Shape1Element extends ShapeElement {

    public Shape1Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
        drawHead(canvas, startX, startY, endX, endY);
    }

    // 在 (toX, toY) 画箭头, 方向从 (fromX, fromY) 指向它
    protected void drawHead(Canvas canvas, float fromX, float fromY, float toX, float toY) {
        double angle = Math.atan2(toY - fromY, toX - fromX);
        // Head length is at least 20 and otherwise three times the stroke, e.g. a stroke of 10
        // gives 30.
        float length = Math.max(20, paint.getStrokeWidth() * 3);
        for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
            canvas.drawLine(toX, toY, toX + (float) Math.cos(angle + side) * length, toY + (float) Math.sin(angle + side) * length, paint);
        }
    }
}
