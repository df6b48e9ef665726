/*
 * Holds a whole layer bitmap and draws it at the origin without scaling. release recycles the
 * bitmap, so the element must not be drawn after release.
 */
package app.core.board.ui.widget.doodle.element.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.board.ui.widget.doodle.element.DrawElement;

// 一次笔刷笔画的图层快照
public class BitmapElement extends DrawElement {
    public final Bitmap bitmap;

    public BitmapElement(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void release() {
        bitmap.recycle();
    }
}
