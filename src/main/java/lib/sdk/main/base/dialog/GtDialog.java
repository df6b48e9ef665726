/*
 * A dialog built from a layout that sends taps on the listed view ids to one shared listener,
 * passing the dialog itself and the tapped view.
 */
package lib.sdk.main.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 以布局创建的对话框，点击给定的 id 时回调 onClickListener
 */
public class GtDialog extends Dialog {

    public interface OnClickListener {
        void onClick(GtDialog dialog, View view);
    }

    public OnClickListener onClickListener;

    public GtDialog(Activity activity, int layoutId, int[] clickIds, boolean cancelable) {
        super(activity);
        setContentView(layoutId);
        setCancelable(cancelable);
        for (int id : clickIds) {
            // The listener is read at tap time, so it can be assigned after construction but must
            // be set before the first tap.
            findViewById(id).setOnClickListener(view -> onClickListener.onClick(this, view));
        }
    }
}
