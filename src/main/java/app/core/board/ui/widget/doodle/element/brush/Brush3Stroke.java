/*
 * Marker stroke: stamps are three times wider than tall (size by size/3) and sit size/10 apart, so
 * many translucent stamps overlap.
 */
package app.core.board.ui.widget.doodle.element.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

// 马克笔: 扁平笔尖, 半透明的印章叠加
public class Brush3Stroke extends DefaultBrushStroke {

    public Brush3Stroke(float lastX, float lastY, float x, float y, Bitmap texture, Paint paint) {
        super(lastX, lastY, x, y, texture, paint);
        // Runs after the base constructor and replaces its alpha with a third, e.g. 255 becomes
        // 85, so the overlapping stamps build up colour gradually.
        stampPaint.setAlpha(paint.getAlpha() / 3);
    }

    @Override
    protected float spacing() {
        return size / 10;
    }

    @Override
    protected void stamp(Canvas canvas, float cx, float cy, int i) {
        float halfWidth = size / 2;
        float halfHeight = size / 6;
        canvas.drawBitmap(texture, null, new RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight), stampPaint);
    }
}
