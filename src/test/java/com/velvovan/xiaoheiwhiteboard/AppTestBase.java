package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;
import app.whiteboard.ui.dialog.AgreementDialog;
import backend.BackendServer;
import lib.common.core.util.AppConfig;

import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.ui.activity.DoodleActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the backend stand-in and points the app's common_url at it, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public BackendServer backend;
    public App app;

    @Before
    public void startBackend() {
        app = (App) RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        AppConfig.getInstance().prefs.edit().putString("common_url", backend.start()).commit();
        VipManager.getInstance().updateBean = null;
        CommonUtils.initFlag = false;
        CommonUtils.startFlag = false;
        CommonUtils.adConfig = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, its clock going on, until the condition holds; 5 s of real time at most. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }

    /** Taps item i of a list, laid out on a phone-sized screen. */
    public static void tap(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps board tile i on the home screen and opens the editor it starts, laid out. */
    public DoodleActivity openTile(MainActivity main, int i) {
        tap(main.binding.rvDoodles, i);
        DoodleActivity editor = Robolectric.buildActivity(DoodleActivity.class, next(main)).setup().get();
        waitFor(() -> editor.binding.doodleView.foregroundView.layers != null);
        return editor;
    }

    /** The next screen that the activity started, waiting for it. */
    public Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher as a user starts it (agreeing on a first launch), up to the home screen it opens. */
    public MainActivity home() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.dialog_confirm).performClick();
        }
        return Robolectric.buildActivity(MainActivity.class, next(start)).setup().get();
    }

    /** A returning user: the agreement accepted and the device registered at the backend. */
    public void acceptedFirstUse() {
        AppConfig.setPrivacyAccepted(app, true);
        MMKV.defaultMMKV().encode("first_use", false);
        AppConfig.getInstance().prefs.edit().putBoolean("geetol_first_register", false).commit();
        String deviceId = AppConfig.generateDeviceId();
        AppConfig.saveDeviceId(deviceId, app);
        AppConfig.storeDeviceId(deviceId);
        backend.devices.add(deviceId);
    }

    /** Signs in at the backend stand-in as a WeChat user, and keeps what the app keeps after a login. */
    public BackendServer.User login(String nickname) {
        String openId = "open-" + nickname;
        ResultBean[] answer = new ResultBean[1];
        NetClient client = NetClient.getInstance();
        client.post(client.baseUrl + "pub_wechat_login", UserManager.buildLoginParams(openId, nickname, "1", ""), new NetCallback() {
            @Override
            public void onSuccess(Response response, Object obj) {
                answer[0] = (ResultBean) obj;
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        }, "default");
        waitFor(() -> answer[0] != null);
        JsonObject data = answer[0].getData().getAsJsonObject();
        UserManager.saveLoginInfo(data.get("token").getAsString(), data.get("user_id").getAsString(), "");
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("nickname", nickname);
        kv.encode("platform", 1);
        kv.encode("open_id", openId);
        return backend.users.get("1:" + openId);
    }

    /** A signed-in user whose membership runs for 30 more days, as the update query reports it. */
    public BackendServer.User vip(String nickname) {
        BackendServer.User user = login(nickname);
        user.vipExpire = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        refreshUpdate();
        return user;
    }

    /** Runs the app's update query and waits for its answer. */
    public void refreshUpdate() {
        boolean[] done = new boolean[1];
        NetClient.getInstance().checkUpdate(new NetCallback() {
            @Override
            public void onSuccess(Response response, Object obj) {
                done[0] = true;
            }

            @Override
            public void onFailure(Request request, Exception e) {
                done[0] = true;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** The text of the latest toast, shown through the app's toast layout. */
    public String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }
}
