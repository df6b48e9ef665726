/*
 * Collects feedback text and posts it through NetClient to the server's "feedback" endpoint. The
 * submit button trims the input and only proceeds when it is non-empty. submitFeedback then merges
 * UserManager's common parameters with the content and an empty contact field. onSuccess and
 * onError both thank the user and close the screen, while onFailure only shows a toast and leaves
 * the activity open for another try.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import app.util.CommonUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.velvovan.xiaoheiwhiteboard.R;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();

        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback);
        ((TextView) findViewById(R.id.tv_tips)).setText(getString(R.string.feedback_tips, getString(R.string.app_name)));

        EditText etInput = findViewById(R.id.et_input);
        findViewById(R.id.tv_submit_btn).setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is rejected with a toast.
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showToastFromResource(R.string.please_input_your_feedback);
                return;
            }
            submitFeedback(content);
        });
    }

    public final void submitFeedback(String content) {
        NetClient client = NetClient.getInstance();
        NetCallback callback = new NetCallback() {
            @Override
            public void onBefore() {
                CommonUtils.showToastWithGravity("正在提交...", Gravity.BOTTOM);
            }

            @Override
            public void onSuccess(Response response, Object obj) {
                CommonUtils.showToastWithGravity("感谢您的反馈", Gravity.BOTTOM);
                finish();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CommonUtils.showToastWithGravity("提交失败", Gravity.BOTTOM);
            }

            @Override
            public void onError(Response response, int code, Exception error) {
                // An error response is handled the same way as success.
                CommonUtils.showToastWithGravity("感谢您的反馈", Gravity.BOTTOM);
                finish();
            }
        };
        String url = client.baseUrl + "feedback";
        HashMap<String, String> params = new HashMap<>();
        // The common parameters go in first, so the content and contact keys set next override any
        // entries with the same name.
        params.putAll(UserManager.getCommonParams());
        params.put("content", content);
        params.put("contact", "");
        // The "default" argument is passed unchanged to NetClient.post.
        client.post(url, params, callback, "default");
    }

}
