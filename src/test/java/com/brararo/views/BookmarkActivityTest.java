/*
 * Drives BookmarkActivity against the real Database. Each test stores Saved rows with save, opens
 * the activity and lays out its list by hand. It then checks rows, clicks, the swipe-to-delete
 * callback and the clear-all dialog. Rows are ordered by timeStamp, which save also uses as the
 * id.
 */
package com.brararo.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brararo.R;
import com.brararo.model.Saved;
import com.brararo.util.Database;
import com.brararo.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private static void save(String name, long timeStamp) {
        Saved saved = new Saved();
        // Using the time stamp as the id keeps ids distinct as long as each test passes distinct
        // stamps.
        saved.setId(timeStamp);
        saved.setName(name);
        saved.setDate("12/16/2026 01:00");
        saved.setPageUrl(Helper.BASE_URL + name + "/");
        saved.setTimeStamp(timeStamp);
        Database.getInstance(RuntimeEnvironment.getApplication()).saveArticle(saved);
    }

    private static BookmarkActivity open() {
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView binds view holders only during layout, so without this
        // findViewHolderForAdapterPosition returns null. A size of 480 by 800 pixels leaves room
        // for the few rows saved here.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return activity;
    }

    private static View row(BookmarkActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog askToClearAll(BookmarkActivity activity) {
        activity.findViewById(R.id.delete).performClick();
        // The delete button opens a confirmation dialog. getLatestDialog returns the dialog shown
        // last, which is why each call fetches it again.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear all saved Bookmarks?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        return dialog;
    }

    @Test
    public void withNoBookmarksShowsTheNoArticleText() {
        BookmarkActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noArticle).getVisibility());
        // An empty list hides the RecyclerView as INVISIBLE, not GONE, and shows the noArticle
        // text.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void listsNewestFirstAndOpensAPage() {
        save("older", 1);
        save("newer", 2);
        BookmarkActivity activity = open();
        // Time stamp 2 sorts above 1, so "newer" is row 0, and its date carries the "Saved: "
        // prefix.
        assertEquals("newer", text(row(activity, 0), R.id.savedTitle));
        assertEquals("Saved: 12/16/2026 01:00", text(row(activity, 0), R.id.date));
        assertEquals("older", text(row(activity, 1), R.id.savedTitle));
        row(activity, 1).performClick();
        assertEquals(Helper.BASE_URL + "older/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void leftSwipeDrawsTheDeleteBackgroundAndDeletesTheRow() {
        save("kept", 1);
        save("swiped", 2);
        BookmarkActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The ItemTouchHelper is the list's second item decoration, index 1, and its callback is
        // read from the private field mCallback by reflection.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(1), "mCallback");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        View row = holder.itemView;

        List<Object> drawn = new ArrayList<>();
        // This canvas records calls in order: the paint color and left edge of each rectangle, and
        // the width of each bitmap.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add(paint.getColor());
                drawn.add(rect.left);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap.getWidth());
            }
        };
        swipe.onChildDraw(canvas, list, holder, -200, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        int icon = activity.getDrawable(R.drawable.ic_delete_white).getIntrinsicWidth();
        // With dX at -200, a left swipe in progress, the expected drawing is one swipe_color
        // rectangle whose left edge sits 225 pixels short of the row's right edge, then the delete
        // icon at its intrinsic width.
        assertEquals(List.of(activity.getColor(R.color.swipe_color), row.getRight() - 225, icon), drawn);

        // Swiping row 0 left removes "swiped", the newer bookmark, from both the adapter and the
        // database.
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("kept", Database.getInstance(activity).getSavedList().get(0).getName());
    }

    @Test
    public void clearAllAsksFirst() {
        save("first", 1);
        save("second", 2);
        BookmarkActivity activity = open();
        askToClearAll(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the database is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, Database.getInstance(activity).getSavedList().size());

        // Confirming clears every bookmark and brings back the noArticle text.
        askToClearAll(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Database.getInstance(activity).getSavedList().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noArticle).getVisibility());
    }
}
