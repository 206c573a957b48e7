/*
 * Turns a list of saved Realm records into RecyclerView rows built from item_cell, showing the
 * name, the date after a "Saved: " prefix and an image loaded through Glide. Row taps reach the
 * listener as the row's adapter position. The adapter keeps the caller's list reference rather
 * than a copy.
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
import com.brararo.model.Saved;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder> {

    private final Context       context;
    private final List<Saved>   list;
    private final OnPositionClickListener onPositionClickListener;

    public BookmarkAdapter(Context context, List<Saved> list, OnPositionClickListener onPositionClickListener) {
        this.context = context;
        this.list    = list;
        this.onPositionClickListener = onPositionClickListener;
    }

    @Override
    public BookmarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cell, parent, false);
        return new BookmarkHolder(view);
    }


    @Override
    public void onBindViewHolder(BookmarkHolder holder, int position) {

        // Positions run from 0 to getItemCount() - 1, so this lookup assumes the list has not
        // shrunk since the last notify call.
        Saved listItem = list.get(position);

        // Each view is set on both branches because holders are reused; without the else a
        // recycled row would keep the previous bookmark's text.
        if(listItem.getName() != null)
            holder.name.setText(listItem.getName());
        else
            holder.name.setText(null);

        if(listItem.getDate() != null)
            holder.date.setText("Saved: " + listItem.getDate());
        else
            holder.date.setText(null);

        // Clearing cancels any pending load for this view and empties it, so a reused row does not
        // show an older bookmark's image.
        if(listItem.getImageUrl() != null)
            Glide.with(context).load(listItem.getImageUrl()).into(holder.image);
        else
            Glide.with(context).clear(holder.image);



    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, and onBindViewHolder is then never
        // called.
        if(list != null)
            return list.size();

        return 0;
    }

    /**
     * Non-static so the click lambda can reach the adapter's listener field.
     */
    public class BookmarkHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView date;
        ImageView image;

        public BookmarkHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.savedTitle);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.savedImage);

            // The listener is set once per holder, and the position is read at tap time, so it
            // matches whatever item the holder is bound to then.
            itemView.setOnClickListener(view -> {
                if(onPositionClickListener != null)
                    onPositionClickListener.onPositionClick(getAbsoluteAdapterPosition());
            });
        }
    }
}
