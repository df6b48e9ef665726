/*
 * Launch screen that either shows the usage agreement on first use or goes on to MainActivity. The
 * MMKV flag "first_use" defaults to true, and while the agreement is pending, readyToLaunch is
 * false. goToMainActivity picks the route: logged-in VIP users launch after a short delay, and
 * others go through ad SDK setup when ready. All launching goes through launchHandler message 0,
 * which starts MainActivity and finishes this screen.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;
import app.whiteboard.ui.dialog.AgreementDialog;
import app.whiteboard.ui.listener.DisagreeListener;
import app.whiteboard.ui.listener.FirstUseListener;
import app.whiteboard.ui.listener.SdkInitCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;

public class StartActivity extends BaseLaunchActivity {

    /**
     * Message 0 is the only message acted on. Returning false lets the Handler's own handleMessage
     * also run.
     */
    public Handler launchHandler = new Handler(msg -> {
        if (msg.what == 0) {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            StartActivity.this.finish();
        }
        return false;
    });
    /**
     * Set to false when the first-use agreement dialog is shown, so goToMainActivity then
     * schedules a 200 ms launch instead of setting up the ad SDK.
     */
    public boolean readyToLaunch = true;
    public LinearLayout linLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = findViewById(R.id.view);
        linLayout = findViewById(R.id.lin);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sizes the top spacer view to the status bar height.
        params.height = ImmersionBar.getStatusBarHeight(this);
        view.setLayoutParams(params);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        boolean firstUse = MMKV.defaultMMKV().decodeBool("first_use", true);
        if (firstUse) {
            readyToLaunch = false;
            String title = getString(R.string.instructions_for_use);
            String content = getString(R.string.instructions_for_use_tips, getString(R.string.app_name));
            String content2 = getString(R.string.instructions_for_use_tips2);
            String cancel = getString(R.string.disagree);
            String confirm = getString(R.string.agree);
            new AgreementDialog(this, title, content, content2, cancel, confirm, new FirstUseListener(this), null).show();
        } else {
            initAndLaunch();
        }
    }

    @Override
    public void goToMainActivity() {
        String token = UserManager.getToken();
        // Only a non-empty token together with VIP status takes the 500 ms path; anything else
        // goes to the branch below.
        if (!TextUtils.isEmpty(token) && VipManager.getInstance().isVip()) {
            launchAfter(500);
        } else {
            if (readyToLaunch) {
                CommonUtils.appContext = this;
                CommonUtils.initAdSdk(this);
                SdkInitCallback adConfig = new SdkInitCallback(this);
                CommonUtils.adConfig = adConfig;
                // With startFlag set, the callback's success is invoked directly. Otherwise the
                // SDK is initialized again with appContext only when initFlag is set; with neither
                // flag, nothing more happens here.
                if (CommonUtils.startFlag) {
                    adConfig.onSuccess();
                } else {
                    if (CommonUtils.initFlag) {
                        CommonUtils.initAdSdk(CommonUtils.appContext);
                    }
                }
            } else {
                launchAfter(200);
            }
        }
    }

    // 不同意使用协议后的提示
    public static void showDisagreeDialog(StartActivity activity) {
        String title = activity.getString(R.string.instructions_disagree_reminder);
        String content = activity.getString(R.string.instructions_disagree_tips, activity.getString(R.string.app_name));
        String content2 = activity.getString(R.string.instructions_disagree_tips2);
        String cancel = activity.getString(R.string.disagree_and_quit);
        String confirm = activity.getString(R.string.agree_and_continue);
        new AgreementDialog(activity, title, content, content2, cancel, confirm, new DisagreeListener(activity), null).show();
    }

    public final void launchAfter(long delay) {
        // Does nothing after onDestroy has nulled the handler.
        if (launchHandler != null) {
            launchHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (launchHandler != null) {
            // Drops any pending launch message so MainActivity is not started after this screen is
            // gone.
            launchHandler.removeCallbacksAndMessages(null);
            launchHandler = null;
        }
    }

}
