/*
 * Renders History records as item_cell rows, with the name, the date prefixed by "Visited: " and a
 * Glide-loaded image. A tap forwards the row's adapter position to the listener. The logic matches
 * the bookmark adapter, and only the record type and the date prefix differ.
 */
package com.brararo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brararo.R;
import com.brararo.interfaces.OnPositionClickListener;
import com.brararo.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private final Context       context;
    private final List<History> list;
    private final OnPositionClickListener onPositionClickListener;

    public HistoryAdapter(Context context, List<History> list, OnPositionClickListener onPositionClickListener) {
        this.context = context;
        this.list    = list;
        this.onPositionClickListener = onPositionClickListener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cell, parent, false);
        return new HistoryHolder(view);
    }


    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {

        // Indexes straight into the caller's list, so the list must hold at least position + 1
        // entries when binding.
        History listItem = list.get(position);

        // Each null field is explicitly blanked, so a recycled holder never shows another history
        // entry's name or date.
        if(listItem.getName() != null)
            holder.name.setText(listItem.getName());
        else
            holder.name.setText(null);

        if(listItem.getDate() != null)
            holder.date.setText("Visited: " + listItem.getDate());
        else
            holder.date.setText(null);

        // With no URL, Glide's clear drops any in-flight request and removes the old drawable from
        // the reused ImageView.
        if(listItem.getImageUrl() != null)
            Glide.with(context).load(listItem.getImageUrl()).into(holder.image);
        else
            Glide.with(context).clear(holder.image);



    }

    @Override
    public int getItemCount() {
        // If the list is null, no rows are created.
        if(list != null)
            return list.size();

        return 0;
    }

    /**
     * Inner class, not static, so each holder's click handler reads the adapter's listener.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView date;
        ImageView image;

        public HistoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.savedTitle);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.savedImage);

            // getAbsoluteAdapterPosition is evaluated when the tap happens, not when the holder is
            // built, because one holder is rebound to many positions.
            itemView.setOnClickListener(view -> {
                if(onPositionClickListener != null)
                    onPositionClickListener.onPositionClick(getAbsoluteAdapterPosition());
            });
        }

    }


}
