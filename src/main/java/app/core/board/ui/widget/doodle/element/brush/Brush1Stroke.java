/*
 * Crayon stroke: stamps sit a third of the size apart, and each one is jittered and rotated by a
 * Random whose seed comes from the segment and the stamp index. For size 24 the spacing is 8 px
 * and the jitter is at most 1.5 px either way.
 */
package app.core.board.ui.widget.doodle.element.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

// 蜡笔: 每个印章随机旋转、略微抖动; 随机数由线段和序号决定, 每次绘制结果相同
public class Brush1Stroke extends DefaultBrushStroke {

    public Brush1Stroke(float lastX, float lastY, float x, float y, Bitmap texture, Paint paint) {
        super(lastX, lastY, x, y, texture, paint);
    }

    @Override
    protected float spacing() {
        return size / 3;
    }

    @Override
    protected void stamp(Canvas canvas, float cx, float cy, int i) {
        // The float sums are cut to long before mixing, so the seed depends only on their
        // whole-number parts.
        Random random = new Random(((long) (lastX * 31 + lastY) * 31 + (long) (x * 31 + y)) * 31 + i);
        float half = size / 2;
        float jitter = size / 8;
        // (nextFloat - 0.5) * jitter lies in [-size/16, size/16); the two jitter draws come before
        // the rotation draw, so reordering them changes every stroke.
        cx += (random.nextFloat() - 0.5f) * jitter;
        cy += (random.nextFloat() - 0.5f) * jitter;
        // save and restore keep the rotation to this one stamp.
        canvas.save();
        canvas.rotate(random.nextFloat() * 360, cx, cy);
        canvas.drawBitmap(texture, null, new RectF(cx - half, cy - half, cx + half, cy + half), stampPaint);
        canvas.restore();
    }
}
