/*
 * Binds the main screen's status views, doodle list, and edit button in the constructor, and fills
 * the user header from a UserInfo on request. The avatar comes from UserManager rather than from
 * the UserInfo.
 */
package com.velvovan.xiaoheiwhiteboard.databinding;

import app.base.account.user.UserManager;
import app.util.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;

public class ActivityMainBinding extends ViewDataBinding {
    public final MultiStateView listStatusView;
    public final MultiStateView statusView;
    public final RecyclerView rvDoodles;
    public final TextView tvEdit;

    public ActivityMainBinding(View root) {
        super(root);
        listStatusView = root.findViewById(R.id.list_status_view);
        statusView = root.findViewById(R.id.status_view);
        rvDoodles = root.findViewById(R.id.rv_doodles);
        tvEdit = root.findViewById(R.id.tv_edit);
    }

    // 用户信息：昵称、用户 id、会员时间、头像
    public void setUserInfo(UserInfo userInfo) {
        // Header views are looked up on every call rather than cached in fields.
        View root = getRoot();
        ((TextView) root.findViewById(R.id.tv_nickname)).setText(userInfo.nickname);
        ((TextView) root.findViewById(R.id.tv_user_id)).setText(TextUtils.isEmpty(userInfo.userId) ? "" : "ID：" + userInfo.userId);
        ((TextView) root.findViewById(R.id.tv_vip_time)).setText(userInfo.isVip ? "会员：" + userInfo.vipTime : userInfo.vipTime);
        CommonUtils.loadImage(root.findViewById(R.id.iv_head), UserManager.getAvatar());
    }
}
