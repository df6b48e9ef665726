/*
 * Tests the puzzle screen, which stitches saved board snapshots into one image laid out in
 * columns. openPuzzle stores three boards with solid-colour snapshots and one board without a
 * snapshot, opens the puzzle screen from home and selects the first boards. Only boards with a
 * snapshot are listed. The gates case walks through sign-in, membership and the two-board minimum.
 * The other cases check the stitched layout, the watermark and the storage permission flow.
 * saved() reads the output path from the 已保存到： toast and decodes that file.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;

import android.app.AlertDialog;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.PuzzleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest extends AppTestBase {
    /**
     * Size of the generated snapshots; the watermark case uses it to find the empty fourth cell.
     */
    static final int W = 200, H = 150;
    /**
     * Opaque red, green and blue, one per generated snapshot.
     */
    static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** three saved boards with solid snapshots, and one board never saved */
    private PuzzleActivity openPuzzle(int selected) throws Exception {
        // A board with no image must not be listed, which the count of 3 and the toast below
        // check.
        DaoSession.getInstance().doodleEntityDao.insert(new DoodleEntity(4));
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            File f = new File(app.getFilesDir(), "snap" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DoodleEntity e = new DoodleEntity(4);
            e.image = f.getPath();
            DaoSession.getInstance().doodleEntityDao.insert(e);
        }
        MainActivity main = home();
        main.onPuzzle(null);
        PuzzleActivity p = Robolectric.buildActivity(PuzzleActivity.class, next(main)).setup().get();
        assertEquals("此处只显示您使用过的画板", toastText());
        assertEquals(3, p.adapter.getItemCount());
        // Taps select boards in order, and the selection order is the stitching order.
        for (int i = 0; i < selected; i++) tap(p.binding.recyclerView, i);
        return p;
    }

    /**
     * Child 1 of the column-count row; the saved width of twice the page width shows it means two
     * columns.
     */
    private static void pickTwoColumns() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_counts)).getChildAt(1).performClick();
    }

    private Bitmap saved() {
        // The save reports its result as a toast: 已保存到： followed by the file path.
        waitFor(() -> toastText() != null && toastText().startsWith("已保存到："));
        return BitmapFactory.decodeFile(toastText().substring("已保存到：".length()));
    }

    @Test
    public void threeBoardsDrawnAndSavedStitchInTwoColumns() {
        MMKV.defaultMMKV().encode("test", true);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = home();
        for (int i = 0; i < 3; i++) {
            // After i boards the add tile sits at position i. The board it adds takes that
            // position and pushes the tile to i + 1, so openTile(main, i) opens the new board.
            tap(main.binding.rvDoodles, i); // the add tile
            DoodleActivity board = openTile(main, i);
            // Each board gets one line at a different height: y = 30, 70 and 110.
            EditorTest.stroke(board.binding.doodleView.foregroundView, 20, 30 + 40 * i, 200, 30 + 40 * i);
            // Leaving saves the snapshot that the puzzle list shows.
            board.onBack(null);
            waitFor(board::isFinishing);
        }
        main.onPuzzle(null);
        PuzzleActivity p = Robolectric.buildActivity(PuzzleActivity.class, next(main)).setup().get();
        for (int i = 0; i < 3; i++) tap(p.binding.recyclerView, i);
        p.onComplete(null);
        pickTwoColumns();
        Bitmap out = saved();
        Bitmap[] pages = new Bitmap[3];
        // pages holds the selected snapshot paths in tap order.
        for (int i = 0; i < 3; i++) pages[i] = BitmapFactory.decodeFile(p.adapter.pages.get(i));
        int w = pages[0].getWidth(), h = pages[0].getHeight();
        assertEquals(2 * w, out.getWidth());
        assertEquals(2 * h, out.getHeight());
        // cells in tap order, the fourth empty, no watermark
        for (int y = 0; y < 2 * h; y += 5) {
            for (int x = 0; x < 2 * w; x += 5) {
                // Cells are numbered row by row. With 200 × 150 pages, for example, (205, 5) is
                // cell 1 and (5, 155) is cell 2. (205, 155) is cell 3, the unused cell that must
                // stay transparent.
                int cell = (y / h) * 2 + x / w;
                assertEquals(cell < 3 ? pages[cell].getPixel(x % w, y % h) : 0, out.getPixel(x, y));
            }
        }
        // The loading dialog is closed once the image is saved.
        assertFalse(PuzzleActivity.getLoadingDialog(p).isShowing());
    }

    @Test
    public void watermarkForUserNeitherVipNorTrial() throws Exception {
        acceptedFirstUse();
        shadowOf(app).grantPermissions(STORAGE);
        PuzzleActivity p = openPuzzle(3);
        // Calls saveWithColumns directly, bypassing the gates and the column dialog, with the
        // three pages and two columns.
        p.saveWithColumns(p.adapter.pages, 2);
        Bitmap out = saved();
        int marked = 0;
        // Scans only the bottom-right cell. With three pages no page lands there, so any
        // non-transparent pixel comes from the watermark.
        for (int y = H; y < 2 * H; y++) {
            for (int x = W; x < 2 * W; x++) {
                if (out.getPixel(x, y) != 0) marked++;
            }
        }
        assertNotEquals(0, marked);
    }

    @Test
    public void gates() throws Exception {
        acceptedFirstUse();
        PuzzleActivity p = openPuzzle(2);
        // Signed out: the account screen opens with a toast.
        p.onComplete(null);
        assertEquals(MyActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", toastText());

        login("小明");
        p.onComplete(null);
        // Signed in without membership: a dialog offers membership and opens the membership
        // centre.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_vip).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        vip("小明");
        // Tapping item 1 again deselects it, leaving one board, which the two-board minimum
        // refuses.
        tap(p.binding.recyclerView, 1);
        p.onComplete(null);
        assertEquals("请选择2个以上的画板进行拼接", toastText());
    }

    @Test
    public void storagePermissionAskedThenRefusedOrGranted() throws Exception {
        acceptedFirstUse();
        // The "test" flag lets this non-member past the gates to the permission step.
        MMKV.defaultMMKV().encode("test", true);
        PuzzleActivity p = openPuzzle(2);
        p.onComplete(null);
        pickTwoColumns();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限获取失败", toastText());
        // Resets toasts so the later assertions cannot read the first one.
        ShadowToast.reset();
        p.onComplete(null);
        pickTwoColumns();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, shadowOf(p).getLastRequestedPermission().requestCode);
        // With both denied the same toast appears. Once both are granted, the save runs with two
        // pages in two columns, giving width 2 × W.
        p.onRequestPermissionsResult(101, STORAGE, new int[]{-1, -1});
        assertEquals("权限获取失败", toastText());
        p.onRequestPermissionsResult(101, STORAGE, new int[]{0, 0});
        assertEquals(2 * W, saved().getWidth());
    }
}
