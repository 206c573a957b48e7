/*
 * An ItemTouchHelper callback that passes move and swipe decisions to a supplied OnTouchListener
 * and paints a colored background with an icon under a row while it is dragged sideways. Drag and
 * swipe directions are fixed in the constructor. onChildDraw runs on each frame of the gesture: it
 * sizes the background to the swipe distance and puts the icon on the side being uncovered.
 */
package com.brararo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeController extends ItemTouchHelper.SimpleCallback {

    private Drawable mIcon;
    private final ColorDrawable mBackground;
    private OnTouchListener mOnTouchListener;

    /**
     * backgroundColor is a color resource id and deleteResource a drawable resource id; both are
     * resolved once here rather than on each frame.
     */
    public SwipeController(Context context,int backgroundColor, int deleteResource,
                           int dragDirs, int swipeDirs, OnTouchListener listener) {
        super(dragDirs, swipeDirs);
        mOnTouchListener = listener;
        mIcon = ContextCompat.getDrawable(context,deleteResource);
        mBackground = new ColorDrawable(context.getResources().getColor(backgroundColor));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return mOnTouchListener.onMove(recyclerView,viewHolder,target);
    }

    //Called when a user swipes left or right on a ViewHolder
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        mOnTouchListener.onSwiped(viewHolder,swipeDir);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // The super call moves the row by dX; what is drawn next goes onto the canvas beneath the
        // rows, so it shows through as the row slides away.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int backgroundCornerOffset = 25; //so background is behind the rounded corners of itemView

        // The icon's top gap when it is centered vertically is reused as its inset from the side
        // edge: a 120 px row with a 48 px icon gives 36 px above it and 36 px from the edge.
        int iconMargin = (itemView.getHeight() - mIcon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - mIcon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + mIcon.getIntrinsicHeight();

        if (dX > 0) {
            int iconLeft = itemView.getLeft() + iconMargin;
            int iconRight = iconLeft + mIcon.getIntrinsicWidth();
            mIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // Right swipe: the background runs from the left edge to dX plus 25 px, so dX 100 ends
            // it 125 px in.
            mBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + backgroundCornerOffset, itemView.getBottom());
        } else if (dX < 0) {
            int iconLeft = itemView.getRight() - iconMargin - mIcon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            mIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // Left swipe: dX is negative, so dX -100 starts the background 125 px left of the
            // right edge.
            mBackground.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // With no offset, empty bounds make the draws below paint nothing, so a row at rest
            // shows no leftover background.
            mIcon.setBounds(0, 0, 0, 0);
            mBackground.setBounds(0, 0, 0, 0);
        }

        mBackground.draw(c);
        mIcon.draw(c);
    }

    /**
     * The owner decides: onMove's result goes back to ItemTouchHelper to allow or refuse a drag,
     * and onSwiped gets the holder and direction once a swipe completes.
     */
    public interface OnTouchListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
        boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromPosition, RecyclerView.ViewHolder toPosition);
    }
}
