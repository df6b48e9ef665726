/*
 * Implements a pan-and-zoom drawing surface that paints four bitmap layers from DrawLayers through
 * one shared Matrix. onTouchEvent turns view coordinates into canvas coordinates and, depending on
 * the current Type, extends a freehand path, stamps textured brush segments, previews a shape or
 * drags a pending text item. When a stroke ends, commitStroke moves the result into history. The
 * layers exist only after onSizeChanged, so grid, background and foreground settings given earlier
 * are stored and reapplied there. Background and foreground images are decoded on an RxJava io
 * thread and drawn onto the layers on the main thread.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle;

import app.util.CommonUtils;
import app.whiteboard.common.image.WatermarkPainter;
import app.core.board.ui.widget.doodle.TouchGestureDetector;
import app.core.board.ui.widget.doodle.element.DrawElement;
import app.core.board.ui.widget.doodle.element.ShapeElement;
import app.core.board.ui.widget.doodle.element.brush.BitmapElement;
import app.core.board.ui.widget.doodle.element.brush.Brush1Stroke;
import app.core.board.ui.widget.doodle.element.brush.Brush2Stroke;
import app.core.board.ui.widget.doodle.element.brush.Brush3Stroke;
import app.core.board.ui.widget.doodle.element.brush.DefaultBrushStroke;
import app.core.board.ui.widget.doodle.element.path.PathElement;
import app.core.board.ui.widget.doodle.element.shape.DefaultShapeElement;
import app.core.board.ui.widget.doodle.element.shape.Shape0Element;
import app.core.board.ui.widget.doodle.element.shape.Shape1Element;
import app.core.board.ui.widget.doodle.element.shape.Shape2Element;
import app.core.board.ui.widget.doodle.element.shape.Shape3Element;
import app.core.board.ui.widget.doodle.element.shape.Shape4Element;
import app.core.board.ui.widget.doodle.element.shape.Shape5Element;
import app.core.board.ui.widget.doodle.element.shape.Shape6Element;
import app.core.board.ui.widget.doodle.element.shape.Shape7Element;
import app.core.board.ui.widget.doodle.element.shape.Shape8Element;
import app.core.board.ui.widget.doodle.element.shape.Shape9Element;
import app.core.board.ui.widget.doodle.element.shape.Shape10Element;
import app.core.board.ui.widget.doodle.element.shape.Shape11Element;
import app.core.board.ui.widget.doodle.element.shape.Shape12Element;
import app.core.board.ui.widget.doodle.element.shape.Shape14Element;
import app.core.board.ui.widget.doodle.element.shape.Shape15Element;
import app.core.board.ui.widget.doodle.element.text.TextElement;
import app.core.board.ui.widget.doodle.layer.DrawLayers;
import app.core.board.ui.widget.doodle.layer.Grid;
import app.core.board.ui.widget.doodle.layer.Paints;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Brush;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Shape;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Type;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ForegroundView extends View {
    /**
     * Picks the texture for Type.BRUSH strokes, and its ordinal picks the stroke class in
     * onTouchEvent. Assigning it directly leaves brushBitmap as it was; setBrush updates both.
     */
    public Brush brush = Brush.CHALK;
    public final Scroller scroller;
    /**
     * Installed on the brush paint by setType for Type.ERASER, so path strokes clear pixels of the
     * draw layer instead of painting them.
     */
    public final PorterDuffXfermode eraseXfermode;
    public final Paints paints;
    /**
     * The one freehand path in progress for NONE and ERASER. commitStroke copies it into a
     * PathElement and resets it, so it only ever holds the current stroke.
     */
    public final Path path;
    public Type type;
    public Shape shape;
    /**
     * Scroller position last applied to matrix. computeScroll translates by the difference from
     * it, so it must hold the scroller's start value before startScroll is called.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Grid settings are kept here so onSizeChanged can apply them to the layers it creates.
     */
    public boolean gridEnabled;
    public int pendingGridWidth;
    public int pendingGridHeight;
    /**
     * Brush texture tinted with the brush paint color by setBrush; each brush stroke element
     * receives it.
     */
    public Bitmap brushBitmap;
    /**
     * Canvas over brushBitmap. It is separate from layers.brushCanvas, which collects the segments
     * of the current brush stroke.
     */
    public Canvas brushCanvas;
    /**
     * Current zoom factor, kept between 1 and 5 by the pinch code and used to turn touches into
     * canvas coordinates. It matches the scale in matrix because each pinch step updates both by
     * the same factor.
     */
    public float scale = 1;
    public OnScaleListener onScaleListener;
    public TouchGestureDetector touchState = new TouchGestureDetector(new TouchHandler());
    /**
     * Pending text shown in the preview layer; while it is non-null, touches drag it instead of
     * drawing.
     */
    public TextElement textItem;
    /**
     * Created on ACTION_DOWN for Type.SHAPE and given new end points while the finger moves.
     * commitStroke stores this same object in history.
     */
    public ShapeElement shapeElement;
    /**
     * Committed elements, oldest first. commitStroke caps the list at 10 by flattening the oldest
     * into the base layer.
     */
    public final List<DrawElement> history;
    /**
     * Elements that commitStroke releases and clears at the start of every commit.
     */
    public final List<DrawElement> discarded;
    /**
     * View transform shared by all layers: pinching scales and translates it, and computeScroll
     * translates it.
     */
    public final Matrix matrix;
    /**
     * Both image sources are stored so onSizeChanged can redraw them onto newly created layers.
     */
    public String foregroundPath;
    public Integer backgroundRes;
    public DrawLayers layers;
    public Grid grid;

    public interface OnScaleListener {
        /**
         * Receives the new absolute zoom factor after each pinch step.
         */
        void onScale(float scale);
    }

    public ForegroundView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scroller = new Scroller(context);
        eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paints = new Paints();
        path = new Path();
        // These setters run after paints exists because they all write to it. setColor also builds
        // brushBitmap through setBrush.
        setSize(30);
        setColor(Color.BLACK);
        setType(Type.NONE);
        setShape(Shape.CIRCULAR);
        setShapeColor(Color.BLACK);
        history = new ArrayList<>();
        discarded = new ArrayList<>();
        matrix = new Matrix();
    }

    private class TouchHandler implements TouchGestureDetector.Listener {
        // first pointer in view coordinates
        float downX, downY;
        // last touch point in canvas coordinates
        float lastCanvasX, lastCanvasY;
        // second pointer in view coordinates
        float secondX, secondY;
        /**
         * Distance between the two pointers at the previous pinch step; the ratio of the new
         * distance to it gives the zoom factor.
         */
        float pinchDistance;
        // last point while dragging the text
        float textDragX, textDragY;
        /**
         * Set once a one-finger move has drawn something; ACTION_UP commits only when it is true.
         */
        boolean moved;
    }

    /**
     * Skips null, zero-sized and recycled bitmaps and draws each layer through the shared matrix,
     * so all layers pan and zoom together. A draw that throws is only logged, so onDraw goes on to
     * the next layer.
     */
    public final void drawBitmapSafely(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && !bitmap.isRecycled()) {
            try {
                canvas.drawBitmap(bitmap, matrix, null);
            } catch (Exception e) {
                Log.e("DrawLayer", "Failed to draw bitmap", e);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Moves matrix by the step since the last frame. For example, a scroll from 50 toward 0
        // that is at 25 translates by -25 and stores 25, until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            matrix.postTranslate(x - scrollX, y - scrollY);
            scrollX = x;
            scrollY = y;
            postInvalidate();
        }
    }

    /**
     * Ends the current stroke: it empties the redo list, keeps history at ten entries and stores
     * the finished text, path, brush stroke or shape as a new element.
     */
    public final void commitStroke() {
        // A new commit releases every discarded element, so none of them can be restored
        // afterwards.
        for (DrawElement item : discarded) {
            item.release();
        }
        discarded.clear();
        int limit = 10;
        // With 10 entries already present, the oldest is drawn onto the base canvas before
        // release, so it stays visible but can no longer be undone; the add below brings the count
        // back to 10.
        if (history.size() >= limit) {
            DrawElement item = history.remove(0);
            item.draw(layers.getBaseCanvas());
            item.release();
        }
        // The text moves from the preview onto the draw layer. A copy is stored and textItem is
        // cleared, so touches go back to drawing.
        if (textItem != null) {
            layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
            textItem.draw(layers.getDrawCanvas());
            history.add(new TextElement(textItem));
            textItem = null;
        } else {
            // The path and paint are copied because both objects are reused for the next stroke;
            // the live path is then reset.
            if (type == Type.NONE || type == Type.ERASER) {
                Path path = new Path(this.path);
                Paint paint = new Paint(paints.getBrushPaint());
                history.add(new PathElement(path, paint));
                this.path.reset();
            }
            // The brush layer holds only this stroke's segments. A snapshot is stored and the
            // layer is cleared so the next stroke starts empty.
            if (type == Type.BRUSH) {
                Bitmap brush = Bitmap.createBitmap(layers.getBrushBitmap());
                history.add(new BitmapElement(brush));
                layers.getBrushBitmap().eraseColor(Color.TRANSPARENT);
            }
            // The preview is cleared and the final shape drawn onto the draw layer. The next
            // ACTION_DOWN creates a new shapeElement, so the stored one is not changed again.
            if (type == Type.SHAPE) {
                layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                shapeElement.draw(layers.getDrawCanvas());
                history.add(shapeElement);
            }
        }
        invalidate();
    }

    /**
     * Cell sizes below 1 become 1, so width 0 draws cells 1 wide. When disabled, the grid bitmap
     * is only cleared.
     */
    public void updateGrid(int width, int height, boolean enabled) {
        try {
            // The settings are kept, so that onSizeChanged applies them to the layers it creates.
            pendingGridWidth = width;
            pendingGridHeight = height;
            gridEnabled = enabled;
            // grid is null until the first onSizeChanged; before that only the stored values
            // change.
            if (grid != null) {
                layers.getGridBitmap().eraseColor(Color.TRANSPARENT);
                if (enabled) {
                    grid.cellWidth = width;
                    if (grid.cellWidth < 1) {
                        grid.cellWidth = 1;
                    }
                    grid.cellHeight = height;
                    if (grid.cellHeight < 1) {
                        grid.cellHeight = 1;
                    }
                    grid.draw(layers.getGridCanvas(), paints.getGridPaint());
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DrawLayers getLayers() {
        return layers;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Later bitmaps are drawn on top, so the grid covers everything and the preview covers the
        // committed drawing.
        drawBitmapSafely(canvas, layers.getBackgroundBitmap());
        drawBitmapSafely(canvas, layers.getDrawBitmap());
        drawBitmapSafely(canvas, layers.getPreviewBitmap());
        drawBitmapSafely(canvas, layers.getGridBitmap());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Before the old layers are replaced, any missing canvases are created so that each old
        // canvas can be drawn over.
        if (layers != null) {
            if (layers.backgroundCanvas == null) {
                layers.backgroundCanvas = new Canvas(layers.getBackgroundBitmap());
            }
            layers.backgroundCanvas.drawColor(Color.TRANSPARENT);
            layers.getBaseCanvas().drawColor(Color.TRANSPARENT);
            layers.getDrawCanvas().drawColor(Color.TRANSPARENT);
            if (layers.brushCanvas == null) {
                layers.brushCanvas = new Canvas(layers.getBrushBitmap());
            }
            layers.brushCanvas.drawColor(Color.TRANSPARENT);
            layers.getPreviewCanvas().drawColor(Color.TRANSPARENT);
            layers.getGridCanvas().drawColor(Color.TRANSPARENT);
            System.gc();
        }
        // Grid and layers are rebuilt at the new view size from width and height alone, so the
        // stored background, foreground and grid settings are applied again.
        grid = new Grid(width, height);
        layers = new DrawLayers(width, height);
        setBackground(backgroundRes);
        setForeground(foregroundPath);
        updateGrid(pendingGridWidth, pendingGridHeight, gridEnabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mode: 0 = just pressed, 1 = drawing with one finger, 2 = pinching with two fingers
        TouchGestureDetector detector = touchState;
        int action = event.getActionMasked();
        // A new gesture resets the mode and records the first pointer, both in view and in canvas
        // coordinates.
        if (action == MotionEvent.ACTION_DOWN) {
            detector.mode = 0;
            if (detector.listener != null) {
                TouchHandler handler = (TouchHandler) detector.listener;
                handler.downX = event.getX();
                handler.downY = event.getY();
                // Canvas point = (touch - bounds origin) / scale. With bounds.left -300 and scale
                // 2, a touch at x 100 maps to (100 + 300) / 2 = 200.
                RectF bounds = CommonUtils.createScaledRect(getWidth(), getHeight(), matrix);
                handler.lastCanvasX = (event.getX() - bounds.left) / scale;
                handler.lastCanvasY = (event.getY() - bounds.top) / scale;
                // With text pending, only the drag anchor is recorded and nothing is drawn.
                if (textItem != null) {
                    handler.textDragX = handler.lastCanvasX;
                    handler.textDragY = handler.lastCanvasY;
                } else {
                    if (type == Type.NONE || type == Type.ERASER) {
                        path.moveTo(handler.lastCanvasX, handler.lastCanvasY);
                    }
                    if (type == Type.SHAPE) {
                        float x = handler.lastCanvasX;
                        float y = handler.lastCanvasY;
                        Paint paint = paints.getShapePaint();
                        ShapeElement element;
                        // Ordinals that have their own case get that shape class; any other
                        // ordinal, such as 13, gets DefaultShapeElement.
                        switch (shape.ordinal()) {
                            case 0:
                                element = new Shape0Element(x, y, paint);
                                break;
                            case 1:
                                element = new Shape1Element(x, y, paint);
                                break;
                            case 2:
                                element = new Shape2Element(x, y, paint);
                                break;
                            case 3:
                                element = new Shape3Element(x, y, paint);
                                break;
                            case 4:
                                element = new Shape4Element(x, y, paint);
                                break;
                            case 5:
                                element = new Shape5Element(x, y, paint);
                                break;
                            case 6:
                                element = new Shape6Element(x, y, paint);
                                break;
                            case 7:
                                element = new Shape7Element(x, y, paint);
                                break;
                            case 8:
                                element = new Shape8Element(x, y, paint);
                                break;
                            case 9:
                                element = new Shape9Element(x, y, paint);
                                break;
                            case 10:
                                element = new Shape10Element(x, y, paint);
                                break;
                            case 11:
                                element = new Shape11Element(x, y, paint);
                                break;
                            case 12:
                                element = new Shape12Element(x, y, paint);
                                break;
                            case 14:
                                element = new Shape14Element(x, y, paint);
                                break;
                            case 15:
                                element = new Shape15Element(x, y, paint);
                                break;
                            default:
                                element = new DefaultShapeElement(x, y, paint);
                                break;
                        }
                        shapeElement = element;
                    }
                }
                // Cleared so that a tap with no movement commits nothing on ACTION_UP.
                handler.moved = false;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // When a pinch ends, the content is scrolled back over any gap. With width 1000 and
            // bounds 50..1550, right is not below 1000 and left > 0, so offsetX = -50 and the
            // content slides left by 50 over 200 ms.
            if (detector.mode == 2) {
                if (detector.listener != null) {
                    // scroll the content back so that it covers the view again
                    RectF bounds = CommonUtils.createScaledRect(getWidth(), getHeight(), matrix);
                    float left = bounds.left;
                    float dx = left > 0 ? 0 - left : 0;
                    float offsetX = bounds.right < getWidth() ? getWidth() - bounds.right : dx;
                    float top = bounds.top;
                    float dy = top > 0 ? 0 - top : 0;
                    float offsetY = bounds.bottom < getHeight() ? getHeight() - bounds.bottom : dy;
                    // The scroller starts from the current bounds origin, so computeScroll's first
                    // delta is measured from where the content actually is.
                    scrollX = (int) bounds.left;
                    scrollY = (int) bounds.top;
                    scroller.startScroll(scrollX, scrollY, (int) offsetX, (int) offsetY, 200);
                    invalidate();
                }
            } else if (detector.listener != null) {
                TouchHandler handler = (TouchHandler) detector.listener;
                // While text is pending, ACTION_UP never commits; the text stays in the preview
                // until commitStroke is called.
                if (handler.moved && textItem == null) {
                    commitStroke();
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The first move turns a press into drawing. Once in mode 1 a second finger starts no
            // pinch, because ACTION_POINTER_DOWN is only handled in mode 0.
            if (detector.mode == 0) {
                detector.mode = 1;
            }
            if (detector.mode == 1 && detector.listener != null) {
                TouchHandler handler = (TouchHandler) detector.listener;
                RectF bounds = CommonUtils.createScaledRect(getWidth(), getHeight(), matrix);
                float x = (event.getX() - bounds.left) / scale;
                float y = (event.getY() - bounds.top) / scale;
                if (textItem != null) {
                    layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                    // The text is shifted by the finger's movement since the previous move, in
                    // canvas units.
                    textItem.bounds.offset(x - handler.textDragX, y - handler.textDragY);
                    textItem.draw(layers.getPreviewCanvas());
                    handler.textDragX = x;
                    handler.textDragY = y;
                } else {
                    if (type == Type.NONE || type == Type.ERASER) {
                        float lastX = handler.lastCanvasX;
                        float lastY = handler.lastCanvasY;
                        // Smooths the line: the last point becomes the control point and the curve
                        // ends at the midpoint. From last (10,10) to (20,30) the curve ends at
                        // (15,20).
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        // The whole path is redrawn on each move; with the eraser's CLEAR mode
                        // this clears along the path.
                        layers.getDrawCanvas().drawPath(path, paints.getBrushPaint());
                    }
                    if (type == Type.BRUSH) {
                        float lastX = handler.lastCanvasX;
                        float lastY = handler.lastCanvasY;
                        Paint paint = paints.getBrushPaint();
                        DrawElement stroke;
                        // Ordinals 1 to 3 have their own stroke class; every other brush uses
                        // DefaultBrushStroke.
                        switch (brush.ordinal()) {
                            case 1:
                                stroke = new Brush1Stroke(lastX, lastY, x, y, brushBitmap, paint);
                                break;
                            case 2:
                                stroke = new Brush2Stroke(lastX, lastY, x, y, brushBitmap, paint);
                                break;
                            case 3:
                                stroke = new Brush3Stroke(lastX, lastY, x, y, brushBitmap, paint);
                                break;
                            default:
                                stroke = new DefaultBrushStroke(lastX, lastY, x, y, brushBitmap, paint);
                                break;
                        }
                        if (layers.brushCanvas == null) {
                            layers.brushCanvas = new Canvas(layers.getBrushBitmap());
                        }
                        // Each segment goes to the brush layer, which commitStroke snapshots, and
                        // to the draw layer, which is what the user sees.
                        stroke.draw(layers.brushCanvas);
                        stroke.draw(layers.getDrawCanvas());
                    }
                    if (type == Type.SHAPE) {
                        // The preview holds only the shape in progress, so it is cleared before
                        // each redraw with the new end point.
                        layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                        shapeElement.setEndPoint(x, y);
                        shapeElement.draw(layers.getPreviewCanvas());
                    }
                    // The last point is updated only while drawing; text dragging keeps its own
                    // anchor.
                    handler.lastCanvasX = x;
                    handler.lastCanvasY = y;
                }
                handler.moved = true;
                invalidate();
            }
            // Pinch zoom uses the first two pointers only.
            if (detector.mode == 2 && event.getPointerCount() >= 2 && detector.listener != null) {
                TouchHandler handler = (TouchHandler) detector.listener;
                float x0 = event.getX(0);
                float y0 = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);
                float distance = CommonUtils.distance(x0, y0, x1, y1);
                float factor = distance / handler.pinchDistance;
                // keep the zoom between 1x and 5x
                if (scale * factor < 1.0F) {
                    factor = 1.0F / scale;
                }
                if (scale * factor > 5.0F) {
                    factor = 5.0F / scale;
                }
                scale *= factor;
                // Zoom is centered on the midpoint between the two fingers.
                matrix.postScale(factor, factor, (x0 + x1) / 2, (y0 + y1) / 2);
                handler.pinchDistance = distance;
                // Pans by the average movement of both pointers since the previous step.
                float dx = (x1 - handler.secondX + (x0 - handler.downX)) / 2;
                float dy = (y1 - handler.secondY + (y0 - handler.downY)) / 2;
                matrix.postTranslate(dx, dy);
                handler.downX = x0;
                handler.downY = y0;
                handler.secondX = x1;
                handler.secondY = y1;
                invalidate();
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && detector.mode == 0) {
            detector.mode = 2;
            // Only pointer indices 0 and 1 are recorded, and the starting pinch distance is
            // measured from the first pointer's down point.
            if (event.getActionIndex() <= 1 && detector.listener != null) {
                TouchHandler handler = (TouchHandler) detector.listener;
                int index = event.getActionIndex();
                handler.secondX = event.getX(index);
                handler.secondY = event.getY(index);
                handler.pinchDistance = CommonUtils.distance(handler.downX, handler.downY, handler.secondX, handler.secondY);
            }
        }
        // Returning true keeps the rest of every gesture coming to this view.
        return true;
    }

    /**
     * Stores the resource id even before the layers exist, so onSizeChanged can load it later.
     */
    public void setBackground(Integer resId) {
        backgroundRes = resId;
        if (resId != null && layers != null) {
            // Decoding and WatermarkPainter run on the io scheduler; drawing onto the layers
            // happens on the main thread.
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                        Bitmap src = BitmapFactory.decodeResource(getResources(), backgroundRes);
                        Bitmap bitmap = WatermarkPainter.process(getContext(), src);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            float imageWidth = bitmap.getWidth();
                            float imageHeight = bitmap.getHeight();
                            float viewWidth = getWidth();
                            float viewHeight = getHeight();

                            float scaleFactor;
                            float dx = 0, dy = 0;

                            // Calculate the scale to make the image fill the screen
                            if (viewWidth / viewHeight > imageWidth / imageHeight) {
                                // Image width fills the screen, so the height is cropped
                                scaleFactor = viewWidth / imageWidth;
                                dy = -(imageHeight / imageWidth * viewWidth - viewHeight) / 2;
                            } else {
                                // Image height fills the screen, so the width is cropped
                                scaleFactor = viewHeight / imageHeight;
                                // Center-crop. For a 1080x1920 view and a 1000x1000 image, the
                                // view ratio 0.5625 is below 1, so scaleFactor = 1920/1000 = 1.92
                                // and dx = -(1920 - 1080)/2 = -420.
                                dx = -(imageWidth / imageHeight * viewHeight - viewWidth) / 2;
                            }

                            // Create Matrix for drawing image
                            Matrix matrix = new Matrix();
                            matrix.setScale(scaleFactor, scaleFactor);
                            matrix.postTranslate(dx, dy);

                            if (layers.backgroundCanvas == null) {
                                layers.backgroundCanvas = new Canvas(layers.getBackgroundBitmap());
                            }
                            // The bitmap is recycled only after it has been drawn into the
                            // background layer.
                            layers.backgroundCanvas.drawBitmap(bitmap, matrix, null);
                            bitmap.recycle();
                            invalidate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the error is only logged and the background layer stays
                            // as it was.
                            Log.e("ForegroundView", "onError: ", e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Rebuilds brushBitmap as the texture of the given brush, colored with the current brush
     * paint.
     */
    public void setBrush(Brush brush) {
        if (brushBitmap != null) {
            brushBitmap.recycle();
            brushBitmap = null;
        }
        if (brushCanvas != null) {
            brushCanvas = null;
        }
        this.brush = brush;
        Bitmap source = BitmapFactory.decodeResource(getResources(), this.brush.textureRes);
        Bitmap texture = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        brushBitmap = texture;
        Canvas canvas = new Canvas(texture);
        brushCanvas = canvas;
        Paint paint = new Paint(paints.getBrushPaint());
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        // The texture is copied first. Then the SRC_IN fill keeps the texture's alpha but replaces
        // its color with the paint color, so the texture takes the brush color.
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        source.recycle();
    }

    public void setColor(int color) {
        paints.getBrushPaint().setColor(color);
        // Retinting through setBrush makes textured strokes pick up the new color.
        setBrush(brush);
    }

    public void setForeground(String path) {
        foregroundPath = path;
        if (path != null && layers != null) {
            // Nothing is loaded in the layout editor preview.
            if (isInEditMode()) {
                return;
            }
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                        // Load the bitmap.
                        Bitmap src = BitmapFactory.decodeFile(path);
                        Bitmap bitmap = WatermarkPainter.process(getContext(), src);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The image is drawn onto the base layer, and the base layer is then
                            // copied onto the draw layer so the image becomes visible.
                            layers.getBaseCanvas().drawBitmap(bitmap, 0, 0, null);
                            layers.getDrawCanvas().drawBitmap(layers.getBaseBitmap(), 0, 0, null);
                            bitmap.recycle();
                            invalidate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ForegroundView", "onError: ", e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void setGridColor(int color) {
        try {
            // Before the layers exist, only the paint changes; the grid is drawn with it once
            // updateGrid runs from onSizeChanged.
            if (paints == null) {
                throw new IllegalStateException("Required components are not initialized.");
            }
            // Redraw only when the color changes. Before the layers exist only the paint is set,
            // and the grid is drawn with it once they do.
            if (paints.getGridPaint().getColor() != color) {
                paints.getGridPaint().setColor(color);
                if (layers != null && grid != null) {
                    layers.getGridBitmap().eraseColor(Color.TRANSPARENT);
                    grid.draw(layers.getGridCanvas(), paints.getGridPaint());
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置网格线的粗细。
     *
     * @param size 网格线的粗细
     */
    public void setGridSize(float size) {
        try {
            if (paints == null) {
                throw new IllegalStateException("Required components are not initialized.");
            }
            // 检查当前粗细是否与新粗细不同
            if (paints.getGridPaint().getStrokeWidth() != size) {
                // Redraws the grid with the new line width only when the layers and grid already
                // exist.
                paints.getGridPaint().setStrokeWidth(size);
                if (layers != null && grid != null) {
                    layers.getGridBitmap().eraseColor(Color.TRANSPARENT);
                    grid.draw(layers.getGridCanvas(), paints.getGridPaint());
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScaleListener(OnScaleListener l) {
        onScaleListener = l;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setShapeColor(int color) {
        paints.getShapePaint().setColor(color);
    }

    /**
     * Sets the width of freehand and eraser paths; brushBitmap is not rebuilt.
     */
    public void setSize(float width) {
        paints.getBrushPaint().setStrokeWidth(width);
    }

    /**
     * Places new text at the center of the visible area in canvas units. With width 1000,
     * bounds.left -200 and scale 2, x = (200 + 500) / 2 = 350. The text stays in the preview until
     * committed.
     */
    public void setText(String text) {
        layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
        RectF bounds = CommonUtils.createScaledRect(getWidth(), getHeight(), matrix);
        textItem = new TextElement(text, (0 - bounds.left + getWidth() / 2f) / scale, (0 - bounds.top + getHeight() / 2f) / scale, paints.getTextPaint());
        textItem.draw(layers.getPreviewCanvas());
        invalidate();
    }

    public void setTextColor(int color) {
        try {
            // Requires pending text; otherwise the exception is printed and nothing changes. The
            // shared text paint and the item's own paint are both updated.
            if (layers == null || paints == null || textItem == null) {
                throw new IllegalStateException("Required components are not initialized.");
            }
            // 检查当前颜色是否与新颜色不同
            if (paints.getTextPaint().getColor() != color) {
                layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                paints.getTextPaint().setColor(color);
                textItem.paint.setColor(color);
                textItem.draw(layers.getPreviewCanvas());
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(float spValue) {
        try {
            if (layers == null || paints == null || textItem == null) {
                throw new IllegalStateException("Required components are not initialized.");
            }
            // 检查文字大小是否合理
            boolean isTextSizeValid = spValue > 0;
            // Zero or negative sizes are rejected and the exception is printed.
            if (!isTextSizeValid) {
                throw new IllegalArgumentException("Invalid text size: " + spValue);
            }
            // 如果文字大小与当前设定值不同，则进行更新
            if (paints.getTextPaint().getTextSize() != spValue) {
                layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                paints.getTextPaint().setTextSize(spValue);
                textItem.paint.setTextSize(spValue);
                // Recenters the item on its previous center, so a size change grows or shrinks the
                // text around that point.
                textItem.setCenter(textItem.bounds.centerX(), textItem.bounds.centerY());
                textItem.draw(layers.getPreviewCanvas());
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ERASER installs the CLEAR mode; every other type removes it, so the brush paint paints
     * normally again.
     */
    public void setType(Type type) {
        this.type = type;
        if (this.type == Type.ERASER) {
            paints.getBrushPaint().setXfermode(eraseXfermode);
        } else {
            paints.getBrushPaint().setXfermode(null);
        }
    }

    public void setTypeface(Typeface typeface) {
        try {
            if (layers == null || paints == null || textItem == null) {
                throw new IllegalStateException("Required components are not initialized.");
            }
            // 通过比较字体对象来决定是否进行更新
            if (paints.getTextPaint().getTypeface() != typeface) {
                layers.getPreviewBitmap().eraseColor(Color.TRANSPARENT);
                paints.getTextPaint().setTypeface(typeface);
                if (textItem != null) {
                    textItem.paint.setTypeface(typeface);
                    textItem.draw(layers.getPreviewCanvas());
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
