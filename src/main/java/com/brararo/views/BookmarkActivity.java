/*
 * Lists saved bookmarks from the local Database and lets the user open one in DetailsActivity,
 * remove one by swiping left, or clear them all after confirming. The list is reloaded on each
 * onResume and after every delete, into the same savedList object that was handed to the adapter,
 * which is then notified. The layout manager, divider, swipe helper and adapter are set up on the
 * first non-empty load only; later non-empty loads just notify the adapter. When nothing is saved,
 * the empty-state text is shown and the list is hidden.
 */
package com.brararo.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararo.R;
import com.brararo.adapter.BookmarkAdapter;
import com.brararo.interfaces.OnPositionClickListener;
import com.brararo.model.Saved;
import com.brararo.util.Database;
import com.brararo.util.SwipeController;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity implements OnPositionClickListener {

    private Database database;
    /**
     * Cleared and refilled rather than replaced, so the list given to the adapter stays the one
     * being refreshed.
     */
    private List<Saved> savedList = new ArrayList<>();
    private TextView noData;
    private RecyclerView recyclerView;
    private BookmarkAdapter adapter;
    private ImageView back, delete;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        database =Database.getInstance(this);
        recyclerView =findViewById(R.id.recyclerView);
        noData = findViewById(R.id.noArticle);
        back = findViewById(R.id.back);
        delete = findViewById(R.id.delete);
        back.setOnClickListener(v -> onBackPressed());
        delete.setOnClickListener(v -> {
           deleteDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up bookmarks added or removed in DetailsActivity while this screen
        // was in the background.
        getSavedItems();
    }

    private void getSavedItems(){
        if(!savedList.isEmpty()){
            savedList.clear();
        }
        savedList.addAll(database.getSavedList());
        if(savedList !=null && !savedList.isEmpty()) {
            initAdapter();
        } else {
            // Empty result: the list view is hidden and the adapter is not notified.
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
    private void initAdapter() {
        // The decoration and the ItemTouchHelper are added only in this first-time branch; adding
        // them on every reload would stack duplicate dividers and swipe handlers.
        if(adapter ==null) {
            noData.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            initSwipeController();
            if(savedList !=null) {
                adapter = new BookmarkAdapter(this, savedList, this);
                recyclerView.setAdapter(adapter);
            }
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void initSwipeController() {
        // Drag directions 0 turn dragging off, so onMove is never asked to allow a move; only left
        // swipes are reported.
        SwipeController swipeController = new SwipeController(this,R.color.swipe_color,R.drawable.ic_delete_white,0, ItemTouchHelper.LEFT, new SwipeController.OnTouchListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromPosition, RecyclerView.ViewHolder toPosition) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The holder's adapter position indexes savedList, the list the adapter was built
                // from. The entry is deleted by page URL, and the list is then reloaded from the
                // database rather than edited locally.
                Saved saved = savedList.get(viewHolder.getAbsoluteAdapterPosition());
                database.deleteSaved(saved.getPageUrl());
                getSavedItems(); }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }
    /**
     * Confirming deletes every saved entry and reloads, which leaves the empty-state text showing.
     */
    private void deleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Clear all saved Bookmarks?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                database.deleteAllSavings();
                getSavedItems();
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in a field so onDestroy can dismiss a dialog still open and not leak its window.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPositionClick(int pos) {
        // pos is taken as an index into savedList, in the order the database returned it.
        Saved saved = savedList.get(pos);
        Intent intent = new Intent(this,DetailsActivity.class);
        // DetailsActivity reads the page to open from the "url" extra.
        intent.putExtra("url",saved.getPageUrl());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if(dialog !=null) dialog.dismiss();
        super.onDestroy();
    }
}
