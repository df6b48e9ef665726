/*
 * Checks touch handling on a real DoodleView measured at 400 by 400 pixels with native graphics,
 * so drawn pixels can be read back. touch() turns coordinate pairs into one multi-pointer
 * MotionEvent and sends it to the foreground view. stroke() uses it to draw a horizontal line from
 * x 50 to 350 at a given y, with a down, two moves and an up. The tests cover the ten-step history
 * and baking into the base layer, which element class each shape and brush ordinal produces,
 * minimum grid cell sizes, and the clamped zoom range.
 */
package com.velvovan.xiaoheiwhiteboard.ui.widget.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Brush;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Shape;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.draw.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;

import app.core.board.ui.widget.doodle.element.DrawElement;
import app.core.board.ui.widget.doodle.element.brush.BitmapElement;
import app.core.board.ui.widget.doodle.element.brush.Brush1Stroke;
import app.core.board.ui.widget.doodle.element.brush.Brush2Stroke;
import app.core.board.ui.widget.doodle.element.brush.Brush3Stroke;
import app.core.board.ui.widget.doodle.element.brush.DefaultBrushStroke;

// The drawing rules of the board editor, driven by touch events on a laid-out DoodleView.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForegroundViewTest {
    DoodleView doodleView;
    ForegroundView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attributes; the tests send touches to and inspect its foreground view, not
        // the DoodleView itself.
        doodleView = new DoodleView(activity, null);
        view = doodleView.foregroundView;
    }

    void layout() {
        // EXACTLY forces 400 pixels on both axes, which the pixel positions in every test assume.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        doodleView.measure(spec, spec);
        doodleView.layout(0, 0, 400, 400);
    }

    // pointer coordinates x0, y0, x1, y1, ...
    void touch(int action, float... xy) {
        // Values come in x,y pairs; an odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so index 1 in the pointer-down action below is
            // the pointer with id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta state and button state 0, x and y precision
        // 1, then device id, edge flags, source and flags all 0; down time and event time are both
        // now.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycling after dispatch returns the event to the pool; the view must not keep a
        // reference to it.
        event.recycle();
    }

    void stroke(float y) {
        // The two moves give two segments, 50 to 200 and 200 to 350, which the brush test redraws
        // by hand.
        touch(MotionEvent.ACTION_DOWN, 50, y);
        touch(MotionEvent.ACTION_MOVE, 200, y);
        touch(MotionEvent.ACTION_MOVE, 350, y);
        touch(MotionEvent.ACTION_UP, 350, y);
    }

    @Test
    public void historyKeepsTenAndBakesTheOldestIntoTheBase() {
        layout();
        // Eleven strokes at y = 20, 50, …, 320 (20 + 10 × 30). The history keeps ten, so the
        // stroke at y 20 is baked into the base bitmap and the one at y 50 lives only in history.
        for (int i = 0; i < 11; i++) {
            stroke(20 + i * 30);
        }
        assertEquals(10, view.history.size());
        Bitmap base = view.getLayers().getBaseBitmap();
        assertEquals(Color.BLACK, base.getPixel(100, 20));
        assertEquals(Color.TRANSPARENT, base.getPixel(100, 50));
        assertEquals(Color.BLACK, view.getLayers().getDrawBitmap().getPixel(100, 320));

        // Clearing empties the history and wipes the draw layer, which held the stroke at y 320.
        doodleView.clear();
        assertTrue(view.history.isEmpty());
        assertEquals(Color.TRANSPARENT, view.getLayers().getDrawBitmap().getPixel(100, 320));
    }

    @Test
    public void shapeElementIsChosenByOrdinal() {
        layout();
        view.setType(Type.SHAPE);
        for (Shape shape : Shape.values()) {
            view.setShape(shape);
            stroke(200);
            String name = view.history.get(view.history.size() - 1).getClass().getSimpleName();
            // Ordinal 13 maps to DefaultShapeElement and every other ordinal to the class named
            // after it; ordinal 2, for example, expects Shape2Element.
            assertEquals(shape.ordinal() == 13 ? "DefaultShapeElement" : "Shape" + shape.ordinal() + "Element", name);
        }
    }

    @Test
    public void brushStrokeIsChosenByOrdinal() throws Exception {
        layout();
        view.setType(Type.BRUSH);
        // Indexed by brush ordinal: ordinal 0 is the default stroke and ordinals 1 to 3 are the
        // numbered strokes.
        Class<?>[] strokes = {DefaultBrushStroke.class, Brush1Stroke.class, Brush2Stroke.class, Brush3Stroke.class};
        for (Brush brush : Brush.values()) {
            view.setBrush(brush);
            stroke(200);
            // the same two segments drawn by the expected stroke
            Bitmap expected = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(expected);
            // Each stroke class is built through a constructor taking four floats, a Bitmap and a
            // Paint; the floats below are the segment ends from stroke(200).
            Constructor<?> constructor = strokes[brush.ordinal()].getConstructor(float.class, float.class, float.class, float.class, Bitmap.class, Paint.class);
            ((DrawElement) constructor.newInstance(50f, 200f, 200f, 200f, view.brushBitmap, view.paints.getBrushPaint())).draw(canvas);
            ((DrawElement) constructor.newInstance(200f, 200f, 350f, 200f, view.brushBitmap, view.paints.getBrushPaint())).draw(canvas);
            // The newest history entry is a BitmapElement holding the rendered stroke.
            Bitmap drawn = ((BitmapElement) view.history.get(view.history.size() - 1)).bitmap;
            // The non-zero alpha at (200, 200) keeps the test from passing on two empty bitmaps,
            // which sameAs would find equal.
            assertNotEquals(0, Color.alpha(drawn.getPixel(200, 200)));
            assertTrue(brush.name(), drawn.sameAs(expected));
        }
    }

    @Test
    public void gridCellsAreAtLeastOnePixel() {
        // set before layout (as a reopened board does): kept and applied once the layers exist
        view.updateGrid(40, 0, true);
        // Size and color are also set before layout; the red pixel below shows they were applied
        // once the grid bitmap existed.
        view.setGridSize(3);
        view.setGridColor(Color.RED);
        layout();
        // updateGrid(40, 0, …) keeps the width of 40 and raises the height from 0 to the minimum
        // of 1.
        assertEquals(40, view.grid.cellWidth);
        assertEquals(1, view.grid.cellHeight);
        // The pixel at x 40 lies on a grid line, so it carries the red set before layout.
        assertEquals(Color.RED, view.getLayers().getGridBitmap().getPixel(40, 10));

        // After layout the same rule holds the other way round: width 0 becomes 1 and height 20
        // stays.
        view.updateGrid(0, 20, true);
        assertEquals(1, view.grid.cellWidth);
        assertEquals(20, view.grid.cellHeight);
    }

    @Test
    public void zoomStaysBetweenOneAndFive() {
        layout();
        float[] scales = new float[1];
        doodleView.setOnScaleListener(scale -> scales[0] = scale);
        // ACTION_POINTER_DOWN for the pointer at index 1, which is stored in the action's pointer
        // index bits.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // Two fingers 20 pixels apart spread to 400 pixels, a factor of 20; the listener's last
        // scale shows it capped at 5.
        touch(MotionEvent.ACTION_DOWN, 190, 200);
        touch(pointerDown, 190, 200, 210, 200);
        touch(MotionEvent.ACTION_MOVE, 0, 200, 400, 200);
        touch(MotionEvent.ACTION_UP, 0, 200);
        assertEquals(5f, scales[0], 0.001f);

        // Pinching from 400 pixels back to 20 would shrink by the same factor of 20; the scale
        // stops at 1.
        touch(MotionEvent.ACTION_DOWN, 0, 200);
        touch(pointerDown, 0, 200, 400, 200);
        touch(MotionEvent.ACTION_MOVE, 190, 200, 210, 200);
        touch(MotionEvent.ACTION_UP, 190, 200);
        assertEquals(1f, scales[0], 0.001f);
        // Neither two-finger gesture left a stroke in the history.
        assertTrue(view.history.isEmpty());
    }
}
