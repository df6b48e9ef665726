/*
 * Image helpers: reads a file's size without decoding pixels, draws a translucent app-name
 * watermark, and swaps a bitmap for a mutable ARGB_8888 copy.
 */
package app.whiteboard.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Size;

import com.velvovan.xiaoheiwhiteboard.R;

// 图片工具: 尺寸、水印、可绘制的副本
public class WatermarkPainter {

    // 只读取图片的尺寸, 读取失败返回 null
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded into options; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves the sizes non-positive, so null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Size(options.outWidth, options.outHeight);
    }

    // 在右下角画半透明的应用名称
    public static void drawWatermark(Context context, Canvas canvas) {
        String text = context.getString(R.string.app_name);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80808080);
        // Text size is a twentieth of the canvas width, with a minimum of 24 px. A 1080 px canvas
        // gives 54; a 400 px canvas gives 24.
        paint.setTextSize(Math.max(24, canvas.getWidth() / 20f));
        paint.setTextAlign(Paint.Align.RIGHT);
        float margin = paint.getTextSize() / 2;
        // Right-aligned at width minus half the text size. Raising the baseline by descent keeps
        // descenders inside the bottom margin.
        canvas.drawText(text, canvas.getWidth() - margin, canvas.getHeight() - margin - paint.descent(), paint);
    }

    // 返回可绘制的 ARGB_8888 副本, 原图被回收
    public static Bitmap process(Context context, Bitmap source) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        // The source is recycled, so callers must use only the returned copy.
        source.recycle();
        return copy;
    }
}
