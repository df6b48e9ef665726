/*
 * Clickable text span whose tap calls PrivacyActivity.start with "会员协议" from the stored activity.
 */
package app.whiteboard.ui.listener;

import android.app.Activity;
import android.view.View;
import android.text.style.ClickableSpan;

import com.velvovan.xiaoheiwhiteboard.ui.activity.PrivacyActivity;

/**
 * 《会员协议》链接: 打开会员协议页面
 */
public class AgreementSpan extends ClickableSpan {
    public Activity activity;

    public AgreementSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        PrivacyActivity.start(activity, "会员协议");
    }
}
