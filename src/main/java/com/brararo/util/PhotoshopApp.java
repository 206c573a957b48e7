/*
 * Initialises Realm once at process start, before any activity opens a database.
 */
package com.brararo.util;

import android.app.Application;

import io.realm.Realm;

public class PhotoshopApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
