package app.sdk.core.lib.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求结果，在主线程回调：onBefore，请求结束时 onComplete，然后三者之一
 */
public abstract class NetCallback {

    public void onBefore() {
    }

    public void onComplete() {
    }

    // HTTP 2xx with a parsed bean, which may still say issucc false
    public abstract void onSuccess(Response response, Object obj);

    // no answer at all, e.g. the connection was refused
    public abstract void onFailure(Request request, Exception e);

    // an HTTP error code, or a body that could not be parsed
    public abstract void onError(Response response, int code, Exception e);
}
