/*
 * Seeds lessons into Firestore and visits into Database, starts MainActivity and checks the order
 * of both lists and their row clicks. It also checks the history reload on resume and the
 * bookmarks button. A second test binds one adapter row twice to check that a recycled row is
 * fully reset.
 */
package com.brararo.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brararo.R;
import com.brararo.adapter.MostViewedAdapter;
import com.brararo.model.History;
import com.brararo.model.Lesson;
import com.brararo.util.Database;
import com.brararo.util.Helper;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void addLesson(String name, int viewed) {
        CollectionReference lessons = FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                .document(Helper.ROOT_DOCUMENT).collection(Helper.SUB_COLLECTION);
        Lesson lesson = new Lesson();
        // document() with no path only generates a new id, and nothing is stored until set is
        // called with the lesson.
        lesson.setLessonId(lessons.document().getId());
        lesson.setLessonName(name);
        lesson.setLessonUrl(Helper.BASE_URL + name + "/");
        lesson.setViewed(viewed);
        lessons.document(lesson.getLessonId()).set(lesson);
    }

    private static History visit(String name, long timeStamp) {
        History history = new History();
        history.setId(timeStamp);
        history.setName(name);
        history.setPageUrl(Helper.BASE_URL + name + "/");
        history.setTimeStamp(timeStamp);
        return history;
    }

    private static String titleAt(RecyclerView list, int position) {
        // Laying out the list here makes RecyclerView bind the holder for the position. A size of
        // 1000 by 2000 pixels leaves room for the rows the test reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.savedTitle))
                .getText().toString();
    }

    @Test
    public void listsLessonsAndHistoryAndOpensTheirPages() {
        addLesson("seldom-read", 2);
        addLesson("most-read", 1000);
        Database database = Database.getInstance(RuntimeEnvironment.getApplication());
        database.addToHistory(visit("older", 1));
        database.addToHistory(visit("newer", 2));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Task success listeners added without an executor run on the main thread, so idling it
        // delivers the lesson query result.
        shadowOf(getMainLooper()).idle();

        RecyclerView lessons = activity.findViewById(R.id.mostViewed);
        // A count of 1000 views sorts above 2, so "most-read" is row 0.
        assertEquals("most-read", titleAt(lessons, 0));
        // Only a lower bound is checked, so other documents in the collection do not fail the
        // test.
        assertTrue(lessons.getAdapter().getItemCount() >= 2);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Helper.BASE_URL + "most-read/", page.getStringExtra("url"));

        RecyclerView history = activity.findViewById(R.id.history);
        // Time stamp 2 sorts above 1 in the history list.
        assertEquals("newer", titleAt(history, 0));
        assertEquals("older", titleAt(history, 1));
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Helper.BASE_URL + "older/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        database.addToHistory(visit("newest", 3));
        // Pausing and resuming runs onResume, which reads history again, so the visit with time
        // stamp 3 moves to the top.
        controller.pause().resume();
        assertEquals("newest", titleAt(history, 0));

        activity.findViewById(R.id.bookmarks).performClick();
        assertEquals(BookmarkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledRowShowsNothingOfTheLessonBefore() {
        Lesson read = new Lesson();
        read.setLessonName("read");
        read.setLastTimeVisited("today");
        read.setViewed(3);
        // The click listener is null because this test clicks no row.
        MostViewedAdapter adapter = new MostViewedAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(read, new Lesson()), null);
        MostViewedAdapter.MostViewedHolder row =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Binding an empty Lesson to the holder that showed "read" must clear its title, date and
        // view count rather than leave the old texts.
        adapter.onBindViewHolder(row, 1);

        for (int id : new int[]{R.id.savedTitle, R.id.date, R.id.viewed})
            assertEquals("", ((TextView) row.itemView.findViewById(id)).getText().toString());
    }
}
