/*
 * Lets the user pick board snapshots for a puzzle, reusing DoodleAdapter's plain holder. A picked
 * cell shows its 1-based position in pages. Tapping toggles the cell's path in or out of pages and
 * redraws every cell, so all the numbers stay current.
 */
package com.velvovan.xiaoheiwhiteboard.ui.adapter;

import app.board.core.db.DoodleEntity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.velvovan.xiaoheiwhiteboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼图选择列表。pages 是按点击顺序选中的快照路径，再点一次取消。
 */
public class PuzzleAdapter extends RecyclerView.Adapter<DoodleAdapter.Holder> {
    public List<DoodleEntity> items = new ArrayList<>();
    public List<String> pages = new ArrayList<>();

    @NonNull
    @Override
    public DoodleAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoodleAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoodleAdapter.Holder holder, int position) {
        // image must be non-null here, since File rejects a null path. Only boards that have a
        // snapshot belong in items.
        String path = items.get(position).image;
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        Glide.with(ivImage).load(new File(path)).signature(new ObjectKey(items.get(position).updateTime)).into(ivImage);
        // 选中时显示序号
        TextView tvIndex = holder.itemView.findViewById(R.id.tv_index);
        int index = pages.indexOf(path);
        tvIndex.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        // For example, with pages [a, b], cell b has index 1 and shows "2". Unpicked cells get "0"
        // but stay hidden.
        tvIndex.setText(String.valueOf(index + 1));
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the path was not picked, so one tap both picks and
            // unpicks. Removing a path shifts every later number down by one.
            if (!pages.remove(path)) {
                pages.add(path);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
