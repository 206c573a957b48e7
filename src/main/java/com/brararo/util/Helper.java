/*
 * Holds app-wide constants (Firestore path segments, web addresses and a preference key) and small
 * static helpers for the current time as text and for string values in the default
 * SharedPreferences.
 */
package com.brararo.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Helper {

    /**
     * ROOT_COLLECTION, ROOT_DOCUMENT and SUB_COLLECTION together form the Firestore path
     * collection, document, subcollection under which lesson documents are kept.
     */
    public static final String ROOT_COLLECTION = "apps";
    public static final String ROOT_DOCUMENT = "LearnWord";
    public static final String SUB_COLLECTION = "lessons";
    public static final String PRIVACY_POLICY = "http://site.example/word/privacy-policy/";
    public static final String TERMS_OF_USE ="http://site.example/word/terms-of-use/";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.project.brararo";
    public static final String BASE_URL = "http://site.example/word/";
    public static final  String SHORT_CUT_KEY = "short_cut";




    /**
     * Formats local time as month/day/year with a 12-hour clock and no AM/PM marker, so 14:05 and
     * 02:05 both come out as 02:05; null is returned only if formatting throws.
     */
    public static String currentDate(){
        try{
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            return sdf.format(cal.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void setString(String key, String value, Context context){
        // apply writes to disk in the background, but getString in the same process sees the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key,value).apply();
    }
    public static String getString(String key, Context context){
        // A key never set reads back as the empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
