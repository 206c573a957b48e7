/*
 * Drives DetailsActivity with a page address in the "url" extra and plays the web page by calling
 * the WebView client's callbacks directly. Bookmarking becomes possible and a lesson view is
 * counted in Firestore only after a resource is reported, and a visit leaves one history entry.
 * The tests read these results back from Database and from the lesson collection. Names come from
 * the address's last path segment, as the asserted names show. Addresses outside Helper.BASE_URL
 * keep the whole address as the name and are not counted.
 */
package com.brararo.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararo.R;
import com.brararo.model.History;
import com.brararo.model.Lesson;
import com.brararo.model.Saved;
import com.brararo.util.Database;
import com.brararo.util.Helper;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * An image under the site's base address, reported as the page's loaded resource in several
     * tests.
     */
    private static final String IMAGE = Helper.BASE_URL + "images/table.png";

    private static DetailsActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Plays the page's part: the WebView reports an image resource. */
    private static void loadResource(DetailsActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onLoadResource(webView, url);
        // Idling runs anything the callback posted to the main thread before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static void click(DetailsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int iconOf(DetailsActivity activity) {
        ImageView bookmark = activity.findViewById(R.id.bookmark);
        // Compares icons by the resource id that the ImageView's drawable was created from.
        return shadowOf(bookmark.getDrawable()).getCreatedFromResId();
    }

    private static String snackbarText(DetailsActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    private static Lesson lessonNamed(String name) {
        // getResult() is called at once, which works only if the query's task has already
        // completed, because an unfinished Task throws IllegalStateException. A name that matches
        // no lesson gives null.
        for (DocumentSnapshot snapshot : FirebaseFirestore.getInstance().collection(Helper.ROOT_COLLECTION)
                .document(Helper.ROOT_DOCUMENT).collection(Helper.SUB_COLLECTION).get().getResult()) {
            Lesson lesson = snapshot.toObject(Lesson.class);
            if (name.equals(lesson.getLessonName())) {
                return lesson;
            }
        }
        return null;
    }

    @Test
    public void readsAPage() {
        String page = Helper.BASE_URL + "read-a-page/";
        DetailsActivity activity = open(page);
        WebView webView = activity.findViewById(R.id.webview);
        View progressBar = activity.findViewById(R.id.progressBar);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Seven idle seconds hide the progress bar even though onPageFinished is never called.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.INVISIBLE, progressBar.getVisibility());

        click(activity, R.id.refresh);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Refresh shows the bar again and calls reload once, and a finished page hides the bar.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
        // A true result means the WebView does not load the off-site address itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/"));

        click(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT, and its text is the page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookmarksAPageAndRemovesIt() {
        String page = Helper.BASE_URL + "insert-a-table/";
        Database database = Database.getInstance(RuntimeEnvironment.getApplication());
        DetailsActivity activity = open(page);
        // The bookmark button stays disabled until the page reports a resource.
        assertFalse(activity.findViewById(R.id.bookmark).isEnabled());
        loadResource(activity, IMAGE);
        assertTrue(activity.findViewById(R.id.bookmark).isEnabled());
        assertEquals(R.drawable.ic_bookmark_border_white, iconOf(activity));

        click(activity, R.id.bookmark);
        Saved saved = database.findSavedArticle(page);
        // The name comes from the slug, so "insert-a-table" becomes "Insert a Table " with the
        // trailing space, and the loaded image becomes the bookmark's image.
        assertEquals("Insert a Table ", saved.getName());
        assertEquals(IMAGE, saved.getImageUrl());
        assertEquals(R.drawable.ic_bookmark_filled, iconOf(activity));
        assertEquals("Added to bookmark", snackbarText(activity));

        // A second screen for a page already saved starts with the button enabled and the filled
        // icon, with no resource loaded.
        DetailsActivity again = open(page);
        assertTrue(again.findViewById(R.id.bookmark).isEnabled());
        assertEquals(R.drawable.ic_bookmark_filled, iconOf(again));

        click(activity, R.id.bookmark);
        assertNull(database.findSavedArticle(page));
        assertEquals(R.drawable.ic_bookmark_border_white, iconOf(activity));
        assertEquals("Removed from bookmark", snackbarText(activity));
    }

    @Test
    public void recordsEachVisitWithItsOwnId() {
        String page = Helper.BASE_URL + "record-history/";
        DetailsActivity activity = open(page);
        loadResource(activity, IMAGE);
        loadResource(activity, Helper.BASE_URL + "images/second.jpg");
        click(activity, R.id.bookmark);

        Database database = Database.getInstance(activity);
        List<History> history = database.getHistoryList();
        // Two resource loads and a bookmark click still leave one history entry, and that entry
        // keeps the first image, not second.jpg.
        assertEquals(1, history.size());
        assertEquals("Record History ", history.get(0).getName());
        assertEquals(page, history.get(0).getPageUrl());
        assertEquals(IMAGE, history.get(0).getImageUrl());
        // The visit and the bookmark of one page get different ids.
        assertNotEquals(history.get(0).getId(), database.findSavedArticle(page).getId());
    }

    @Test
    public void countsLessonViews() {
        String page = Helper.BASE_URL + "merge-cells/";
        loadResource(open(page), IMAGE);
        Lesson lesson = lessonNamed("Merge Cells ");
        // The first counted view creates the lesson with viewed 1, the page address and the image,
        // and each later view adds 1.
        assertEquals(Integer.valueOf(1), lesson.getViewed());
        assertEquals(page, lesson.getLessonUrl());
        assertEquals(IMAGE, lesson.getLessonImageUrl());

        loadResource(open(page), IMAGE);
        assertEquals(Integer.valueOf(2), lessonNamed("Merge Cells ").getViewed());
    }

    @Test
    public void pageOutsideTheSiteKeepsItsAddressAndIsNotCounted() {
        String page = "https://other.example/format-cells/";
        DetailsActivity activity = open(page);
        loadResource(activity, "https://other.example/cell.png");
        click(activity, R.id.bookmark);
        // Outside the base address the name is the full address, and no lesson is stored under
        // either that address or a derived name.
        assertEquals(page, Database.getInstance(activity).findSavedArticle(page).getName());
        assertNull(lessonNamed(page));
        assertNull(lessonNamed("Format Cells "));
    }
}
