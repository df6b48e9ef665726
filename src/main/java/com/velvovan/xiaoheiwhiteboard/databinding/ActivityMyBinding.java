/*
 * Binds the account screen's user-info views by id from the root view and fills all of them from
 * one UserInfo in a single call.
 */
package com.velvovan.xiaoheiwhiteboard.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.base.account.user.UserManager;
import app.util.CommonUtils;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

/**
 * activity_my 的绑定: 用户信息栏
 */
public class ActivityMyBinding extends ViewDataBinding {
    public final ImageView ivHead;
    public final TextView tvNickname;
    public final TextView tvUserId;
    public final TextView tvVipTime;

    public ActivityMyBinding(View root) {
        super(root);
        ivHead = root.findViewById(R.id.iv_head);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvUserId = root.findViewById(R.id.tv_user_id);
        tvVipTime = root.findViewById(R.id.tv_vip_time);
    }

    /**
     * Rewrites all four views on each call. The id line is blank when userId is empty, and only
     * VIP users get the member prefix on vipTime. The avatar is read from UserManager, not from
     * userInfo.
     */
    public void setUserInfo(UserInfo userInfo) {
        tvNickname.setText(userInfo.nickname);
        tvUserId.setText(TextUtils.isEmpty(userInfo.userId) ? "" : "ID：" + userInfo.userId);
        tvVipTime.setText(userInfo.isVip ? "会员：" + userInfo.vipTime : userInfo.vipTime);
        CommonUtils.loadImage(ivHead, UserManager.getAvatar());
    }
}
