/*
 * Parallelogram: the top edge shifts right by a quarter of the width and the bottom edge left by
 * the same, e.g. width 100 gives a top of 25..100 and a bottom of 0..75.
 */
package app.core.board.ui.widget.doodle.element.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.ShapeElement;

// 平行四边形
public class Shape14Element extends ShapeElement {

    public Shape14Element(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = rect();
        float d = r.width() / 4;
        drawPolygon(canvas, r.left + d, r.top, r.right, r.top, r.right - d, r.bottom, r.left, r.bottom);
    }
}
