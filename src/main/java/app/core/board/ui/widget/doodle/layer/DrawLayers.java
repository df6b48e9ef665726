/*
 * Allocates six ARGB_8888 bitmaps of one size; canvases are made here only for the base, draw,
 * preview and grid layers. Each bitmap takes width times height times 4 bytes, about 8.3 MB at
 * 1080 by 1920 and about 50 MB for all six. The getters return the same instances every time, so
 * every caller draws into shared layers.
 */
package app.core.board.ui.widget.doodle.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 画板的图层, 同一尺寸:
 * background 背景, base 模板(已固定的内容), draw 绘图层(显示的内容),
 * preview 预览(形状/文字), brush 当前笔刷笔画, grid 网格。
 * backgroundCanvas 和 brushCanvas 由调用方按需创建。
 */
public class DrawLayers {
    /**
     * Both stay null until a caller assigns a canvas over the matching bitmap.
     */
    public Canvas backgroundCanvas;
    public Canvas brushCanvas;
    private final Bitmap backgroundBitmap;
    private final Bitmap baseBitmap;
    private final Canvas baseCanvas;
    private final Bitmap drawBitmap;
    private final Canvas drawCanvas;
    private final Bitmap previewBitmap;
    private final Canvas previewCanvas;
    private final Bitmap brushBitmap;
    private final Bitmap gridBitmap;
    private final Canvas gridCanvas;

    public DrawLayers(int width, int height) {
        backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        baseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        baseCanvas = new Canvas(baseBitmap);
        drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);
        brushBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        gridBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        gridCanvas = new Canvas(gridBitmap);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    public Canvas getBaseCanvas() {
        return baseCanvas;
    }

    public Bitmap getDrawBitmap() {
        return drawBitmap;
    }

    public Canvas getDrawCanvas() {
        return drawCanvas;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public Canvas getPreviewCanvas() {
        return previewCanvas;
    }

    public Bitmap getBrushBitmap() {
        return brushBitmap;
    }

    public Bitmap getGridBitmap() {
        return gridBitmap;
    }

    public Canvas getGridCanvas() {
        return gridCanvas;
    }
}
