/*
 * Builds the four Paint objects the board draws with and returns the same instances on every
 * getter call, so a caller that changes one, for example its color or width, changes it for every
 * later use. The brush and shape paints share an anti-aliased, dithered stroke setup with round
 * caps and joins, and the constructor gives text and grid their own settings.
 */
package app.core.board.ui.widget.doodle.layer;

import android.graphics.Color;
import android.graphics.Paint;

// 画板用到的画笔
public class Paints {
    private final Paint brushPaint = strokePaint();
    private final Paint shapePaint = strokePaint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paints() {
        shapePaint.setStrokeWidth(6);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(48);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(1);
    }

    private static Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public Paint getBrushPaint() {
        return brushPaint;
    }

    public Paint getShapePaint() {
        return shapePaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }
}
