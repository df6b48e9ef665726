/*
 * Multi-line text whose bounds are measured from its own paint copy and centred on a point. draw()
 * writes each line from the top-left of bounds, so moving bounds moves the text. The copy
 * constructor duplicates paint and bounds without measuring again.
 */
package app.core.board.ui.widget.doodle.element.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.board.ui.widget.doodle.element.DrawElement;

// 文字: bounds 是文字所占的区域, 移动文字即移动 bounds
public class TextElement extends DrawElement {
    public final String text;
    public final Paint paint;
    public final RectF bounds = new RectF();

    // (x, y) 是文字的中心
    public TextElement(String text, float x, float y, Paint paint) {
        this.text = text;
        this.paint = new Paint(paint);
        setCenter(x, y);
    }

    public TextElement(TextElement other) {
        text = other.text;
        paint = new Paint(other.paint);
        bounds.set(other.bounds);
    }

    // 按当前画笔重新计算大小, 并以 (x, y) 为中心
    public void setCenter(float x, float y) {
        float width = 0;
        // Width comes from the widest line and height is font spacing times the line count; e.g.
        // lines of 120 and 80 px at spacing 30, centred at (200,100), give (140,70,260,130). split
        // drops trailing empty lines, so a final newline adds no height.
        String[] lines = text.split("\n");
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float height = paint.getFontSpacing() * lines.length;
        bounds.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        // ascent() is negative, so subtracting it puts the first baseline one ascent below the
        // top.
        float baseline = bounds.top - paint.ascent();
        for (String line : text.split("\n")) {
            canvas.drawText(line, bounds.left, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }
}
