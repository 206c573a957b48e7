/*
 * Builds the start screen from two sources. A one-off Firestore query fills the lesson list,
 * ordered by view count, and the Realm-backed Database refills the history list on every resume.
 * Both RecyclerView adapters are built once over the activity's own lists. Those lists are then
 * changed in place and announced with notifyDataSetChanged. A tap on a row of either list goes
 * through openPage and starts DetailsActivity with that row's address.
 */
package com.brararo.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararo.R;
import com.brararo.adapter.HistoryAdapter;
import com.brararo.adapter.MostViewedAdapter;
import com.brararo.model.History;
import com.brararo.model.Lesson;
import com.brararo.util.Database;
import com.brararo.util.Helper;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: the most viewed lessons from Firestore, the visit history and a way to the
 * bookmarks. A tap on a row opens its page in DetailsActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The adapters keep these same list objects, so their contents are replaced with clear and add
     * rather than by assigning a new list.
     */
    private final List<Lesson> lessons = new ArrayList<>();
    private final List<History> historyList = new ArrayList<>();
    private MostViewedAdapter lessonAdapter;
    private HistoryAdapter historyAdapter;
    private Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        database = Database.getInstance(this);
        findViewById(R.id.bookmarks).setOnClickListener(v ->
                startActivity(new Intent(this, BookmarkActivity.class)));
        // The lambdas read the list at tap time, so a position always maps onto the current
        // contents.
        lessonAdapter = new MostViewedAdapter(this, lessons, pos -> openPage(lessons.get(pos).getLessonUrl()));
        historyAdapter = new HistoryAdapter(this, historyList, pos -> openPage(historyList.get(pos).getPageUrl()));
        initList(R.id.mostViewed, lessonAdapter);
        initList(R.id.history, historyAdapter);
        // The result arrives asynchronously, after onCreate has returned, and until then the
        // lesson list stays empty.
        FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                                      .document(Helper.ROOT_DOCUMENT)
                                      .collection(Helper.SUB_COLLECTION)
                                      .orderBy("viewed", Query.Direction.DESCENDING)
                                      .get()
                                      .addOnSuccessListener(snapshots -> {
                                          // Clearing first leaves exactly one copy of the latest
                                          // result, kept in the query's order, most viewed first.
                                          lessons.clear();
                                          for (DocumentSnapshot snapshot : snapshots) {
                                              lessons.add(snapshot.toObject(Lesson.class));
                                          }
                                          lessonAdapter.notifyDataSetChanged();
                                      });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so pages visited in DetailsActivity show up when returning.
        historyList.clear();
        // Copies the query results into the adapter's list, already sorted newest visit first.
        historyList.addAll(database.getHistoryList());
        historyAdapter.notifyDataSetChanged();
    }

    private void initList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void openPage(String url) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // DetailsActivity loads the address passed under the extra key "url".
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
