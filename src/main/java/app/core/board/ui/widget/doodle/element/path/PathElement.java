/*
 * Draws a stored Path with a stored Paint. Both are kept by reference, so later changes to either
 * object change what this element draws.
 */
package app.core.board.ui.widget.doodle.element.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.core.board.ui.widget.doodle.element.DrawElement;

// 画笔或橡皮的路径
public class PathElement extends DrawElement {
    public final Path path;
    public final Paint paint;

    public PathElement(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
