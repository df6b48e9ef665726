/*
 * Offers trial, WeChat, or QQ login. Each choice dismisses the dialog first, then reports to the
 * listener.
 */
package app.whiteboard.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 登录方式选择: 试用、微信登录、QQ登录
 */
public class LoginDialog extends Dialog {
    /**
     * Must be set before any option is tapped; the click handlers call it without a null check.
     */
    public OnLoginListener listener;

    public interface OnLoginListener {
        void onTrial();

        // wechat 为 true 时微信登录, 否则 QQ 登录
        void onLogin(boolean wechat);
    }

    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        // Views are wired in onCreate, so the handlers exist only once the dialog is shown.
        findViewById(R.id.tv_trial).setOnClickListener(v -> {
            dismiss();
            listener.onTrial();
        });
        findViewById(R.id.tv_wechat).setOnClickListener(v -> {
            dismiss();
            listener.onLogin(true);
        });
        findViewById(R.id.tv_qq).setOnClickListener(v -> {
            dismiss();
            listener.onLogin(false);
        });
    }
}
