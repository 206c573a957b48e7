/*
 * A Realm-stored bookmark with the same fields as History: id, time stamp, name, date text, image
 * URL and page URL. BookmarkAdapter displays the name, the date after "Saved: ", and the image.
 */
package com.brararo.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Saved extends RealmObject {

    /**
     * Realm primary key, which must be unique among stored Saved objects.
     */
    @PrimaryKey
    private long id;

    /**
     * Kept apart from the date string, and no code here derives one from the other.
     */
    private long timeStamp;
    private String name;
    private String date;
    private String imageUrl;

    private String pageUrl;

    /**
     * Realm requires a public no-argument constructor to create instances.
     */
    public Saved() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
