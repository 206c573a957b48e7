/*
 * Shows one web page, given by the "url" extra, in a WebView and lets the user bookmark, share or
 * reload it. When the page first loads a .png or .jpg resource, that address becomes the page's
 * image; at that moment the visit is written to local history, the bookmark button is enabled if
 * the page is not saved, and, when that image address contains BASE_URL, a Firestore lesson named
 * from the page URL is created or has its view count raised. Bookmarks and history go through the
 * Database singleton, which checkIsSaved fetches in onCreate before the other callers use it. The
 * progress bar hides when the page finishes, or after seven seconds if the page has not finished
 * by then.
 */
package com.brararo.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.brararo.R;
import com.brararo.model.History;
import com.brararo.model.Lesson;
import com.brararo.model.Saved;
import com.brararo.util.Database;
import com.brararo.util.Helper;
import com.like.LikeButton;

import java.util.HashMap;
import java.util.Map;

public class DetailsActivity extends AppCompatActivity{
    private static final String TAG = DetailsActivity.class.getSimpleName();
    private WebView webView;
    private String imageUrl,url, name;
    private ImageView bookmark,back, refresh, share;
    private ProgressBar progressBar;
    /**
     * Latched on the first image address, so the image capture, history entry and lesson update
     * happen once per activity instance; a reload does not reset it.
     */
    private boolean imageFound = false;
    /**
     * Created on the main thread, so the delayed progress-bar runnable runs there too and may
     * touch views.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private Database database;
    /**
     * Whether the current url is bookmarked; set by checkIsSaved, flipped by saveArticle and
     * removeSavedObject, and read by the bookmark click.
     */
    private boolean  isSaved;
    private CoordinatorLayout coordinatorLayout;
    private LikeButton likeButton;
    private Saved saved;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        webView = findViewById(R.id.webview);
        back = findViewById(R.id.back);
        bookmark = findViewById(R.id.bookmark);
        // A layout cannot disable an ImageView: the bookmark waits for the page to be known.
        bookmark.setEnabled(false);
        refresh = findViewById(R.id.refresh);
        progressBar = findViewById(R.id.progressBar);
        share = findViewById(R.id.share);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        likeButton = findViewById(R.id.star_button);
        // JavaScript must be on for the header-hiding script that MyWebViewClient injects.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        // The cache lives in the app's private data directory; LOAD_CACHE_ELSE_NETWORK serves any
        // cached copy, even an old one, and fetches from the network only when none exists.
        webView.getSettings().setAppCachePath( "/data/data/" + getPackageName() + "/cache" );
        webView.getSettings().setAppCacheEnabled( true );
        webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
        url = getIntent().getStringExtra("url");
        if(url !=null){
            webView.loadUrl(url);
            // name must be known before onLoadResource fires, because history entries and
            // bookmarks store it.
            name = getTitleFromUrl(url);
            // Besides answering, checkIsSaved assigns the database field used by every later save,
            // delete and history call, so it has to run first.
            isSaved = checkIsSaved(url);
            // An already saved page gets an active button at once, because removing it needs no
            // image address.
            if(isSaved){
                bookmark.setImageResource(R.drawable.ic_bookmark_filled);
                bookmark.setEnabled(true);
            }
            // Starts the seven-second fallback that hides the bar even if the page never finishes.
            hideProgressBar();
        }
        bookmark.setOnClickListener(v -> {
            // Saving stores whatever imageUrl holds at the moment of the click.
            if(!isSaved) {
                saveArticle(url, name, imageUrl);
                showSnackBar("Added to bookmark");
            } else {
                removeSavedObject(url);
                showSnackBar("Removed from bookmark");
            }
        });
        share.setOnClickListener(v ->{
            if(url !=null)
                shareUrl(url);
        });
        back.setOnClickListener(v ->
                onBackPressed()
        );
        refresh.setOnClickListener(v ->{
            // The bar shows again until onPageFinished hides it after the reload.
            if(url !=null){
                progressBar.setVisibility(View.VISIBLE);
                webView.reload();
            }

        });
    }

    private void searchLesson(String url) {
        // Failures thrown while starting the query are only logged; the query's result arrives
        // later in checkLesson's listener.
        String name = getTitleFromUrl(url);
        try{
            checkLesson(name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns a page under BASE_URL into a title: the base is cut, slashes removed, and words longer
     * than two letters capitalised. For example "how-to-use-it/" becomes "How to Use it " with a
     * trailing space, which is also how the lesson name is matched in Firestore. Any other URL is
     * returned unchanged.
     */
    private String getTitleFromUrl(String url){
        if(url.contains(Helper.BASE_URL)){
            String name = url.replace(Helper.BASE_URL, "");
            String link = name.replace("/", "");
            String[] strings = link.split("-");
            StringBuilder sb = new StringBuilder();
            for (String s:strings
            ) {
                if(s.length()>2) {
                    s = s.substring(0, 1).toUpperCase() + s.substring(1);
                }
                sb.append(s + " ");

            }
            return sb.toString();
        }
        return url;
    }

    /**
     * Hooks page events to hide the site header, capture the first image, record the visit and
     * stop the progress bar.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view,url,favicon);
            // Runs script through loadUrl to hide the element with id header_main; at page start
            // it may not exist yet, so onLoadResource repeats the same script for every resource
            // loaded.
            String js = "javascript:document.getElementById(\"header_main\").setAttribute(\"style\",\"display:none;\");";
            view.loadUrl(js);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, url);
            if(!imageFound && (url.contains(".png") || url.contains(".jpg"))){
                imageUrl =  url;
                imageFound = true;
                Log.d(TAG, "Image url: "+imageUrl);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // The first image resource marks the page as visited. The lesson lookup runs only when
            // that image address contains BASE_URL, while the lesson name comes from the page url
            // field.
            if (!imageFound && (url.contains(".png") || url.contains(".jpg"))) {
                imageUrl = url;
                imageFound = true;
                Log.d(TAG, "Image url: "+imageUrl);
                if(url.contains(Helper.BASE_URL))
                    searchLesson(DetailsActivity.this.url);
                addToHistory(DetailsActivity.this.url, name, imageUrl);
                // An unsaved page gets an active bookmark only now, so adding a new bookmark waits
                // until an image address is known.
                if(!isSaved){
                    bookmark.setImageResource(R.drawable.ic_bookmark_border_white);
                    bookmark.setEnabled(true);
                }
            }
            String js = "javascript:document.getElementById(\"header_main\").setAttribute(\"style\",\"display:none;\");";

            view.loadUrl(js);

        }



        @Override
        public void onPageFinished(WebView view ,String url) {
            super.onPageFinished(view,url);
            progressBar.setVisibility(View.INVISIBLE);
            if(handler !=null){
                // The page finished in time, so the seven-second fallback is cancelled.
                handler.removeCallbacks(runnable);
            }
        }
    }
    private boolean checkIsSaved(String url) {
        database = Database.getInstance(this);
        // Looks up by page URL; any non-null result counts as bookmarked.
        if (database.findSavedArticle(url) != null)
            return true;
        return false;
    }
    private void saveArticle(String url, String name, String imageUrl){
        Saved saved = saveObject(url, name, imageUrl);
        database.saveArticle(saved);
        // Flipped after the write so the next click removes the bookmark instead of adding it
        // again.
        isSaved  = true;
        bookmark.setImageResource(R.drawable.ic_bookmark_filled);

    }
    private Saved saveObject(String url, String name, String imageUrl){
        Saved saved = new Saved();
        saved.setDate(Helper.currentDate());
        saved.setPageUrl(url);
        saved.setName(name);
        saved.setTimeStamp(System.currentTimeMillis());
        // Saved and History both take their ids from getIdForObject in the same way.
        saved.setId(database.getIdForObject());
        saved.setImageUrl(imageUrl);
        return saved;
    }
    private void removeSavedObject(String url){
        // Deletes by page URL, the same key checkIsSaved looks up.
        database.deleteSaved(url);
        isSaved  = false;
        bookmark.setImageResource(R.drawable.ic_bookmark_border_white);
    }

    private void addToHistory(String url, String name, String imageUrl) {
        // Called only from the first image load in onLoadResource.
        History history = historyObject(url,name,imageUrl);
        database.addToHistory(history);
    }
    private History historyObject(String url, String name, String imageUrl){
        History history = new History();
        history.setDate(Helper.currentDate());
        history.setPageUrl(url);
        history.setName(name);
        history.setTimeStamp(System.currentTimeMillis());
        history.setId(database.getIdForObject());
        history.setImageUrl(imageUrl);
        return history;
    }

    private void shareUrl(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser lets the user pick the target app each time instead of using a default.
        startActivity(Intent.createChooser(sharingIntent, "Share this app using"));

    }

    private void showSnackBar(String msg){
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT)
                .show();

    }
    private void hideProgressBar(){
        // Hides the bar 7000 ms later if it is still showing; onPageFinished removes this runnable
        // when the page finishes first.
        runnable = () -> {
                if(progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.INVISIBLE);
        };
        handler.postDelayed(runnable, 7000);
    }

    /**
     * Fetches every document in the lessons subcollection on each call and compares each
     * lessonName with name by exact equality, trailing space included. The first match has its
     * view count raised and the search stops; when the query returns nothing, or no document
     * matches, a new lesson is added under a fresh id.
     */
    private void checkLesson(String name) {
        FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                                      .document(Helper.ROOT_DOCUMENT)
                                      .collection(Helper.SUB_COLLECTION)
                                      .get()
                                      .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                          @Override
                                          public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                              // Only a success listener is attached, so a failed
                                              // query adds and updates nothing.
                                              if(queryDocumentSnapshots !=null && !queryDocumentSnapshots.isEmpty()) {
                                                  for(DocumentSnapshot snapshot: queryDocumentSnapshots){
                                                      if(snapshot.exists()){
                                                          Lesson lesson  = snapshot.toObject(Lesson.class);
                                                          if(lesson !=null){
                                                          if(lesson.getLessonName().equals(name)){
                                                                    int number  = lesson.getViewed();
                                                                    Log.d(TAG, "Number: "+number);
                                                                    updateLesson(lesson);
                                                                    // Returning ends the loop and skips the add that
                                                                    // follows it.
                                                                    return;
                                                                }
                                                          }else{
                                                              addLesson(name, getLessonId());
                                                          }
                                                      }
                                                  }
                                                  // Reached when no document matched the name.
                                                  addLesson(name, getLessonId());
                                              } else{
                                                  addLesson(name, getLessonId());
                                              }
                                          }

                                      });

    }
    /**
     * Adds one to the stored viewed count (for example, 4 becomes 5), as the server does it, so
     * views at the same time are all counted, and writes the visit time.
     */
    private void updateLesson(Lesson lesson){
        Map<String,Object> update = new HashMap<>();
        update.put("viewed", FieldValue.increment(1));
        update.put("lastTimeVisited", Helper.currentDate());
        // The lesson's stored lessonId names its document; a Firestore update fails if that
        // document does not exist.
        FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                                      .document(Helper.ROOT_DOCUMENT)
                                      .collection(Helper.SUB_COLLECTION)
                                      .document(lesson.getLessonId())
                                      .update(update);

    }

    private String getLessonId(){
        // document() with no path only makes a reference with a new random id on the device;
        // nothing is written until addLesson sets it.
        return FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                                              .document(Helper.ROOT_DOCUMENT)
                                              .collection(Helper.SUB_COLLECTION)
                                              .document().getId();
    }

    private void addLesson(String name, String id) {
        // set writes the whole document under this id and replaces any document with the same id;
        // the result is not checked.
        FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                .document(Helper.ROOT_DOCUMENT)
                .collection(Helper.SUB_COLLECTION)
                .document(id)
                .set(getLesson(name, id));
    }
    private Lesson getLesson(String name, String id){
        // A new lesson starts at viewed 1 for this first visit and takes its URL and image address
        // from the activity's url and imageUrl fields, not from parameters.
        Lesson lesson = new Lesson();
        lesson.setLessonName(name);
        lesson.setLessonId(id);
        lesson.setViewed(1);
        lesson.setLessonUrl(url);
        lesson.setLessonImageUrl(imageUrl);
        lesson.setLastTimeVisited(Helper.currentDate());
        return lesson;
    }
}
