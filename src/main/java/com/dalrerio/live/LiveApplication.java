/*
 * Hands the application context to StaticFunction when the process starts, before any activity or
 * config reader asks for it.
 */
package com.dalrerio.live;

import android.app.Application;

import com.quadarix.basefunction.StaticFunction;

/** The application: hands its context to the app-wide services. */
public class LiveApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StaticFunction.init(this);
    }
}
