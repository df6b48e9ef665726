/*
 * Palette grid of 13 rows by 18 columns of full-brightness HSV colours. Hue steps 20 degrees per
 * column, and saturation falls from 1 in the top row to 1/13 in the bottom one. Measurement sets
 * the cell size, and a touch snaps the selection thumb to a cell centre. updateCurrentColor then
 * derives the colour from the thumb position with the same formula that filled the grid.
 * onSizeChanged places the thumb on the top-left cell, and each redraw reports currentColor to the
 * listener.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

//颜色选择板
public class ColorPickerView extends View {

    //接口
    public OnColorChangeListener listener;
    //参数
    public Paint paint;
    public float padding;
    /**
     * Side of one square cell in pixels: 16dp truncated here, then replaced in onMeasure for any
     * spec mode other than AT_MOST.
     */
    public float cellSize;
    public int currentColor;
    /**
     * Indexed [row][column] and filled once in the constructor.
     */
    public int[][] cellColors;
    //图形
    public float thumbX;
    public float thumbY;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        cellSize = (int) (getResources().getDisplayMetrics().density * 16);
        padding = getResources().getDisplayMetrics().density * 6;
        //构建颜色板
        int rowCount = 13; //行数
        int columnCount = 18; //列数
        cellColors = new int[rowCount][columnCount];
        float[] hsv = { 0, 1, 1 };
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                hsv[0] = column * 20; //色相
                // Row 0 gives 13/13 = 1 and row 12 gives 1/13. Value stays 1 from the initial hsv
                // array, and hue runs 0..340 across the columns.
                hsv[1] = (rowCount - row) * (1f / rowCount); //饱和度
                int color = Color.HSVToColor(hsv);
                cellColors[row][column] = color;
            }
        }
    }

    //绘制
    @Override
    public void onDraw(Canvas canvas) {
        // These counts must match the constructor and updateCurrentColor, which also hard-code 13
        // rows and 18 columns.
        int rowCount = 13; //行数
        int columnCount = 18; //列数
        //绘制
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                paint.setColor(cellColors[row][column]);
                RectF rect = new RectF(padding + column * cellSize, padding + row * cellSize,
                        padding + (column + 1) * cellSize, padding + (row + 1) * cellSize);
                canvas.drawRect(rect, paint);
            }
        }
        //绘制滑块
        float radius = cellSize / 2;
        // The ring reaches padding beyond half a cell. For example, cellSize 16 and padding 6 give
        // an inner radius of 8 and an outer radius of 14.
        float insideRadius = radius + padding;
        paint.setColor(0xB0FFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, thumbY, insideRadius, paint);
        paint.setColor(0xFFC6C6C6);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, thumbY, insideRadius, paint);
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, thumbY, radius, paint);
        //回调
        if (listener != null) {
            listener.onColorChanged(currentColor);
        }
    }

    //测量
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowCount = 13;
        int columnCount = 18;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both dimensions are given, the height-derived size below overrides this one. For
        // example, a 300px width with padding 6 gives (300-12)/18 = 16.
        if (widthMode != MeasureSpec.AT_MOST) {
            cellSize = (MeasureSpec.getSize(widthMeasureSpec) - padding * 2) / columnCount;
        }
        if (heightMode != MeasureSpec.AT_MOST) {
            cellSize = (MeasureSpec.getSize(heightMeasureSpec) - padding * 2) / rowCount;
        }
        // The reported size is rebuilt from cellSize, so it can differ from the size the parent
        // offered.
        setMeasuredDimension((int)(padding * 2 + (cellSize * columnCount)),
                (int)(padding * 2 + (cellSize * rowCount)));
    }

    //大小改变
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The top-left cell is hue 0 with saturation 1, so the initial colour is pure red.
        thumbX = padding + cellSize / 2;
        thumbY = padding + cellSize / 2;
        updateCurrentColor();
    }

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            //更新滑块的坐标（对齐到格子中心）
            thumbX = (int)((event.getX() - padding) / cellSize) * cellSize + padding + cellSize / 2;
            thumbY = (int)((event.getY() - padding) / cellSize) * cellSize + padding + cellSize / 2;
            // Clamping keeps touches beyond the grid on the outermost cells, measured from the
            // view's actual width and height.
            if (thumbX < padding + cellSize / 2) {
                thumbX = padding + cellSize / 2;
            }
            if (thumbX > getWidth() - padding - cellSize / 2) {
                thumbX = getWidth() - padding - cellSize / 2;
            }
            if (thumbY < padding + cellSize / 2) {
                thumbY = padding + cellSize / 2;
            }
            if (thumbY > getHeight() - padding - cellSize / 2) {
                thumbY = getHeight() - padding - cellSize / 2;
            }
            //更新颜色
            updateCurrentColor();
            //刷新
            invalidate();
        }
        return true;
    }

    //更新颜色
    public final void updateCurrentColor() {
        // Inverts the snapping. A thumb in the top row gives index 0, so row = 13 and saturation
        // 13/13 = 1, which matches the constructor's (rowCount - row).
        int column = (int)((thumbX - padding) / cellSize);
        int row = 13 - (int)((thumbY - padding) / cellSize);
        //hsv
        float[] hsv = { 0, 1, 1 };
        hsv[0] = column * 20; //色相
        hsv[1] = row * (1f / 13); //饱和度
        currentColor = Color.HSVToColor(hsv);
    }

    //设置回调接口
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    //颜色改变的回调接口
    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }
}
