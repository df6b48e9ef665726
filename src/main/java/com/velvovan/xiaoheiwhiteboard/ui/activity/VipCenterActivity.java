/*
 * Membership purchase screen that shows the user's info, privileges, price options and a linked
 * membership agreement, and starts payment. The VipCenterModel holds LiveData for the loading
 * flag, the price options, the chosen option, and the WeChat and Alipay order results. Each is
 * created only if null, so a recreated activity reuses the values held by the ViewModel. onPay
 * posts an order request whose callback receives the ViewModel, and the orderResult and payResult
 * observers hand what arrives there to the WeChat and Alipay SDKs.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import app.sdk.core.lib.util.VipManager;
import app.sdk.core.lib.http.NetClient;
import app.util.CommonUtils;
import app.whiteboard.core.util.LiveDataBus;
import app.whiteboard.net.AlipayOrderCallback;
import app.whiteboard.net.WeChatOrderCallback;
import app.whiteboard.ui.dialog.LoadingDialog;
import app.whiteboard.ui.listener.AgreementSpan;
import app.whiteboard.ui.listener.AlipayCallback;
import app.whiteboard.ui.listener.SpacingDecoration;
import app.whiteboard.ui.listener.WeChatPayCallback;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.databinding.ActivityVipCenterBinding;
import com.velvovan.xiaoheiwhiteboard.model.VipCenterModel;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;
import com.velvovan.xiaoheiwhiteboard.ui.adapter.PriceAdapter;
import com.velvovan.xiaoheiwhiteboard.ui.adapter.PrivilegeAdapter;

import java.util.List;

public class VipCenterActivity extends AppCompatActivity {
    public ActivityVipCenterBinding binding;
    public VipCenterModel viewModel;
    public View selectedPayView;
    public TextView selectedPayText;
    /**
     * True selects WeChat payment and false selects Alipay; onCreate starts it as true.
     */
    public boolean subscribeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_center);
        viewModel = new ViewModelProvider(this, new ViewModelProvider
                .AndroidViewModelFactory(getApplication()))
                .get(VipCenterModel.class);
        // 用户信息的设置和更新
        LiveDataBus.Holder.INSTANCE.<UserInfo>with("user_info").observe(this, userInfo -> binding.setUserInfo(userInfo));
        // 进度条的展示控制
        LoadingDialog loadingDialog = new LoadingDialog(this);
        // Starts at FALSE so the dialog is hidden on first creation; the observer below shows or
        // dismisses it on each change.
        if (viewModel.loading == null) {
            viewModel.loading = new MutableLiveData<>();
            viewModel.loading.setValue(Boolean.FALSE);
        }
        viewModel.loading.observe(this, loading -> {
            if (loading) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        });
        // 标题栏
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.member_center);
        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        // 初始化微信支付为默认支付方式
        subscribeMode = true;
        // Called with no previous selection, so the deselect steps in selectPayOption are skipped
        // this first time.
        selectPayOption(binding.llWeChat, binding.tvWeChat);
        // 会员特权的展示
        binding.rvPrivilege.setLayoutManager(new GridLayoutManager(this, 2));
        PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter();
        binding.rvPrivilege.setAdapter(privilegeAdapter);
        // 会员价格的展示
        binding.rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        PriceAdapter priceAdapter = new PriceAdapter();
        priceAdapter.priceSelectedListener = this::onPriceSelected;
        binding.rvPrice.setAdapter(priceAdapter);
        binding.rvPrice.addItemDecoration(new SpacingDecoration(this, 3));
        // Price options come from VipManager's updateBean; without one, the list value is null.
        // They are read only on first creation.
        if (viewModel.gdsList == null) {
            viewModel.gdsList = new MutableLiveData<>();
            UpdateBean updateBean = VipManager.getInstance().updateBean;
            List<Gds> gdsList = updateBean != null ? updateBean.getGds() : null;
            viewModel.gdsList.setValue(gdsList);
        }
        viewModel.gdsList.observe(this, priceAdapter::setData);
        // Each value from getGds updates the bound price text with a ¥ prefix.
        viewModel.getGds().observe(this, gds -> {
            binding.setPrice("¥" + gds.getPrice());
        });
        // 用户协议相关
        TextView tv_privacy = binding.tvPrivacy;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agree = "已阅读并同意" + getString(R.string.app_name);
        SpannableString agreeStr = new SpannableString(agree);
        // 协议的分段显示
        agreeStr.setSpan(new ForegroundColorSpan(0xff999999), 0, agreeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (agreeStr.length() != 0) {
            spannableStringBuilder.append(agreeStr);
        }
        // 协议链接设置
        SpannableString inviteAgreement = new SpannableString("《会员协议》");
        TextView linkText = binding.tvPrivacy;
        AgreementSpan agreementSpan = new AgreementSpan(this);
        if (linkText != null) {
            // Without this, the agreement span in the text gets no clicks. A transparent highlight
            // color shows no highlight when the link is pressed.
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            linkText.setHighlightColor(Color.TRANSPARENT);
        }
        // The agreement span makes the bracketed title clickable, and the black and bold spans set
        // it apart from the gray prefix.
        inviteAgreement.setSpan(agreementSpan, 0, inviteAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inviteAgreement.setSpan(new ForegroundColorSpan(Color.BLACK), 0, inviteAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inviteAgreement.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), 0, inviteAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (inviteAgreement.length() != 0) {
            spannableStringBuilder.append(inviteAgreement);
        }
        // The final text is the gray prefix followed directly by the clickable agreement title.
        tv_privacy.setText(spannableStringBuilder);
        // 微信支付结果监听部分
        if (viewModel.orderResult == null) {
            viewModel.orderResult = new MutableLiveData<>();
        }
        // Copies the seven order fields into a JSON string, pairing keys and values by index. It
        // then initializes WXPay with the order's appid before starting payment.
        viewModel.orderResult.observe(this, orderResult -> {
            String appid = orderResult.getAppid();
            String partnerid = orderResult.getPartnerId();
            String prepayid = orderResult.getPrepayid();
            String packages = orderResult.getPackage_str();
            String noncestr = orderResult.getNonce_str();
            String timestamp = orderResult.getTimestramp();
            String sign = orderResult.getSign();
            String[] keys = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};
            String[] values = {appid, partnerid, prepayid, packages, noncestr, timestamp, sign};
            String payParam = CommonUtils.buildJsonString(keys, values);
            WXPay.init(this, appid);
            WXPay.getInstance().doPay(payParam, new WeChatPayCallback(this));
        });
        if (viewModel.payResult == null) {
            viewModel.payResult = new MutableLiveData<>();
        }
        // Each JSON string posted here starts an Alipay payment, with the outcome going to
        // AlipayCallback.
        viewModel.payResult.observe(this, json -> {
            // 支付宝支付
            final Alipay alipay = new Alipay(this, json, new AlipayCallback(this));
            alipay.doPay();
        });
    }

    // 价格选项的选择
    public void onPriceSelected(Gds gds) {
        // The LiveData is created on the first selection if the ViewModel does not have it yet.
        if (viewModel.gds == null) {
            viewModel.gds = new MutableLiveData<>();
        }
        viewModel.gds.setValue(gds);
    }

    // 支付方式选项的选中效果
    public final void selectPayOption(View selectedView, TextView selectedText) {
        // Clears the previous option's selected state and restores its black text before marking
        // the new one selected with white text, so only one option looks chosen.
        if (selectedPayView != null) {
            selectedPayView.setSelected(false);
        }
        if (selectedPayText != null) {
            selectedPayText.setSelected(false);
            selectedPayText.setTextColor(Color.BLACK);
        }
        selectedView.setSelected(true);
        selectedText.setSelected(true);
        selectedText.setTextColor(Color.WHITE);
        selectedPayView = selectedView;
        selectedPayText = selectedText;
    }

    // 支付宝支付方式选择
    public void onAliPay(View view) {
        subscribeMode = false;
        selectPayOption(view, binding.tvAliPay);
    }

    // 微信支付方式选择
    public void onWeChat(View view) {
        subscribeMode = true;
        selectPayOption(view, binding.tvWeChat);
    }

    // 支付的点击事件
    public void onPay(View view) {
        // Payment needs the agreement checkbox ticked; with no price chosen, the tap does nothing.
        if (binding.cbAgree.isChecked()) {
            Gds value = viewModel.getGds().getValue();
            if (value != null) {
                // WeChat posts to order.od and Alipay to order.one, with 1 or 2 as the last order
                // parameter; both callbacks receive the ViewModel.
                if (subscribeMode) {
                    int gid = value.getGid();
                    NetClient client = NetClient.getInstance();
                    WeChatOrderCallback callback = new WeChatOrderCallback(viewModel);
                    client.post(client.baseUrl + "order.od", UserManager.buildOrderParams(1, gid, 0.0F, 1), callback,
                            "default");
                } else {
                    int gid = value.getGid();
                    NetClient client = NetClient.getInstance();
                    AlipayOrderCallback callback = new AlipayOrderCallback(viewModel);
                    client.post(client.baseUrl + "order.one", UserManager.buildOrderParams(1, gid, 0.0F, 2), callback,
                            "default");
                }
            }
        } else {
            CommonUtils.showToastWithGravity("请先阅读并同意会员协议", Gravity.BOTTOM);
        }
    }
}
