/*
 * Horizontal brightness slider: a rounded bar shaded from the full-brightness colour of the
 * current hue and saturation on the left to black on the right, with a circular thumb the user
 * drags. setColor keeps only hue and saturation, rebuilds the two gradient end colours and the
 * shader, and recomputes the selected colour from the thumb position. Layout runs onMeasure and
 * then onSizeChanged, which puts the thumb at the left end and builds the bar geometry. Touches
 * move the thumb, recompute color and redraw, and every draw reports color to the listener.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvovan.xiaoheiwhiteboard.R;

//颜色选择条
public class ColorBarView extends View {

    //接口
    public OnColorChangeListener listener;
    //参数
    public int[] gradientColors; //渐变的颜色
    /**
     * Hue in degrees and saturation in 0..1, as Color.RGBToHSV produces them; the brightness of
     * the result comes only from the thumb.
     */
    public float hue;
    public float saturation;
    /**
     * Read by getColor and sent to the listener; it stays 0 until updateColor first runs.
     */
    public int color; //选定的颜色
    //外观
    public Paint barPaint;
    public Paint thumbPaint;
    public float barHeight;
    public float thumbSize;
    public float cornerRadius;
    //图形
    public RectF barRect;
    public LinearGradient gradient;
    /**
     * Thumb centre in view pixels, kept within thumbSize/2..width-thumbSize/2 by onSizeChanged and
     * the touch clamping.
     */
    public float thumbX;

    public ColorBarView(Context context) {
        this(context, null);
    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBarView);
        // Defaults are 16dp, 6dp and 3dp converted to pixels.
        thumbSize = typedArray.getDimension(R.styleable.ColorBarView_thumbSize, dp(16));
        barHeight = typedArray.getDimension(R.styleable.ColorBarView_barHeight, dp(6));
        cornerRadius = typedArray.getDimension(R.styleable.ColorBarView_cornerRadius, dp(3));
        typedArray.recycle();

        //创建画笔
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        //默认色
        hue = 0f;
        saturation = 1;
        updateGradientColors();
    }

    //dp转px
    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    //设置当前值
    public void setColor(int color) {
        // The brightness of the given colour is dropped and the value comes from the thumb. For
        // example, passing a dark red while the thumb is at the left end yields full-brightness
        // red.
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        hue = hsv[0];
        saturation = hsv[1];
        updateGradientColors();
        // Must follow updateGradientColors, since the new shader is built from gradientColors.
        updateGradient();
        updateColor();
        invalidate();
    }

    //设置渐变色序列
    public final void updateGradientColors() {
        // Index 0 (value 1) is the left end and index 1 (value 0) the right end, matching
        // updateColor, which dims the colour as the thumb moves right.
        gradientColors = new int[2];
        gradientColors[0] = Color.HSVToColor(new float[]{hue, saturation, 1});
        gradientColors[1] = Color.HSVToColor(new float[]{hue, saturation, 0});
    }

    //更新渐变色
    public final void updateGradient() {
        // The bar spans the thumb centre's range horizontally and is barHeight tall, centred
        // vertically. The gradient runs corner to corner across it, and CLAMP holds the end
        // colours beyond.
        float left = thumbSize / 2;
        float top = ((float) getHeight()) / 2 - barHeight / 2;
        float right = getWidth() - thumbSize / 2;
        float bottom = ((float) getHeight()) / 2 + barHeight / 2;
        gradient = new LinearGradient(left, top, right, bottom,
                gradientColors, null, Shader.TileMode.CLAMP);
        barRect = new RectF(left, top, right, bottom);
    }

    //更新当前颜色（滑块越靠右越暗）
    public final void updateColor() {
        // Maps the thumb centre from thumbSize/2..width-thumbSize/2 onto 0..1. Example: width 200,
        // thumbSize 20, thumbX 100 gives fraction = 90/180 = 0.5 and value 0.5.
        float fraction = (thumbX - thumbSize / 2) / (getWidth() - thumbSize);
        // Inverts the fraction so the left end is brightest: fraction 0 gives value 1 and fraction
        // 1 gives black.
        float value = 1 - fraction;
        color = Color.HSVToColor(new float[]{hue, saturation, value});
    }

    //绘制
    @Override
    public void onDraw(Canvas canvas) {
        //绘制背景
        barPaint.setShader(gradient);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
        //内容区域的垂直中心
        float cy = ((float) getHeight()) / 2;
        //绘制滑块背景（半透明白色）
        thumbPaint.setColor(0xB0FFFFFF);
        thumbPaint.setStyle(Paint.Style.FILL);
        // The thumb is drawn in three passes with one Paint whose colour and style are reset
        // before each: a translucent white disc, a grey outline, then the selected colour with a
        // radius 4dp smaller.
        canvas.drawCircle(thumbX, cy, thumbSize / 2, thumbPaint);
        //绘制滑块边框（灰色）
        thumbPaint.setColor(0xFFC6C6C6);
        thumbPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, cy, thumbSize / 2, thumbPaint);
        //绘制选中的颜色
        float selectedSize = thumbSize / 2 - dp(4);
        thumbPaint.setColor(color);
        thumbPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, cy, selectedSize, thumbPaint);
        //回调
        if (listener != null) {
            // Called on every redraw, not only after touches, so the listener can receive the same
            // colour several times.
            listener.onColorChanged(color);
        }
    }

    //测量
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //尺寸
        int w = (int) dp(200);
        // Height large enough for both the bar and the thumb; the width falls back to 200dp only
        // for AT_MOST.
        int h = (int) Math.max(barHeight, thumbSize);
        //宽度
        int width = widthMode != MeasureSpec.AT_MOST ? MeasureSpec.getSize(widthMeasureSpec) : w;
        //高度
        int height = heightMode != MeasureSpec.AT_MOST ? Math.max(MeasureSpec.getSize(heightMeasureSpec), h) : h;
        setMeasuredDimension(width, height);
    }

    //大小改变
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change puts the thumb back at the left end, so the selected colour returns to
        // full brightness.
        thumbX = thumbSize / 2;
        updateGradient();
        updateColor();
    }

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            //更新滑块的x坐标
            thumbX = (int) event.getX();
            if (thumbX < thumbSize / 2) {
                thumbX = thumbSize / 2;
            }
            if (thumbX > getWidth() - thumbSize / 2) {
                thumbX = getWidth() - thumbSize / 2;
            }
            //更新颜色
            updateColor();
            //刷新
            invalidate();
        }
        // Consumes every event, so the view keeps receiving MOVE events after DOWN.
        return true;
    }

    //获取颜色
    public int getColor() {
        return color;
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
