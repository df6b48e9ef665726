/*
 * Exercises the board editor under Robolectric with native graphics. Rows are created through the
 * home screen's model and the editor opens on them. Synthetic touch strokes and dialog picks then
 * edit the board, and the test checks the stroke history, the drawing bitmap and the stored row.
 * Helpers create a row, open the editor and wait for its layers, draw straight strokes, count
 * inked pixels, and click dialog controls before draining the main looper. newBoard, stroke and
 * inked are static and package-visible, and ExportTest and PuzzleTest call them.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;
import app.doodle.board.ui.activity.SaveCallbackAdapter;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.model.MainModel;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.ForegroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTestBase {

    /** a board row as the home screen's add tile makes it */
    static long newBoard() {
        // addDefaultEntity inserts the row, and the newest row is taken as the last element of
        // loadAll, so this depends on that list keeping insertion order.
        new MainModel().addDefaultEntity();
        java.util.List<DoodleEntity> rows = DaoSession.getInstance().doodleEntityDao.loadAll();
        return rows.get(rows.size() - 1).id;
    }

    /**
     * Opens the editor straight on a row id, skipping the home screen. It returns only once the
     * foreground view's layers exist, since the strokes and bitmap reads below go through them.
     */
    DoodleActivity open(long id) {
        Intent intent = new Intent(app, DoodleActivity.class).putExtra("doodle_id", id);
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        waitFor(() -> activity.binding.doodleView.foregroundView.layers != null);
        return activity;
    }

    /**
     * Sends one down, eight moves at equal steps along the line, and one up. For stroke(v, 20,
     * 100, 200, 100) the moves pass x = 42.5, 65 … 200 at y = 100. The last move already reaches
     * the end point, and the up repeats it. Event times run 0, 10 … 80 and then 90 ms.
     */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Counts pixels with a non-zero alpha byte on every second row and column, which is a quarter
     * of the bitmap. The unsigned shift keeps alpha 0xFF positive. Comparing counts rather than
     * images tolerates strokes whose edges differ only in alpha.
     */
    static int inked(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) >>> 24 != 0) count++;
            }
        }
        return count;
    }

    static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Drains the main looper so the work the click posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Dialog dialog, int gridId, int position) {
        GridView grid = dialog.findViewById(gridId);
        // The item view comes from the grid's own adapter, and the position doubles as the item
        // id. performItemClick passes both to the grid's item click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boardDrawnAndLeftWithBackOpensAgainTheSame() {
        // Sets the same "test" flag as the trial cases in ExportTest and PuzzleTest; with it, the
        // add tap below creates a board.
        MMKV.defaultMMKV().encode("test", true);
        MainActivity main = home();
        // On a fresh start the add tile is the only item. The board it adds takes position 0, so
        // openTile(main, 0) opens that new board.
        tap(main.binding.rvDoodles, 0); // the add tile
        DoodleActivity a = openTile(main, 0);
        long id = a.doodleEntity.id;
        ForegroundView fg = a.binding.doodleView.foregroundView;
        stroke(fg, 20, 100, 200, 100);
        stroke(fg, 20, 140, 200, 160);
        // Picks the shape at grid position 4, which the next stroke draws.
        a.onShape(a.binding.ivShape);
        pick(ShadowDialog.getLatestDialog(), R.id.gv_shapes, 4);
        stroke(fg, 40, 200, 150, 300);
        a.onText(a.binding.ivText);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_text)).setText("你好");
        confirm(input);
        assertEquals(View.VISIBLE, a.binding.textLayout.getVisibility());
        a.onTextSave(null);
        // Two freehand strokes, one shape and one text make four history entries.
        assertEquals(4, fg.history.size());
        a.onTheme(null);
        pick(ShadowDialog.getLatestDialog(), R.id.gv_themes, 7);
        a.onGrid(a.binding.ivGrid);
        Dialog gridDialog = ShadowDialog.getLatestDialog();
        ((EditText) gridDialog.findViewById(R.id.et_width)).setText("40");
        ((EditText) gridDialog.findViewById(R.id.et_height)).setText("30");
        confirm(gridDialog);
        a.onGridSave(null);
        // Copied so that nothing the editor does to its own bitmap while leaving can change the
        // reference image.
        Bitmap drawn = fg.layers.getDrawBitmap().copy(Bitmap.Config.ARGB_8888, false);

        // Back saves the board and finishes, and the stored row is read only once isFinishing
        // holds.
        a.binding.ivBack.performClick();
        waitFor(a::isFinishing);
        // Detaching cached entities makes load(id) return the stored values rather than an object
        // already held in memory.
        DaoSession.getInstance().doodleEntityDao.detachAll();
        DoodleEntity row = DaoSession.getInstance().doodleEntityDao.load(id);
        assertEquals(7, row.background);
        assertTrue(row.isGrid);
        assertEquals(40, row.column);
        assertEquals(30, row.row);
        assertTrue(row.updateTime > 0);
        assertTrue(new File(row.image).isFile());
        Bitmap template = BitmapFactory.decodeFile(row.foreground);
        // The saved foreground file must carry as much ink as the live drawing had.
        assertEquals(inked(drawn), inked(template));

        // Reloads the home list so its first tile shows the snapshot path just saved.
        main.model.refreshEntities();
        assertEquals(row.image, main.adapter.items.get(0).image);
        DoodleActivity b = openTile(main, 0);
        ForegroundView reopened = b.binding.doodleView.foregroundView;
        // The reopened board fills its drawing bitmap from the file later, so the test waits for
        // ink before the exact comparison.
        waitFor(() -> inked(reopened.layers.getDrawBitmap()) > 0);
        assertTrue(template.sameAs(reopened.layers.getDrawBitmap()));
        assertEquals(7, b.doodleEntity.background);
        // The grid is restored as switched on, with the cell width of 40 that was entered.
        assertTrue(b.binding.ivGrid.isSelected());
        assertEquals(40, reopened.grid.cellWidth);
        assertTrue(inked(reopened.layers.getGridBitmap()) > 0);
    }

    @Test
    public void undoRedoAndClear() {
        DoodleActivity a = open(newBoard());
        ForegroundView fg = a.binding.doodleView.foregroundView;
        stroke(fg, 20, 100, 200, 100);
        Bitmap first = fg.layers.getDrawBitmap().copy(Bitmap.Config.ARGB_8888, false);
        stroke(fg, 20, 200, 200, 200);
        Bitmap second = fg.layers.getDrawBitmap().copy(Bitmap.Config.ARGB_8888, false);

        // the live stroke is painted once a move and its replay once, so edges differ in alpha only
        a.onUndo(null);
        // Undo moves the newest stroke from history to discarded, leaving one entry in each.
        assertEquals(1, fg.history.size());
        assertEquals(1, fg.discarded.size());
        assertEquals(inked(first), inked(fg.layers.getDrawBitmap()));
        // (110, 200) lies on the undone stroke, which ran from x = 20 to 200 at y = 200, so after
        // undo that pixel must be fully transparent.
        assertEquals(0, fg.layers.getDrawBitmap().getPixel(110, 200));
        // Redo returns the stroke, giving two entries and the ink count of the second snapshot.
        a.onRedo(null);
        assertEquals(2, fg.history.size());
        assertEquals(inked(second), inked(fg.layers.getDrawBitmap()));

        a.onClear(null);
        // Clearing waits for the confirm dialog, and only after it are the history and bitmap
        // empty.
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(0, fg.history.size());
        assertEquals(0, inked(fg.layers.getDrawBitmap()));
    }

    @Test
    public void orientationSwitchesAfterTheBoardIsSaved() {
        DoodleActivity a = open(newBoard());
        stroke(a.binding.doodleView.foregroundView, 20, 100, 200, 100);
        // The orientation switch saves the board first, so by the time landscape is requested the
        // foreground file exists.
        a.onLandPortChange(null);
        waitFor(() -> a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertTrue(new File(a.doodleEntity.foreground).isFile());
    }

    @Test
    public void failedSaveTellsTheUserAndStays() {
        DoodleActivity a = open(newBoard());
        // Shows the progress dialog a save would show, so the error path can be seen dismissing
        // it.
        a.progressDialog.show();
        // onError is called directly with a message. The two files and null are only constructor
        // arguments here, and no save runs.
        new SaveCallbackAdapter(a, new File(app.getFilesDir(), "t.png"), new File(app.getFilesDir(), "s.png"), null).onError("磁盘已满");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.progressDialog.isShowing());
        assertTrue(toastText().contains("磁盘已满"));
        // A failed save keeps the editor open instead of finishing it.
        assertFalse(a.isFinishing());
    }
}
