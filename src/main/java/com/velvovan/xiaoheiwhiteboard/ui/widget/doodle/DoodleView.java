/*
 * Whiteboard container that holds a single ForegroundView and forwards most drawing settings to
 * it. It adds clearing, compositing and saving on top of that child's layer bitmaps. Clearing
 * releases every element in the history and discarded lists and erases the base and draw layers.
 * Saving stacks the background, draw and grid layers into one bitmap, adding a watermark unless
 * exporting. It then hands that bitmap to CommonUtils or writes PNG files itself.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle;

import app.util.CommonUtils;
import app.whiteboard.common.image.WatermarkPainter;
import app.doodle.board.core.callback.SaveCallback;
import app.core.board.ui.widget.doodle.element.DrawElement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Brush;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Shape;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoodleView extends FrameLayout {
    /**
     * Created and added in the constructor as the only child; its layers supply every bitmap used
     * below.
     */
    public final ForegroundView foregroundView; //前景

    public DoodleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        foregroundView = new ForegroundView(context);
        addView(foregroundView);
    }

    // 清空画布
    public void clear() {
        // Each element's release() runs before its list is emptied, because afterwards the
        // elements are no longer reachable from here. The background and grid layers are left
        // untouched.
        for (DrawElement action : foregroundView.history) {
            action.release();
        }
        foregroundView.history.clear();
        for (DrawElement action : foregroundView.discarded) {
            action.release();
        }
        foregroundView.discarded.clear();
        foregroundView.layers.getBaseBitmap().eraseColor(Color.TRANSPARENT);
        foregroundView.layers.getDrawBitmap().eraseColor(Color.TRANSPARENT);
        foregroundView.invalidate();
    }

    // 保存图像
    public void saveBitmap(File file, boolean isExport, SaveCallback callback) {
        // isExport false adds the watermark; the writing and the callback are left to
        // CommonUtils.saveBitmap.
        Bitmap bitmap = composeBitmap(isExport);
        CommonUtils.saveBitmap(bitmap, file, callback);
    }

    /**
     * 合成图像
     */
    public final Bitmap composeBitmap(boolean isExport) {
        //输出图像
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(output);

        //三层图像
        Bitmap backgroundBitmap = foregroundView.getLayers().getBackgroundBitmap();
        Bitmap drawBitmap = foregroundView.getLayers().getDrawBitmap();
        Bitmap gridBitmap = foregroundView.getLayers().getGridBitmap();
        //合成
        cv.drawBitmap(backgroundBitmap, 0, 0, null); //背景层
        cv.drawBitmap(drawBitmap, 0, 0, null); //绘图层
        cv.drawBitmap(gridBitmap, 0, 0, null); //前景层

        // 如果是导出，则不添加水印
        if (!isExport) {
            WatermarkPainter.drawWatermark(getContext(), cv);
        }
        //返回输出图像
        return output;
    }

    /**
     * 导出两份图像文件
     * template: 绘图层的镜像，是背景透明的
     * snapshot: 合成图像，不添加水印
     * */
    public void saveBitmaps(File template, File snapshot, SaveCallback callback) {
        //生成图像
        List<Bitmap> bitmapList = new ArrayList<>();
        List<File> fileList = new ArrayList<>();
        // template gets the raw shape layer, so its empty areas stay transparent. snapshot gets the
        // composite without a watermark.
        bitmapList.add(foregroundView.getLayers().getDrawBitmap());
        bitmapList.add(composeBitmap(true));
        fileList.add(template);
        fileList.add(snapshot);
        //写入文件
        if (bitmapList.size() != fileList.size()) {
            return;
        }
        // Files are written in list order. The first failed compress reports an error and skips
        // the rest, so the template can exist without the snapshot. onSuccess runs only after both
        // files are written.
        try {
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                File file = fileList.get(i);
                boolean saveSuccess;
                // The stream is closed on every path, a failed compress or flush included.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument has no effect.
                    saveSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                if (!saveSuccess) {
                    callback.onError("保存失败");
                    return;
                }
            }
            callback.onSuccess();
        } catch (IOException e) {
            // Failures opening, writing or flushing a file land here and report the exception
            // text.
            callback.onError(e.toString());
        }
    }

    //前景
    public void setForeground(String path) {
        // This and the following setters only forward to foregroundView, which holds the state.
        // This overload takes a path, unlike View.setForeground(Drawable).
        foregroundView.setForeground(path);
    }

    //文字
    public void setText(String text) {
        foregroundView.setText(text);
    }

    // 设置大小
    public void setSize(float size) {
        foregroundView.setSize(size);
    }

    // 设置颜色
    public void setColor(int color) {
        foregroundView.setColor(color);
    }

    // 形状的颜色
    public void setShapeColor(int color) {
        foregroundView.setShapeColor(color);
    }

    // 绘制类型
    public void setType(Type type) {
        foregroundView.setType(type);
    }

    // 设置形状
    public void setShape(Shape shape) {
        foregroundView.setShape(shape);
    }

    // 设置笔刷
    public void setBrush(Brush brush) {
        foregroundView.setBrush(brush);
    }

    //背景
    public void setBackground(int resId) {
        // Takes a resource id; it is an overload beside View.setBackground(Drawable).
        foregroundView.setBackground(resId);
    }

    //网格大小
    public void setGridSize(float gridSize) {
        foregroundView.setGridSize(gridSize);
    }

    //网格颜色
    public void setGridColor(int gridColor) {
        foregroundView.setGridColor(gridColor);
    }

    //字体
    public void setTypeface(Typeface typeface) {
        foregroundView.setTypeface(typeface);
    }

    //文字颜色
    public void setTextColor(int textColor) {
        foregroundView.setTextColor(textColor);
    }

    //文字大小
    public void setTextSize(float textSize) {
        foregroundView.setTextSize(textSize);
    }

    //缩放回调
    public void setOnScaleListener(ForegroundView.OnScaleListener listener) {
        // Scale events come from foregroundView, so the listener is registered there.
        foregroundView.setOnScaleListener(listener);
    }
}
