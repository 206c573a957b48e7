/*
 * Holds one lesson's id, name, page link, image link, last-visit text and view count, all set
 * through plain setters with no validation. MostViewedAdapter reads the name, image URL,
 * last-visit text and count.
 */
package com.brararo.model;

/**
 * Plain object, not stored in Realm. Any field may be null, and MostViewedAdapter blanks null
 * fields when binding.
 */
public class Lesson {

    private String lessonId;
    private String lessonName;
    private String lessonUrl;
    private String lessonImageUrl;
    /**
     * Free text, shown verbatim after "Last visit: " and never parsed as a date.
     */
    private String lastTimeVisited;
    /**
     * Boxed Integer, not int, so an unknown count stays null and shows as blank instead of 0.
     */
    private Integer viewed;


    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public Integer getViewed() {
        return viewed;
    }

    public void setViewed(Integer viewed) {
        this.viewed = viewed;
    }

    public String getLessonUrl() {
        return lessonUrl;
    }

    public void setLessonUrl(String lessonUrl) {
        this.lessonUrl = lessonUrl;
    }

    public String getLessonImageUrl() {
        return lessonImageUrl;
    }

    public void setLessonImageUrl(String lessonImageUrl) {
        this.lessonImageUrl = lessonImageUrl;
    }

    public String getLastTimeVisited() {
        return lastTimeVisited;
    }

    public void setLastTimeVisited(String lastTimeVisited) {
        this.lastTimeVisited = lastTimeVisited;
    }
}
