/*
 * Shows one ad through a new AdManager for each request and passes the listener straight through.
 */
package app.doodle.support.unlock;

import android.app.Activity;

import lib.app.ad.core.AdManager;

/**
 * 看一次广告解锁：广告的展示、关闭和出错都交给 callback
 */
public class UnlockHelper {

    public void request(Activity activity, AdManager.AdListener callback) {
        new AdManager().show(activity, callback);
    }
}
