/*
 * Stand-in for the feedback library's report list screen: lists what this user has sent as feedback,
 * read from the backend's "feedback_list" path.
 */
package com.example.feedback.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.velvovan.xiaoheiwhiteboard.R;

import java.util.ArrayList;
import java.util.List;

import app.base.account.user.UserManager;
import app.sdk.core.lib.callback.NetCallback;
import app.sdk.core.lib.http.NetClient;
import app.util.CommonUtils;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestListActivity extends AppCompatActivity {
    public final List<String> items = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_list);
        ((TextView) findViewById(R.id.tv_title)).setText("我的反馈");
        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.lv_suggest);
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);

        NetClient client = NetClient.getInstance();
        client.post(client.baseUrl + "feedback_list", UserManager.getCommonParams(), new NetCallback() {
            @Override
            public void onSuccess(Response response, Object obj) {
                ResultBean bean = (ResultBean) obj;
                if (!bean.getIssucc()) {
                    CommonUtils.showToastWithGravity(bean.getMsg(), Gravity.BOTTOM);
                    return;
                }
                items.clear();
                for (JsonElement e : bean.getData().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    items.add(o.get("content").getAsString() + "\n" + o.get("time").getAsString());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CommonUtils.showToastWithGravity("加载失败，请检查网络", Gravity.BOTTOM);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CommonUtils.showToastWithGravity("加载失败", Gravity.BOTTOM);
            }
        }, "default");
    }
}
