/*
 * Shows the account screen: login, trial, logout, account deletion, VIP center, sharing, feedback
 * and copying a contact number. It binds the shared "user_info" LiveData that MainActivity
 * publishes and shows or dismisses a LoadingDialog from MyModel.loading. Account state lives in
 * MMKV keys ("test", "nickname", "platform", "open_id") and in UserManager's token. Handlers check
 * test mode first and the token second. After changing either, they call model.publishUserInfo.
 * Account deletion posts the stored open_id to a platform-specific logout endpoint, and the result
 * goes to a LogoffCallback that holds the model. Font scale is pinned to 1 in attachBaseContext.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import lib.common.core.util.AppConfig;
import app.sdk.core.lib.http.NetClient;
import app.util.CommonUtils;
import app.whiteboard.core.model.LogoffCallback;
import app.whiteboard.core.model.RegisterCallback;
import app.doodle.board.ui.dialog.ConfirmDialog;
import app.whiteboard.ui.dialog.LoadingDialog;
import app.whiteboard.core.ui.dialog.LoginDialog;
import app.whiteboard.core.ui.dialog.ShareDialog;
import app.whiteboard.core.util.LiveDataBus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.databinding.ActivityMyBinding;
import com.velvovan.xiaoheiwhiteboard.model.MyModel;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

import java.util.HashMap;

public class MyActivity extends AppCompatActivity {
    public ActivityMyBinding binding;
    public MyModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my);
        model = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MyModel.class);

        // progress
        {
            // A new dialog is made for each activity instance, while the loading LiveData lives in
            // the retained ViewModel.
            LoadingDialog loading = new LoadingDialog(this);
            // 首次访问时创建加载状态，默认不显示
            if (model.loading == null) {
                (model.loading = new MutableLiveData<>()).setValue(Boolean.FALSE);
            }
            // Because the value starts as FALSE, the first delivery dismisses the dialog instead
            // of showing it.
            model.loading.observe(this, isLoading -> {
                if (isLoading)
                    loading.show();
                else
                    loading.dismiss();
            });
        }

        // user info
        {
            // This screen only observes the key and sets no initial value, so it shows whatever
            // UserInfo was last put on the bus, such as the one MainActivity sets at startup.
            MutableLiveData<UserInfo> userInfoLiveData = LiveDataBus.Holder.INSTANCE.with("user_info");
            userInfoLiveData.observe(this, userInfo -> {
                binding.setUserInfo(userInfo);
            });
        }

        // title bar
        {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(R.string.my);
            findViewById(R.id.iv_back_btn).setOnClickListener(view -> finish());
        }
    }

    /**
     * 注销第三方平台登录的账号
     */
    public void logoutPlatform() {

        // Loading is switched on before the request. The branches that send a request leave it on;
        // only the default branch switches it off here.
        model.setLoading(true);
        // Only stored values 1 and 2 send a request. Any other value, including none (decodeInt
        // gives 0), sends nothing and turns loading off again.
        int platform = MMKV.defaultMMKV().decodeInt("platform");
        String openId = MMKV.defaultMMKV().decodeString("open_id");

        LogoffCallback callback = new LogoffCallback(model);
        switch (platform) {
            case 1: // weChat
                // The base URL comes from the "common_url" preference, with a fallback when it is
                // missing, and the endpoint name is appended directly, so the base must end with a
                // slash.
                String wechatLogoutApi = AppConfig.getInstance().prefs
                        .getString("common_url", "http://api.example/app/")
                        + "user_wechat_logout";
                // The common parameters are copied into a new map, so adding open_id does not
                // change the map UserManager returned.
                HashMap<String, String> wechatParams = new HashMap<>(UserManager.getCommonParams());
                wechatParams.put("open_id", openId);
                NetClient.getInstance()
                        .post(wechatLogoutApi, wechatParams, callback, "default");

                break;
            case 2: // qq
                String qqLogoutApi = AppConfig.getInstance().prefs
                        .getString("common_url", "http://api.example/app/")
                        + "user_qq_logout";
                // The QQ branch builds its request the same way as the WeChat branch; only the
                // endpoint name differs.
                HashMap<String, String> qqParams = new HashMap<>(UserManager.getCommonParams());
                qqParams.put("open_id", openId);
                NetClient.getInstance()
                        .post(qqLogoutApi, qqParams, callback, "default");
                break;
            default:
                model.setLoading(false);
        }
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        // Setting fontScale to 1 makes the screen ignore the system font-size setting; the changed
        // configuration takes effect through the new context passed to super.
        Configuration configuration = baseContext.getResources().getConfiguration();
        configuration.fontScale = 1;
        super.attachBaseContext(baseContext.createConfigurationContext(configuration));
    }

    public void onLogin(View view) {
        // Test mode and an existing token both return early, so the login dialog opens only for
        // users who are neither logged in nor in a trial.
        if (MMKV.defaultMMKV().decodeBool("test", false)) {
            return;
        }
        // 已登录
        String token = UserManager.getToken();
        if (!TextUtils.isEmpty(token)) {
            return;
        }

        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.listener =
                new LoginDialog.OnLoginListener() {
                    @Override
                    public void onTrial() {         // 试用
                        // The test flag makes MainActivity treat the user as a logged-in VIP with
                        // permanent time.
                        MMKV.defaultMMKV().encode("test", true);
                        model.publishUserInfo();
                    }

                    @Override
                    public void onLogin(boolean autoLogin) {
                        model.setLoading(true);
                        // The preference defaults to true, so a first login goes through register
                        // with RegisterCallback; later logins call loginByPlatform. Both run with
                        // loading switched on.
                        boolean firstReg = AppConfig.getInstance().prefs
                                .getBoolean("geetol_first_register", true);
                        if (firstReg) {
                            NetClient.getInstance()
                                    .register(new RegisterCallback(model, autoLogin));
                        } else {
                            model.loginByPlatform(autoLogin);
                        }
                    }
                };
        loginDialog.show();
    }

    public void onLogout(View view) {
        // 试用
        if (MMKV.defaultMMKV().decodeBool("test", false)) {
            MMKV.defaultMMKV().encode("test", false);
            model.publishUserInfo();
            return;
        }
        String token = UserManager.getToken();
        if (TextUtils.isEmpty(token)) {
            CommonUtils.showToastWithGravity("未登录", Gravity.BOTTOM);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this,
                "提示",
                "确定要退出登录吗?",
                "取消",
                "确定",
                null,
                () -> {
                    // On confirm, the nickname and the stored login info are replaced with empty
                    // strings before republishing.
                    MMKV.defaultMMKV().encode("nickname", "");
                    UserManager.saveLoginInfo("", "", "");
                    model.publishUserInfo();
                }, null);
        dialog.show();
    }

    public void onLogoff(View view) {
        // 试用
        if (MMKV.defaultMMKV().decodeBool("test", false)) {
            MMKV.defaultMMKV().encode("test", false);
            model.publishUserInfo();
            return;
        }
        String token = UserManager.getToken();
        if (TextUtils.isEmpty(token)) {
            CommonUtils.showToastWithGravity("未登录", Gravity.BOTTOM);
            return;
        }
        // Only the confirm action runs logoutPlatform; cancelling does nothing.
        ConfirmDialog dialog = new ConfirmDialog(this,
                "提示",
                "确定要注销账号吗?",
                "取消",
                "确定",
                null,
                this::logoutPlatform,
                null);
        dialog.show();
    }

    public void onVipCenter(View view) {
        String token = UserManager.getToken();
        // The VIP center opens with a token or in test mode; otherwise this goes to onLogin, which
        // opens the login dialog.
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(MyActivity.this, VipCenterActivity.class));
        } else {
            if (MMKV.defaultMMKV().decodeBool("test", false)) {
                // 会员中心
                startActivity(new Intent(MyActivity.this, VipCenterActivity.class));
            } else {
                onLogin(view);
            }
        }
    }

    public void onFeedback(View view) {
        Intent intent = new Intent(MyActivity.this, FeedbackActivity.class);
        startActivity(intent);
    }

    public void onAboutUs(View view) {
        Intent intent = new Intent(MyActivity.this, AboutUsActivity.class);
        startActivity(intent);
    }

    public void onShare(View view) {
        ShareDialog shareDialog = new ShareDialog(this);
        // The share dialog hands back the chosen platform, which ShareSDK.getPlatform resolves
        // before sharing the app name, a description and the home page.
        shareDialog.listener = platform -> {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(getString(R.string.app_name));
            shareParams.setText("一款简单方便的画图软件");
            shareParams.setTitleUrl("http://home.example/");
            shareParams.setShareType(4);
            shareParams.setUrl("http://home.example/");
            ShareSDK.getPlatform(platform).share(shareParams);
        };
        shareDialog.show();
    }

    public void onCopyToClipboard(View view) {
        // Copies the number from the qq_group string resource as plain text, then confirms with a
        // toast.
        String qqNumber = getString(R.string.qq_group);
        ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", qqNumber);
        clipBoard.setPrimaryClip(clipData);
        CommonUtils.showToastWithGravity("已复制", Gravity.BOTTOM);
    }
}
