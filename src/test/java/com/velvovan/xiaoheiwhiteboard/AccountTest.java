/*
 * Robolectric tests for sign-in and account actions on the account screen. The sign-in result of
 * each test is queued in Platform.answers, and each test checks UserManager state, the backend's
 * records and the names shown on the account and home screens. They cover sign-in through two
 * platforms, a rejected login, a cancel, an empty token, a trial user, sign-out, account deletion,
 * sharing and copying the group number.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import app.base.account.user.UserManager;
import app.whiteboard.core.ui.dialog.LoginDialog;
import backend.BackendServer;
import lib.common.core.util.AppConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class AccountTest extends AppTestBase {
    /**
     * Kept so tests can check the home screen after the account screen changes the user.
     */
    MainActivity main;

    @Before
    public void clearPlatform() {
        // Answers left over from one test would otherwise feed the next sign-in.
        Platform.answers.clear();
    }

    /** The account screen, opened from the home screen's user area. */
    MyActivity my() {
        // Same route a user takes: home, the user tap, then the account activity built from the
        // intent home started.
        main = home();
        main.onUser(null);
        return Robolectric.buildActivity(MyActivity.class, next(main)).setup().get();
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the login dialog from the user area and taps the platform. It then waits until the
     * model's loading flag goes false, which marks the end of the sign-in round trip.
     */
    void signIn(MyActivity my, int platformView) {
        click(my, R.id.ll_user);
        dialogClick(platformView);
        waitFor(() -> !my.model.loading.getValue());
    }

    @Test
    public void wechatSignInShowsUserHereAndOnHome() {
        MyActivity my = my();
        assertEquals("未登录", text(my, R.id.tv_nickname));
        String avatar = new File(app.getFilesDir(), "head.png").getPath(); // a local picture: tests reach no network
        Platform.answers.add(new PlatformDb("wx-1", "小明", "1", avatar));
        signIn(my, R.id.tv_wechat);

        // Users are keyed by platform number and account id from the PlatformDb answer above, here
        // "1:wx-1".
        BackendServer.User user = backend.users.get("1:wx-1");
        assertEquals(user.token, UserManager.getToken());
        assertEquals(avatar, UserManager.getAvatar());
        // The platform number used is saved in MMKV: 1 for the WeChat entry here, and 2 for QQ
        // below.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("platform"));
        assertEquals("小明", text(my, R.id.tv_nickname));
        assertEquals("ID：" + user.userId, text(my, R.id.tv_user_id));
        assertEquals("您尚未开通会员", text(my, R.id.tv_vip_time));
        assertEquals("小明", text(main, R.id.tv_nickname));
        assertEquals("ID：" + user.userId, text(main, R.id.tv_user_id));
    }

    @Test
    public void qqSignInRegistersFirstWhileFlagIsSet() {
        MyActivity my = my();
        // commit writes the flag synchronously, before the sign-in runs.
        AppConfig.getInstance().prefs.edit().putBoolean("geetol_first_register", true).commit();
        // Emptied so the check below proves that this sign-in registered the device.
        backend.devices.clear();
        Platform.answers.add(new PlatformDb("qq-1", "小红", "2", ""));
        signIn(my, R.id.tv_qq);
        // With the flag set, sign-in registered the device and then cleared the flag.
        assertTrue(backend.devices.contains(AppConfig.getDeviceId()));
        assertFalse(AppConfig.getInstance().prefs.getBoolean("geetol_first_register", true));
        assertEquals(backend.users.get("2:qq-1").token, UserManager.getToken());
        assertEquals(2, MMKV.defaultMMKV().decodeInt("platform"));
        assertEquals("小红", text(main, R.id.tv_nickname));
    }

    @Test
    public void failedBackendLoginAndCancelLeaveSignedOut() {
        MyActivity my = my();
        // The backend rejects logins. The toast carries the failure message and the user stays
        // signed out.
        backend.failLogins = true;
        Platform.answers.add(new PlatformDb("wx-2", "小刚", "1", ""));
        signIn(my, R.id.tv_wechat);
        assertEquals("登录服务暂不可用", toastText());
        assertEquals("", UserManager.getToken());
        assertEquals("未登录", text(my, R.id.tv_nickname));

        Platform.answers.add(Platform.CANCEL);
        signIn(my, R.id.tv_qq);
        assertEquals("取消登录", toastText());
        assertEquals("", UserManager.getToken());
    }

    @Test
    public void emptyTokenLeavesSignedOut() {
        MyActivity my = my();
        // A login reply with an empty token counts as a failure, not as a signed-in user.
        backend.blankTokens = true;
        Platform.answers.add(new PlatformDb("wx-3", "小强", "1", ""));
        signIn(my, R.id.tv_wechat);
        assertEquals("", UserManager.getToken());
        assertEquals("未登录", text(my, R.id.tv_nickname));
        assertEquals("登录失败", toastText());
    }

    @Test
    public void trialNeedsNoRequestAndSignOutEndsIt() {
        MyActivity my = my();
        click(my, R.id.ll_user);
        // The trial entry signs in locally as a permanent VIP without a backend call, which the
        // empty user table confirms.
        dialogClick(R.id.tv_trial);
        assertEquals("测试", text(my, R.id.tv_nickname));
        assertEquals("会员：永久", text(main, R.id.tv_vip_time));
        assertTrue(backend.users.isEmpty());
        click(my, R.id.tv_vip_center);
        assertEquals(VipCenterActivity.class.getName(), next(my).getComponent().getClassName());

        // Logging out the trial user needs no confirmation. A second logout, with nobody signed
        // in, only shows a toast.
        click(my, R.id.tv_logout);
        assertEquals("未登录", text(my, R.id.tv_nickname));
        click(my, R.id.tv_logout);
        assertEquals("未登录", toastText());
        // signed out, the VIP center asks for a login first
        click(my, R.id.tv_vip_center);
        assertNull(shadowOf(my).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void signOutBlanksUser() {
        login("阿杰");
        MyActivity my = my();
        assertEquals("阿杰", text(my, R.id.tv_nickname));
        click(my, R.id.tv_logout);
        // A real user's logout needs confirming and ends only the local session; the backend keeps
        // the account.
        dialogClick(R.id.dialog_confirm);
        assertEquals("", UserManager.getToken());
        assertEquals("未登录", text(main, R.id.tv_nickname));
        assertEquals(1, backend.users.size());
    }

    @Test
    public void deleteAccountRemovesItAtBackend() {
        login("阿杰");
        MyActivity my = my();
        click(my, R.id.tv_logoff);
        dialogClick(R.id.dialog_confirm);
        // Deletion is a network round trip, so the test waits on the loading flag as signIn does.
        waitFor(() -> !my.model.loading.getValue());
        assertTrue(backend.users.isEmpty());
        assertEquals("", UserManager.getToken());
        assertEquals("未登录", text(main, R.id.tv_nickname));

        // deleted already at the backend: the user stays and is told
        login("阿杰");
        // With the backend's users cleared, the deletion targets an account the backend no longer
        // has.
        backend.users.clear();
        click(my, R.id.tv_logoff);
        dialogClick(R.id.dialog_confirm);
        waitFor(() -> !my.model.loading.getValue());
        assertEquals("用户不存在", toastText());
    }

    @Test
    public void shareAndCopyGroupNumber() {
        MyActivity my = my();
        click(my, R.id.tv_share);
        dialogClick(R.id.tv_qq);
        // The platform keeps the last shared params, so the test can read the title and link sent
        // to QQ.
        Platform.ShareParams shared = ShareSDK.getPlatform(QQ.NAME).shared;
        assertEquals("小黑白板", shared.title);
        assertEquals("http://home.example/", shared.url);

        click(my, R.id.tv_qq_group);
        ClipboardManager clipboard = (ClipboardManager) my.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toastText());
    }
}
