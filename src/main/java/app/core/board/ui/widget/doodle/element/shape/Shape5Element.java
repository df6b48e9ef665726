/*
 * Rounded rectangle whose corner radius is one fifth of the shorter side, e.g. 200 by 100 gives
 * 20.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 圆角矩形
public class Shape5Element extends ShapeElement {

    public Shape5Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = rect();
        float radius = Math.min(r.width(), r.height()) / 5;
        canvas.drawRoundRect(r, radius, radius, paint);
    }
}
