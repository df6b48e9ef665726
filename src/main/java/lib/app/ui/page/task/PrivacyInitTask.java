/*
 * Registers the device with the backend. A successful ResultBean clears the first-register flag
 * and starts the update check. An unsuccessful result, a transport failure or an error response
 * each show the restart dialog on the launch activity.
 */
package lib.app.ui.page.task;

import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import lib.common.core.util.AppConfig;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.velvovan.xiaoheiwhiteboard.ui.activity.BaseLaunchActivity;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 首次注册设备，成功后检查更新；失败时提示重启
 */
public class PrivacyInitTask implements Runnable {
    public final BaseLaunchActivity activity;

    public PrivacyInitTask(BaseLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NetClient.getInstance().register(new NetCallback() {
            @Override
            public void onSuccess(Response response, Object obj) {
                // obj is cast straight to ResultBean, so register has to deliver that type.
                if (((ResultBean) obj).getIssucc()) {
                    // Written with apply, so the preference is saved in the background while the
                    // update check starts.
                    AppConfig.getInstance().prefs.edit().putBoolean("geetol_first_register", false).apply();
                    BaseLaunchActivity.startCheckUpdate(activity);
                } else {
                    activity.showRestartDialog();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                activity.showRestartDialog();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                activity.showRestartDialog();
            }
        });
    }
}
