package com.garlaren.cnbuyers.base;

import android.app.Application;
import android.content.Context;

/**
 * The application as the older screens know it: they only read {@link #applicationContext}.
 * The manifest's application is its subclass {@link com.garlaren.cnbuyers.AppApplication}, which
 * does the start-up work.
 */
public class CNBApplication extends Application {

    /** The application context, set as soon as the application is created. */
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
