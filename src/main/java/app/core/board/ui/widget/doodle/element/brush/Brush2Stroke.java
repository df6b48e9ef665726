/*
 * Pencil stroke: each stamp is half the brush size and stamps sit size/8 apart. For size 16, 8 px
 * stamps fall every 2 px, and spacing never drops below 1 px because of the base class.
 */
package app.core.board.ui.widget.doodle.element.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

// 铅笔: 半尺寸的细笔尖, 印章密集
public class Brush2Stroke extends DefaultBrushStroke {

    public Brush2Stroke(float lastX, float lastY, float x, float y, Bitmap texture, Paint paint) {
        super(lastX, lastY, x, y, texture, paint);
    }

    @Override
    protected float spacing() {
        return size / 8;
    }

    @Override
    protected void stamp(Canvas canvas, float cx, float cy, int i) {
        float half = size / 4;
        canvas.drawBitmap(texture, null, new RectF(cx - half, cy - half, cx + half, cy + half), stampPaint);
    }
}
