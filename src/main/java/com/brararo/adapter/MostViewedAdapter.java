/*
 * Shows Lesson objects as viewed_cell rows, with the name, a "Last visit: " line, a Glide-loaded
 * image and a view count. A tap on a row reports its adapter position through the listener. Every
 * field is null-checked, and a missing value leaves its view blank rather than showing stale
 * content from a recycled holder.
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
import com.brararo.model.Lesson;

import java.util.List;

public class MostViewedAdapter extends RecyclerView.Adapter<MostViewedAdapter.MostViewedHolder> {

    private final Context context;
    private final List<Lesson> lessons;
    private final OnPositionClickListener onPositionClickListener;

    public MostViewedAdapter(Context context, List<Lesson> lessons, OnPositionClickListener onPositionClickListener) {
        this.context = context;
        this.lessons = lessons;
        this.onPositionClickListener = onPositionClickListener;
    }

    @Override
    public MostViewedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewed_cell, parent, false);
        return new MostViewedHolder(view);
    }


    @Override
    public void onBindViewHolder(MostViewedHolder holder, int position) {

        // The lesson is fetched by position from the shared list, which must still have that many
        // entries.
        Lesson lesson = lessons.get(position);

        if(lesson.getLessonName() != null)
            holder.name.setText(lesson.getLessonName());
        else
            holder.name.setText(null);

        if(lesson.getLastTimeVisited() != null)
            holder.date.setText("Last visit: " + lesson.getLastTimeVisited());
        else
            holder.date.setText(null);

        // A null image URL clears the view and cancels any load still running from the holder's
        // previous lesson.
        if(lesson.getLessonImageUrl() != null)
            Glide.with(context).load(lesson.getLessonImageUrl()).into(holder.image);
        else
            Glide.with(context).clear(holder.image);

        // The Integer is turned into text first because TextView.setText(int) treats an int as a
        // string resource id. For example, 42 becomes "42".
        if(lesson.getViewed() != null)
            holder.viewed.setText(String.valueOf(lesson.getViewed()));
        else
            holder.viewed.setText(null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(lessons != null)
            return lessons.size();

        return 0;
    }

    public class MostViewedHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView date;
        TextView viewed;
        ImageView image;

        /**
         * This holder reads one more view than the other adapters' holders, the viewed count,
         * which must exist in viewed_cell.
         */
        public MostViewedHolder(View itemView) {
            super(itemView);
            name    = itemView.findViewById(R.id.savedTitle);
            date    = itemView.findViewById(R.id.date);
            image   = itemView.findViewById(R.id.savedImage);
            viewed  = itemView.findViewById(R.id.viewed);

            // The position is taken at tap time, so taps after reordering still report the current
            // index.
            itemView.setOnClickListener(view -> {
                if(onPositionClickListener != null)
                    onPositionClickListener.onPositionClick(getAbsoluteAdapterPosition());
            });
        }

    }


}
