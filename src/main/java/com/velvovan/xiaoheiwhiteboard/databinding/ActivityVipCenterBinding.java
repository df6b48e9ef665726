/*
 * Binds the VIP center screen: the user header, price label, payment-method views, privilege and
 * price lists, privacy link and agreement checkbox, all found by id from the root. Only the header
 * and the price label are filled here. The lists, payment views and checkbox are exposed for the
 * caller to set up and read.
 */
package com.velvovan.xiaoheiwhiteboard.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.base.account.user.UserManager;
import app.util.CommonUtils;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

/**
 * activity_vip_center 的绑定: 用户信息、支付方式、特权和价格列表、协议
 */
public class ActivityVipCenterBinding extends ViewDataBinding {
    public final ImageView ivHead;
    public final TextView tvNickname;
    public final TextView tvVipTime;
    public final TextView tvPrice;
    /**
     * Held as a plain View, so callers can use only View methods on it.
     */
    public final View llWeChat;
    public final TextView tvWeChat;
    public final TextView tvAliPay;
    public final RecyclerView rvPrivilege;
    public final RecyclerView rvPrice;
    public final TextView tvPrivacy;
    public final CheckBox cbAgree;

    public ActivityVipCenterBinding(View root) {
        super(root);
        ivHead = root.findViewById(R.id.iv_head);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvVipTime = root.findViewById(R.id.tv_vip_time);
        tvPrice = root.findViewById(R.id.tv_price);
        llWeChat = root.findViewById(R.id.ll_we_chat);
        tvWeChat = root.findViewById(R.id.tv_we_chat);
        tvAliPay = root.findViewById(R.id.tv_ali_pay);
        rvPrivilege = root.findViewById(R.id.rv_privilege);
        rvPrice = root.findViewById(R.id.rv_price);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        cbAgree = root.findViewById(R.id.cb_agree);
    }

    /**
     * Uses the same header rules as the account screen binding but has no user-id line. The avatar
     * comes from UserManager, not from userInfo.
     */
    public void setUserInfo(UserInfo userInfo) {
        tvNickname.setText(userInfo.nickname);
        tvVipTime.setText(userInfo.isVip ? "会员：" + userInfo.vipTime : userInfo.vipTime);
        CommonUtils.loadImage(ivHead, UserManager.getAvatar());
    }

    /**
     * The string is shown as given, so any currency sign must already be part of it.
     */
    public void setPrice(String price) {
        tvPrice.setText(price);
    }
}
