/*
 * A RecyclerView adapter that shows each FlowItem's title in a simple one-line row. Every row
 * shares a single click listener, which reads the row's tag to learn its position.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.support.flow.FlowItem;

import java.util.List;

/**
 * Rows of flow item titles; each row is tagged with its position for the click handler.
 */
public class FlowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FlowItem> items;
    /**
     * This one listener is shared by all rows, and it tells them apart by the Integer position in
     * the view tag.
     */
    private final View.OnClickListener clickListener;

    public FlowListAdapter(List<FlowItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setOnClickListener(clickListener);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
        // The tag is reset on every bind because a recycled row can move to a different position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
