/*
 * Launch screen base that settles a device identifier, then runs either first-time privacy
 * initialization or an update check before handing off to the subclass's goToMainActivity.
 * onCreate reads the first-register flag that initAndLaunch branches on, so initAndLaunch must run
 * after onCreate. When the check cannot reach main, a restart dialog appears whose button finishes
 * the activity.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import lib.common.core.util.AppConfig;
import app.sdk.core.lib.http.NetClient;
import app.sdk.core.lib.util.VipManager;
import app.sdk.core.lib.callback.NetCallback;
import lib.sdk.main.base.dialog.GtDialog;
import lib.app.ui.page.task.OssUploadTask;
import lib.app.ui.page.task.PrivacyInitTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.gtdev5.geetolsdk.mylibrary.base.BaseGTActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.velvovan.xiaoheiwhiteboard.R;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseLaunchActivity extends BaseGTActivity {

    /**
     * Nothing in this class writes the flag. It reflects the stored preference as read in
     * onCreate.
     */
    public boolean firstRegister;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // A missing key counts as true, so a fresh install takes the first-register path.
        firstRegister = AppConfig.getInstance().prefs.getBoolean("geetol_first_register", true);
    }

    /**
     * Three identifier cases. With no app id and no backup, a saved device id is read or a new one
     * generated, and it is then both saved and stored. With only a backup, the backup is stored.
     * With an app id, the app id is saved.
     */
    public void initAndLaunch() {
        String appId = AppConfig.getAppId();
        String backupAppId = AppConfig.getBackupAppId(this);

        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(backupAppId)) {
            String deviceId = AppConfig.readDeviceId(this);
            if (TextUtils.isEmpty(deviceId) || "".equals(deviceId)) {
                deviceId = AppConfig.generateDeviceId();
            }
            AppConfig.saveDeviceId(deviceId, this);
            AppConfig.storeDeviceId(deviceId);
        } else if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(backupAppId)) {
            AppConfig.storeDeviceId(backupAppId);
        } else {
            AppConfig.saveDeviceId(appId, this);
        }

        // The first-register path with privacy accepted runs PrivacyInitTask and does not call
        // checkUpdate here. Without acceptance, it goes straight to the restart dialog.
        if (firstRegister) {
            if(AppConfig.isPrivacyAccepted(this)){
                PrivacyInitTask privacyInitTask = new PrivacyInitTask(this);
                NetClient.getInstance().runPrivacyTask(privacyInitTask);
            }else{
                showRestartDialog();
            }
        } else {
            checkUpdate();
        }
    }

    /** 检查更新*/
    public final void checkUpdate() {
        // Captured before the request, so the fallbacks in the callbacks judge by the cached bean
        // as it was at call time.
        final UpdateBean updateBean = VipManager.getInstance().updateBean;
        // Without privacy acceptance no update request is made. A cached bean alone decides
        // whether launch continues.
        if (AppConfig.isPrivacyAccepted(this)) {
            NetClient.getInstance().checkUpdate(new NetCallback() {
                @Override
                public void onSuccess(Response response, Object obj) {
                    UpdateBean serverBean = (UpdateBean) obj;
                    // An unsuccessful result with a message keeps the user on this screen and shows
                    // the message. A null bean or an empty message gets the restart dialog.
                    if (serverBean != null) {
                        if(serverBean.getIssucc()){
                            startFetchOssParam(BaseLaunchActivity.this);
                            goToMainActivity();
                        }else{
                            String msg = serverBean.getMsg();
                            if(!TextUtils.isEmpty(msg)){
                                CommonUtils.showToastWithGravity(msg, Gravity.BOTTOM);
                            } else {
                                showRestartDialog();
                            }
                        }
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onError(Response response, int code, Exception exp) {
                    // On an HTTP error, a previously cached bean still lets the launch continue.
                    if (updateBean != null){
                        startFetchOssParam(BaseLaunchActivity.this);
                        goToMainActivity();
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onFailure(Request request, Exception exp) {
                    // A transport failure falls back the same way as an HTTP error.
                    if (updateBean != null) {
                        startFetchOssParam(BaseLaunchActivity.this);
                        goToMainActivity();
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            if (updateBean != null) {
                fetchOssParam();
                goToMainActivity();
            } else {
                showRestartDialog();
            }
        }

        // Runs right after the update request starts, without waiting for its result, and needs
        // both privacy acceptance and a non-empty token.
        if (AppConfig.isPrivacyAccepted(this) && !TextUtils.isEmpty(AppConfig.getOssToken())) {
            NetClient.getInstance().runOssTask(new OssUploadTask(this));
        }
    }

    /** 拉取阿里云OSS参数*/
    public final void fetchOssParam() {
        // The literal text "null" counts as missing, so a stored "null" still triggers a fetch.
        String ossParam = AppConfig.getInstance().prefs.getString("ali_oss_param", "");
        if (!TextUtils.isEmpty(ossParam) && !"null".equals(ossParam))
            return;

        // 本地没有OSS参数时通过服务获取
        NetClient.getInstance().fetchOssParam(new NetCallback() {
            @Override
            public void onSuccess(Response response, Object o) {
            }

            @Override
            public void onError(Response response, int i, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Static forwarder to the instance method, used from the anonymous callbacks.
     */
    public static void startFetchOssParam(final BaseLaunchActivity activity) {
        activity.fetchOssParam();
    }

    /** 进行重启弹窗*/
    public void showRestartDialog() {
        // Only the OK button is registered, so it is the single control the listener reacts to.
        int[] idsRestart = new int[]{R.id.dialog_bt_ok};
        GtDialog restartDialog =
                new GtDialog(this,
                        R.layout.gt_dialog_restart_app, idsRestart, false);
        restartDialog.onClickListener = (dialog, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                // The dialog is dismissed before finish so its window is not left attached to a
                // destroyed activity.
                restartDialog.dismiss();
                finish();
            }
        };
        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if (!isFinishing()) {
            restartDialog.show();
            restartDialog.setCanceledOnTouchOutside(false);
            // With both cancel paths off, the OK button is the only way to close the dialog, and
            // it ends the activity.
            restartDialog.setCancelable(false);
        }
    }

    /**
     * Static forwarder to checkUpdate, so callers holding an activity reference can trigger the
     * check.
     */
    public static void startCheckUpdate(final BaseLaunchActivity activity) {
        activity.checkUpdate();
    }

    /**
     * Subclasses choose the destination. checkUpdate calls this once on whichever success or
     * fallback branch it takes.
     */
    public abstract void goToMainActivity();

}
