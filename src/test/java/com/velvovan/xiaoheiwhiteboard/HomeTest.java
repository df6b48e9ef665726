/*
 * Covers the home screen's board list. It checks where the add tile leads for a trial user, a
 * signed-out user, a member, a lapsed member and a signed-in non-member. It also checks opening
 * and deleting boards in edit mode, and leaving with two back presses. The add tile is the last
 * list item, so item counts include it. Stored boards outlive the activity, so a second home()
 * shows the same list.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import backend.BackendServer;

import com.velvovan.xiaoheiwhiteboard.ui.activity.AdActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    private static void tapAddTile(MainActivity main) {
        // The add tile sits at the last adapter position.
        tap(main.binding.rvDoodles, main.adapter.getItemCount() - 1);
    }

    @Test
    public void boardsAddedStayOpenAndDelete() {
        MainActivity main = home();
        main.onUser(null);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, next(main)).setup().get();
        // The account screen's user row opens a dialog, and its trial option is taken here.
        my.findViewById(R.id.ll_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_trial).performClick();
        // With no boards the list status view shows its view 2, whose add button adds the first
        // board.
        assertEquals(View.VISIBLE, main.binding.listStatusView.getView(2).getVisibility());
        main.binding.listStatusView.getView(2).findViewById(R.id.tv_add_btn).performClick();
        tapAddTile(main);
        // Two boards plus the add tile.
        assertEquals(3, main.adapter.getItemCount());
        assertEquals(View.VISIBLE, main.binding.rvDoodles.getVisibility());

        // started again on the same data
        main.finish();
        // home() builds a new MainActivity on the same stored rows.
        main = home();
        assertEquals(3, main.adapter.getItemCount());
        tap(main.binding.rvDoodles, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DoodleActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a board starts the editor with that row's id as the "doodle_id" extra.
        assertEquals((long) main.adapter.items.get(1).id, open.getLongExtra("doodle_id", 0));

        // In edit mode the button reads 完成, and tapping a board deletes it instead of opening it.
        main.binding.tvEdit.performClick();
        assertEquals("完成", main.binding.tvEdit.getText().toString());
        tap(main.binding.rvDoodles, 0);
        assertEquals(2, main.adapter.getItemCount());
        // Deleting item 0 moves the board that was opened earlier from position 1 to position 0.
        assertEquals(open.getLongExtra("doodle_id", 0), (long) main.adapter.items.get(0).id);
        main.binding.tvEdit.performClick();
        assertEquals("编辑", main.binding.tvEdit.getText().toString());
    }

    @Test
    public void signedOutAddOpensAccountWithPrompt() {
        acceptedFirstUse();
        MainActivity main = home();
        tapAddTile(main);
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", toastText());
        // Only the add tile remains, so nothing was added.
        assertEquals(1, main.adapter.getItemCount());
        main.report(null);
        // The report button also sends a signed-out user to the account screen.
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipAddsAtOnceAndAfterItLapsesTheDialogAdds() {
        BackendServer.User user = vip("小美");
        MainActivity main = home(); // a VIP's start skips the ad SDK
        tapAddTile(main);
        // A member adds a board at once, with no dialog.
        assertEquals(2, main.adapter.getItemCount());
        // An expiry of 1 lies in the past, and refreshUpdate makes the app see the lapse.
        user.vipExpire = 1;
        refreshUpdate();
        tapAddTile(main);
        // Now the add tile shows a dialog, and dismissing it adds the board.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.adapter.getItemCount());
    }

    @Test
    public void signedInWithoutVipAddsWhenTheAdCloses() {
        login("小明");
        MainActivity main = home();
        tapAddTile(main);
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // A signed-in non-member gets the ad screen, started for a result with request code 100.
        assertEquals(100, req.requestCode);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, req.intent).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(ad.isFinishing());
        shown.getWindow().getDecorView().findViewWithTag("close").performClick();
        assertTrue(ad.isFinishing());
        // Closing the ad finishes it with result 20011, and delivering that result to home adds
        // the board.
        assertEquals(20011, shadowOf(ad).getResultCode());
        shadowOf(main).receiveResult(req.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        assertEquals(2, main.adapter.getItemCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回主界面", toastText());
        // 2100 ms passes the two-second window, so the next press does not leave; the third press,
        // right after it, does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
