/*
 * Circle centred on the press point; e.g. a drag from (0,0) to (30,40) gives radius 50.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 圆: 以起点为圆心, 到终点的距离为半径
public class Shape6Element extends ShapeElement {

    public Shape6Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
    }
}
