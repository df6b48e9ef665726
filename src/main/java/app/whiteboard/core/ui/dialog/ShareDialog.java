/*
 * Two sharing buttons, each dismissing the dialog before handing the listener the ShareSDK
 * platform NAME constant.
 */
package app.whiteboard.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 分享平台选择: 微信或 QQ, 选中的平台名交给 listener
 */
public class ShareDialog extends Dialog {
    /**
     * Must be assigned before a button is tapped; it is called without a null check.
     */
    public OnShareListener listener;

    public interface OnShareListener {
        void onShare(String platform);
    }

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_wechat).setOnClickListener(v -> {
            dismiss();
            // Wechat here comes from the wechat.friends package.
            listener.onShare(Wechat.NAME);
        });
        findViewById(R.id.tv_qq).setOnClickListener(v -> {
            dismiss();
            listener.onShare(QQ.NAME);
        });
    }
}
