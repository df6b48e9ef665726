/*
 * Shows the about screen. It hides the system bars, sets the title, makes the back icon finish the
 * activity and fills the version label from the installed package. Methods taking a View match the
 * signature of layout-declared click handlers. Three of them open PrivacyActivity with a title
 * string that selects the document. filing asks for confirmation before copying the filing number
 * and opening a browser.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import lib.common.core.util.AppConfig;
import lib.app.ui.widget.dialog.MessageDialog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.velvovan.xiaoheiwhiteboard.R;

/**
 * Description：关于我们以及隐私政策、用户协议
 */
public class AboutUsActivity extends AppCompatActivity {

    public void onUserAgreement(View v){
        PrivacyActivity.start(this, "用户协议");

    }

    public void onPrivacyPolicy(View v){
        PrivacyActivity.start(this, "隐私政策");
    }

    public void onChild(View v){
        PrivacyActivity.start(this, "儿童隐私政策");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // ImmersionBar applies the configured settings only when init() runs, so hideBar must come
        // before init.
        ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.hideBar(BarHide.FLAG_HIDE_BAR);
        barConfig.init();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        try {
            // Flags of 0 request only the basic package info, which is enough to read versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version label keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }

    public void filing(View v){
         // The lambda runs only when the user confirms the dialog.
         new MessageDialog.Builder(this, "是否启动系统浏览器，查询备案号？", () -> {
                    // The number is copied first because the user has to paste it into the lookup
                    // page's search field, as the toast tells them.
                    AppConfig.copyToClipboard(getString(R.string.ipc_filing));
                    ToastUtils.showShort("备案号以复制到剪切板,请复制到查询框内查询");
                    // ACTION_VIEW with a web URI lets the system pick a browser to open the page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = Uri.parse("https://beian.miit.gov.cn/#/home");
                    intent.setData(url);
                    startActivity(intent);
                })
                .show();
    }
}
