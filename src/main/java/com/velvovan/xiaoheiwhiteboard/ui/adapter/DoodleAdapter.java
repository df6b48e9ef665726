/*
 * Feeds the home board grid. Each non-null DoodleEntity becomes a thumbnail cell and a null item
 * becomes the new-board cell, each with its own layout chosen by view type. Taps on either kind of
 * cell go to itemListener, and editMode shows or hides a delete label on thumbnails. Callers
 * replace items or flip editMode and then notify the adapter themselves.
 */
package com.velvovan.xiaoheiwhiteboard.ui.adapter;

import app.board.core.db.DoodleEntity;
import app.util.CommonUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.velvovan.xiaoheiwhiteboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页画板列表。items 末尾的 null 是新建画板的格子。
 */
public class DoodleAdapter extends RecyclerView.Adapter<DoodleAdapter.Holder> {

    public interface ItemListener {
        // entity 为 null 表示点了新建格子
        void onItemClick(DoodleEntity entity);
    }

    public List<DoodleEntity> items = new ArrayList<>();
    /**
     * Read only while binding, so a change shows after the caller asks for a redraw.
     */
    public boolean editMode;
    public ItemListener itemListener;

    @Override
    public int getItemViewType(int position) {
        // 1 marks the add cell and 0 a board cell; onCreateViewHolder maps these to their layouts.
        return items.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_doodle_add : R.layout.item_doodle;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DoodleEntity entity = items.get(position);
        // Set before the null check so the add cell also reports taps, passing null. itemListener
        // must be set before the first tap.
        holder.itemView.setOnClickListener(v -> itemListener.onItemClick(entity));
        if (entity == null) {
            return;
        }
        // 有快照显示快照，否则显示主题背景；快照每次保存在同一路径，以更新时间区分
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        // The Object cast lets the file and the resource id share one load call. The signature
        // makes Glide reload when updateTime changes, even though the path stays the same.
        Glide.with(ivImage).load(entity.image != null ? new File(entity.image)
                : (Object) CommonUtils.getBackgroundResId(entity.background))
                .signature(new ObjectKey(entity.updateTime)).into(ivImage);
        holder.itemView.findViewById(R.id.tv_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
