/*
 * Stamps a texture along one segment from (lastX, lastY) to (x, y). Subclasses change the look by
 * overriding spacing() and stamp(), while draw() places the stamps evenly along the segment.
 */
package app.core.board.ui.widget.doodle.element.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.DrawElement;

// 笔刷笔画: 沿线段 (lastX, lastY) -> (x, y) 盖上着色的纹理, 纹理大小为画笔粗细
public class DefaultBrushStroke extends DrawElement {
    public final float lastX, lastY, x, y;
    public final Bitmap texture;
    public final float size;
    /**
     * Bitmap filtering smooths the texture, which each stamp draws scaled to the brush size.
     */
    public final Paint stampPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DefaultBrushStroke(float lastX, float lastY, float x, float y, Bitmap texture, Paint paint) {
        this.lastX = lastX;
        this.lastY = lastY;
        this.x = x;
        this.y = y;
        this.texture = texture;
        // A minimum of 1 keeps zero-width paints visible.
        size = Math.max(1, paint.getStrokeWidth());
        // Only the paint's alpha is copied; the colour comes from the texture itself.
        stampPaint.setAlpha(paint.getAlpha());
    }

    // 两个印章之间的距离
    protected float spacing() {
        return size / 4;
    }

    // 以 (cx, cy) 为中心盖一个印章, i 是印章的序号
    protected void stamp(Canvas canvas, float cx, float cy, int i) {
        float half = size / 2;
        canvas.drawBitmap(texture, null, new RectF(cx - half, cy - half, cx + half, cy + half), stampPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // E.g. (0,0) to (10,0) at size 8: spacing 2 gives 5 steps and stamps at x = 2, 4, 6, 8,
        // 10; the start point is not stamped, and a zero-length segment gets one stamp at its end.
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        int steps = Math.max(1, (int) (distance / Math.max(1, spacing())));
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            stamp(canvas, lastX + (x - lastX) * t, lastY + (y - lastY) * t, i);
        }
    }
}
