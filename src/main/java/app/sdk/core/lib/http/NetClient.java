/*
 * Posts form-encoded requests to the backend with OkHttp and turns each answer into a Gson bean
 * whose type is chosen by the last path segment. Every request goes through send. onBefore runs at
 * once on the caller's thread, and the body is read on OkHttp's thread. onComplete and then one of
 * onSuccess, onError or onFailure run on the main thread. Some requests pass a keep step that
 * stores part of a successful answer before the callback sees it.
 */
package app.sdk.core.lib.http;

import android.os.Handler;
import android.os.Looper;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.util.VipManager;
import lib.common.core.util.AppConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台接口的请求，结果在主线程回调
 */
public class NetClient {
    private static NetClient instance;

    public final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    public final Gson gson = new Gson();
    public MessageDigest messageDigest;
    public String baseUrl;

    public NetClient() {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // If no MD5 provider is found, construction fails with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        // Refreshed on every call, not only on creation, so a changed common_url applies to
        // requests built after the next getInstance.
        instance.baseUrl = AppConfig.getInstance().prefs.getString("common_url", "http://api.example/app/");
        return instance;
    }

    public void post(String url, Map<String, String> params, NetCallback callback, String tag) {
        send(url, params, callback, tag, null);
    }

    // 设备注册
    public void register(NetCallback callback) {
        post(baseUrl + "reg", UserManager.getCommonParams(), callback, "default");
    }

    // 更新查询，成功的结果保存为会员状态
    public void checkUpdate(NetCallback callback) {
        // Only an answer with issucc true replaces the stored update bean; a false one leaves the
        // previous bean in place.
        send(baseUrl + "update", UserManager.getCommonParams(), callback, "default", bean -> {
            if (((UpdateBean) bean).getIssucc()) {
                VipManager.getInstance().updateBean = (UpdateBean) bean;
            }
        });
    }

    // 阿里云 OSS 参数，成功后保存在设置中
    public void fetchOssParam(NetCallback callback) {
        send(baseUrl + "oss_param", UserManager.getCommonParams(), callback, "default", bean -> {
            ResultBean result = (ResultBean) bean;
            // Saves the data's toString form only when the answer succeeded and carries data.
            if (result.getIssucc() && result.getData() != null) {
                AppConfig.getInstance().prefs.edit().putString("ali_oss_param", result.getData().toString()).apply();
            }
        });
    }

    /**
     * Both task runners call run directly on the calling thread.
     */
    public void runPrivacyTask(Runnable task) {
        task.run();
    }

    public void runOssTask(Runnable task) {
        task.run();
    }

    /**
     * The answer's bean type follows the path: update, order.od, and ResultBean for the rest. keep runs
     * on a parsed bean before the callback sees it.
     */
    public void send(String url, Map<String, String> params, NetCallback callback, String tag, Consumer<Object> keep) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than skipped.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        // The text after the last slash picks the type: a path ending in update gives UpdateBean,
        // one ending in order.od gives OdResultBean, and anything else gives ResultBean.
        String path = url.substring(url.lastIndexOf('/') + 1);
        Class<?> beanType = "update".equals(path) ? UpdateBean.class : "order.od".equals(path) ? OdResultBean.class : ResultBean.class;
        Handler main = new Handler(Looper.getMainLooper());
        // Called synchronously before the call is queued, so it runs on whatever thread called
        // send.
        callback.onBefore();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onComplete();
                    callback.onFailure(request, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object bean = null;
                Exception error = null;
                try {
                    // The body is read and closed on OkHttp's thread; afterwards only the status
                    // is used on the main thread. An empty body parses to null and so ends in
                    // onError.
                    bean = gson.fromJson(response.body().string(), beanType);
                } catch (IOException | JsonParseException e) {
                    error = e;
                } finally {
                    response.close();
                }
                // Copied into effectively final locals so the posted lambda can capture them.
                Object result = bean;
                Exception parseError = error;
                main.post(() -> {
                    callback.onComplete();
                    // Success needs both a 2xx status and a bean. A non-2xx answer goes to onError
                    // even when it parsed, with a null exception if parsing worked.
                    if (response.isSuccessful() && result != null) {
                        // keep runs on the main thread just before onSuccess, and only on this
                        // branch.
                        if (keep != null) {
                            keep.accept(result);
                        }
                        callback.onSuccess(response, result);
                    } else {
                        callback.onError(response, response.code(), parseError);
                    }
                });
            }
        });
    }
}
