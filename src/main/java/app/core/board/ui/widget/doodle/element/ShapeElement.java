/*
 * Describes a shape dragged from a fixed press point to an end point that moves with the finger.
 * Subclasses draw with the helpers here: rect() for the normalized bounds, drawPolygon for closed
 * outlines and regularPoints for vertices inscribed in the bounds. Every shape draws with its own
 * copy of the paint.
 */
package app.core.board.ui.widget.doodle.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

// 形状: 从按下点 (startX, startY) 到终点 (endX, endY)
public abstract class ShapeElement extends DrawElement {
    public final float startX;
    public final float startY;
    public float endX;
    public float endY;
    public final Paint paint;

    public ShapeElement(float x, float y, Paint paint) {
        startX = x;
        startY = y;
        // The end starts at the press point, so a shape drawn before any move has zero size.
        endX = x;
        endY = y;
        // 复制画笔, 之后改颜色不影响已画的形状
        this.paint = new Paint(paint);
    }

    public void setEndPoint(float x, float y) {
        endX = x;
        endY = y;
    }

    // 起点和终点围成的矩形
    protected RectF rect() {
        // min and max normalize a drag in any direction, e.g. start (100,100) and end (40,160)
        // give (40,100,100,160).
        return new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
    }

    // 依次连接各点 (x0, y0, x1, y1, ...) 的闭合多边形
    protected void drawPolygon(Canvas canvas, float... points) {
        // points must hold an even count of at least two values, as x, y pairs.
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    // 内接于矩形的 count 个顶点, 从正上方开始; 奇数顶点乘以 inner (星形用, 多边形为 1)
    protected float[] regularPoints(int count, float inner) {
        RectF r = rect();
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // Starts at -π/2, the top, since y grows downward; with count 10 and inner 0.4, every
            // odd vertex sits at 40% of the radius.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            float k = i % 2 == 1 ? inner : 1;
            // Width and height are halved separately, so a non-square rect stretches the polygon
            // to fit.
            points[2 * i] = r.centerX() + (float) Math.cos(angle) * r.width() / 2 * k;
            points[2 * i + 1] = r.centerY() + (float) Math.sin(angle) * r.height() / 2 * k;
        }
        return points;
    }
}
