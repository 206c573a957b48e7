/*
 * Keeps one Realm instance, opened when the singleton is first requested, and runs every bookmark
 * and history read and write on it. Writes go through executeTransaction. The list queries return
 * Realm results sorted by timeStamp, newest first, and callers copy them into their own lists.
 * Saved and History take their ids from one sequence through getIdForObject.
 */
package com.brararo.util;

import android.content.Context;

import com.brararo.model.History;
import com.brararo.model.Saved;

import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

/**
 * Keeps the bookmarks (Saved) and the visit history (History) in Realm's default instance.
 */
public class Database {

    private static Database instance;
    /**
     * Realm instances are bound to the thread that opened them, so every call here must come from
     * the thread that first called getInstance.
     */
    private final Realm realm;

    private Database() {
        realm = Realm.getDefaultInstance();
    }

    public static Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database();
        }
        return instance;
    }

    public Saved findSavedArticle(String url) {
        // Gives null when no bookmark has this pageUrl.
        return realm.where(Saved.class).equalTo("pageUrl", url).findFirst();
    }

    public void saveArticle(Saved saved) {
        realm.executeTransaction(r -> r.insertOrUpdate(saved));
    }

    public void deleteSaved(String url) {
        realm.executeTransaction(r -> r.where(Saved.class).equalTo("pageUrl", url).findAll().deleteAllFromRealm());
    }

    public void deleteAllSavings() {
        realm.executeTransaction(r -> r.delete(Saved.class));
    }

    /** Newest first. */
    public List<Saved> getSavedList() {
        return realm.where(Saved.class).sort("timeStamp", Sort.DESCENDING).findAll();
    }

    public void addToHistory(History history) {
        realm.executeTransaction(r -> r.insertOrUpdate(history));
    }

    /** Newest first. */
    public List<History> getHistoryList() {
        return realm.where(History.class).sort("timeStamp", Sort.DESCENDING).findAll();
    }

    /** An id above every stored Saved and History id. */
    public long getIdForObject() {
        Number saved = realm.where(Saved.class).max("id");
        Number history = realm.where(History.class).max("id");
        // Each maximum counts as 0 when its table is empty. Saved max 4 and History max 7 give 8,
        // and two empty tables give 1.
        return Math.max(saved == null ? 0 : saved.longValue(), history == null ? 0 : history.longValue()) + 1;
    }
}
