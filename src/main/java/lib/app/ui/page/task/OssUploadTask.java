/*
 * Posts a short device report to the backend's oss_upload endpoint: the model, the SDK level and
 * the launching activity's class name, added to the common request params. It runs as a Runnable
 * and the outcome is only logged, so callers get no result either way.
 */
package lib.app.ui.page.task;

import android.os.Build;
import android.util.Log;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;

import com.velvovan.xiaoheiwhiteboard.ui.activity.BaseLaunchActivity;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传设备信息到 OSS
 */
public class OssUploadTask implements Runnable {
    public final BaseLaunchActivity activity;

    public OssUploadTask(BaseLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NetClient client = NetClient.getInstance();
        Map<String, String> params = UserManager.getCommonParams();
        // A single string of three key=value lines, sent in the file field.
        params.put("file", "model=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT + "\nactivity=" + activity.getLocalClassName());
        client.post(client.baseUrl + "oss_upload", params, new NetCallback() {
            @Override
            public void onSuccess(Response response, Object obj) {
                Log.d("OssUploadTask", "upload: " + obj);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Log.e("OssUploadTask", "upload failed", e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Log.e("OssUploadTask", "upload failed: " + code, e);
            }
        }, "default");
    }
}
