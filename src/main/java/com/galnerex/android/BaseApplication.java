package com.galnerex.android;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Keeps the application object for the classes that have no context of their own (database,
 * preferences, notifications) and starts Firebase for the messaging service.
 */
public class BaseApplication extends Application {

    public static BaseApplication ApplicationObject;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationObject = this;
        FirebaseApp.initializeApp(this);
    }
}
