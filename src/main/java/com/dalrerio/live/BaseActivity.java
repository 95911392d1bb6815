/*
 * Lets one Android activity show many screens. SingleActivity creates each page as a plain object
 * and calls attachHost, and from then on the page's context, inflation, view lookups and lifecycle
 * all go through that host. A hosted page puts its layout into the host's page container rather
 * than a window, and its Activity lifecycle overrides do nothing. Left unattached, the same class
 * behaves as an ordinary Activity, which is how SingleActivity itself runs.
 */
package com.dalrerio.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A page. Pages are not started as Android activities: the SingleActivity in front creates one,
 * attaches it to itself and shows its content; the page reads resources, inflates views and
 * receives keys and lifecycle calls through that host. Unattached (the host itself) it is a plain
 * Activity.
 */
public abstract class BaseActivity extends Activity {
    private SingleActivity mHost;
    private View mContentView;
    private final Feature mFeature = new Feature();

    /** Binds this page to the activity that shows it. */
    void attachHost(SingleActivity host) {
        mHost = host;
        // attachBaseContext makes the page's resources, services and inflation come from the host.
        // It must run before the page's onCreate, and the framework allows it only once per
        // instance.
        attachBaseContext(host);
    }

    View getContentView() {
        return mContentView;
    }

    public Context getContext() {
        return mHost != null ? mHost : this;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mHost == null) {
            super.setContentView(layoutResID);
            return;
        }
        // Inflating against the container gives the root view its layout params. Passing false for
        // attachToRoot leaves the adding of the view to showPageView.
        mContentView = LayoutInflater.from(mHost).inflate(layoutResID, mHost.getPageContainer(), false);
        mHost.showPageView(mContentView);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (mHost == null) {
            return super.findViewById(id);
        }
        // This is null until the page calls setContentView, so a lookup made earlier returns null
        // instead of failing.
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** What the page shows now, as the players tell it. */
    public Feature getFeature() {
        return mFeature;
    }

    /** What a page shows: whether a player fills the screen. */
    public static class Feature {
        private boolean mFullPlay;

        public void setFullPlay(boolean fullPlay) {
            mFullPlay = fullPlay;
        }
    }

    /** A key for the page (down and up); true when the page used it. */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A hosted page never went through the system's launch, so the Activity super calls are
        // skipped. Unattached, the normal Activity path runs.
        if (mHost == null) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        if (mHost == null) {
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mHost == null) {
            super.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (mHost == null) {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHost == null) {
            super.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mHost == null) {
            super.onSaveInstanceState(outState);
        }
    }
}
