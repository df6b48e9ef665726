/*
 * Wraps an Activity as an ActivityHost in a public field.
 */
package app.util;

import android.app.Activity;

public class ActivityHostImpl implements ActivityHost {
    public Activity activity;

    public ActivityHostImpl(Activity activity) {
        this.activity = activity;
    }
}
