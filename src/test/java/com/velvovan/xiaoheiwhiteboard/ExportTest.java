/*
 * Checks PNG export from the editor's export popup for several kinds of user. A member saves at
 * once without a watermark and is offered sharing. A signed-in non-member and a user with the
 * "test" flag save only after closing an ad. A lapsed member whose start skipped the ad SDK gets a
 * toast and no file. Storage permission request 101 decides whether the save runs. Each case opens
 * a drawn board, taps 保存, and compares the single exported file with the view's composed bitmap.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import app.doodle.board.common.AppPaths;
import app.util.PermissionConstants;
import backend.BackendServer;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.widget.doodle.DoodleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest extends AppTestBase {

    /** a drawn board with its background loaded */
    DoodleActivity board() {
        // Empties the export folder first, since exported() takes whichever file the folder lists
        // first.
        File[] old = new File(AppPaths.exportDir).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Intent intent = new Intent(app, DoodleActivity.class).putExtra("doodle_id", EditorTest.newBoard());
        DoodleActivity a = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        waitFor(() -> a.binding.doodleView.foregroundView.layers != null);
        // Also waits for the background to show ink, so the composition that assertExport compares
        // against already includes it.
        waitFor(() -> EditorTest.inked(a.binding.doodleView.foregroundView.layers.getBackgroundBitmap()) > 0);
        EditorTest.stroke(a.binding.doodleView.foregroundView, 20, 100, 200, 100);
        return a;
    }

    /** taps 保存 in the export popup */
    static void save(DoodleActivity a) {
        a.onExport(a.binding.exportMask);
        // The export popup is reached as the application shadow's latest popup window.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    File exported() {
        File[] files = new File(AppPaths.exportDir).listFiles();
        // listFiles gives null when the folder does not exist; both that and an empty folder mean
        // nothing was exported.
        return files == null || files.length == 0 ? null : files[0];
    }

    void assertExport(DoodleActivity a, boolean watermark) {
        // Waits for the file and for the progress dialog to close, so the file is fully written
        // before it is decoded.
        waitFor(() -> exported() != null && !a.progressDialog.isShowing());
        Bitmap png = BitmapFactory.decodeFile(exported().getPath());
        DoodleView view = a.binding.doodleView;
        // The file must equal composeBitmap(!watermark) exactly and differ from
        // composeBitmap(watermark). With watermark false, composeBitmap(true) is the one that must
        // match, and the two compositions must differ from each other.
        assertTrue(png.sameAs(view.composeBitmap(!watermark)));
        assertFalse(png.sameAs(view.composeBitmap(watermark)));
    }

    @Test
    public void vipSavesAtOnceWithoutWatermarkAndShares() {
        acceptedFirstUse();
        vip("小红");
        // Granted up front, so no permission dialog comes between 保存 and the save.
        shadowOf(app).grantPermissions(PermissionConstants.Storage.PERMISSION);
        DoodleActivity a = board();
        save(a);
        assertExport(a, false);
        Dialog told = ShadowDialog.getLatestDialog();
        // The dialog shown after saving names the exported file's path.
        assertTrue(((android.widget.TextView) told.findViewById(R.id.dialog_message)).getText().toString().contains(exported().getPath()));
        // as on a device, the public Pictures folder lies inside external storage, the FileProvider's root
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.exportDir).getParentFile().getParentFile().toPath());
        EditorTest.confirm(told);
        // Confirming that dialog starts a share chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** from the launcher's start, which brings up the ad SDK: 保存 shows the ad, and its close saves */
    void exportThroughAd(boolean watermark) {
        shadowOf(app).grantPermissions(PermissionConstants.Storage.PERMISSION);
        home();
        DoodleActivity a = board();
        save(a);
        // Nothing is written until the ad is closed.
        assertEquals(null, exported());
        // The ad dialog's close control is found by its "close" tag in the dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
        assertExport(a, watermark);
    }

    @Test
    public void othersWatchAdAndGetWatermark() {
        // Signed in without membership, so the export carries the watermark.
        login("小明");
        exportThroughAd(true);
    }

    @Test
    public void trialWatchesAdThenSavesWithoutWatermark() {
        MMKV.defaultMMKV().encode("test", true);
        exportThroughAd(false);
    }

    @Test
    public void lapsedVipWithoutAdSdkIsToldAndNothingSaved() {
        BackendServer.User user = vip("小刚");
        shadowOf(app).grantPermissions(PermissionConstants.Storage.PERMISSION);
        home(); // a VIP's start skips the ad SDK
        // An expiry of 1 ms after the epoch lies in the past, and refreshUpdate lets the app learn
        // of it.
        user.vipExpire = 1;
        refreshUpdate();
        DoodleActivity a = board();
        save(a);
        // With the ad SDK never started, the save is refused with this toast prefix; the progress
        // dialog is gone and no file exists.
        assertTrue(toastText().startsWith("广告加载失败："));
        assertFalse(a.progressDialog.isShowing());
        assertEquals(null, exported());
    }

    @Test
    public void storagePermissionResult101() {
        MMKV.defaultMMKV().encode("test", true);
        DoodleActivity a = board();
        save(a);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);

        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. One denial out of two is
        // enough to fail with a toast and leave no file.
        a.onRequestPermissionsResult(101, PermissionConstants.Storage.PERMISSION, new int[]{0, -1});
        assertEquals("权限获取失败", toastText());
        assertEquals(null, exported());
        // With both granted the save runs, and under the "test" flag it carries no watermark.
        a.onRequestPermissionsResult(101, PermissionConstants.Storage.PERMISSION, new int[]{0, 0});
        assertExport(a, false);
    }
}
