/*
 * Dialog with cancel and open-VIP buttons. Open-VIP dismisses first, then runs listener, which
 * must be set beforehand.
 */
package app.whiteboard.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 会员功能提示，按钮打开会员中心（listener）。
 */
public class VipDialog extends Dialog {
    public Runnable listener;

    public VipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        // Cancel only closes the dialog; the listener does not run.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_open_vip).setOnClickListener(v -> {
            dismiss();
            listener.run();
        });
    }
}
