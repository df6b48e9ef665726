/*
 * Draws vertical lines every cellWidth and horizontal lines every cellHeight inside a fixed width
 * and height. Lines start one cell in, so no line falls on the 0 edge; e.g. width 200 with cell 60
 * gives x = 60, 120, 180. Both cell sizes must be positive, and the default of 1 draws a line at
 * every pixel.
 */
package app.core.board.ui.widget.doodle.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

// 网格: 画布大小内, 每 cellWidth / cellHeight 像素一条线
public class Grid {
    private final int width;
    private final int height;
    public int cellWidth = 1;
    public int cellHeight = 1;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(Canvas canvas, Paint paint) {
        for (int x = cellWidth; x < width; x += cellWidth) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (int y = cellHeight; y < height; y += cellHeight) {
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
