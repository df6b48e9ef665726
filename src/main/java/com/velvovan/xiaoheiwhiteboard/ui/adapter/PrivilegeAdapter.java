/*
 * Shows a fixed list of three VIP perks, each an icon and a label, built once per adapter
 * instance. There is no setter. The only way to change the list is to replace items and notify.
 */
package com.velvovan.xiaoheiwhiteboard.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.model.entity.Privilege;

import java.util.Arrays;
import java.util.List;

/**
 * 会员特权列表
 */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but not added or removed.
     */
    public List<Privilege> items = Arrays.asList(
            new Privilege(R.drawable.ic_privilege_no_ad, "去除广告"),
            new Privilege(R.drawable.ic_privilege_puzzle, "画板拼图"),
            new Privilege(R.drawable.ic_privilege_export, "导出图片"));

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Privilege privilege = items.get(position);
        // The icon is a drawable resource id and the label is plain text, both taken from the
        // Privilege entries above.
        holder.ivIcon.setImageResource(privilege.getIcon());
        holder.tvMsg.setText(privilege.getMsg());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up both child views once, so binding does no view search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
