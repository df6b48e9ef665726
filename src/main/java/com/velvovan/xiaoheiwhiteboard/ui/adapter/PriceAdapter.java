/*
 * Lists purchasable plans by name and price and tracks one selected index, highlighted through the
 * row's selected state. setData swaps the list and resets the selection to the first row. A tap
 * moves the selection, redraws every row and hands the chosen Gds to the listener.
 */
package com.velvovan.xiaoheiwhiteboard.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.velvovan.xiaoheiwhiteboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员价格列表: 默认选中第一项, 点击选中其他项
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {
    public List<Gds> items = new ArrayList<>();
    /**
     * An index into items that setData resets to 0, even when the new list is empty.
     */
    public int selected;
    public OnPriceSelectedListener priceSelectedListener;

    public interface OnPriceSelectedListener {
        void onPriceSelected(Gds gds);
    }

    public void setData(List<Gds> data) {
        // A null list becomes an empty one, so getItemCount never sees null.
        items = data == null ? new ArrayList<>() : data;
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gds gds = items.get(position);
        holder.tvName.setText(gds.getName());
        holder.tvPrice.setText("¥" + gds.getPrice());
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position rather than the bound one, which can be stale
            // after the list changes.
            selected = holder.getAdapterPosition();
            // A full refresh, so the previously selected row also loses its highlight.
            notifyDataSetChanged();
            // priceSelectedListener must be set before the first tap.
            priceSelectedListener.onPriceSelected(items.get(selected));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_gds_name);
            tvPrice = itemView.findViewById(R.id.tv_gds_price);
        }
    }
}
