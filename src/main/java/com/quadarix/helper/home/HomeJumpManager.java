/*
 * Starts pages by intent from a context that need not be an activity. homeJumpToAnotherPage uses
 * the registered jump helper when there is one; otherwise it relaunches this app's TV launcher
 * activity with the page id and parameters as extras. jumpToMoreTv builds a view uri from a jump
 * type and an item and sends it only to the video app's package. When there is no launcher
 * activity or the video app is not installed, the method ends with an error log line instead of
 * throwing.
 */
package com.quadarix.helper.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.module.jump.IJump;
import com.quadarix.module.jump.PageInfoGen;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages from outside the page stack: a page of this app (in the activity in front, or by
 * starting the app), or a page of the video app, which shows program details, stars and
 * subjects.
 */
public class HomeJumpManager {
    private static final String TAG = "HomeJumpManager";
    /** The video app the detail, star and subject pages belong to. */
    public static final String VIDEO_APP_PACKAGE = "com.quadarix.android";
    private static HomeJumpManager sInstance;

    public static synchronized HomeJumpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeJumpManager();
        }
        return sInstance;
    }

    /** Opens a page of this app with string values. */
    public void homeJumpToAnotherPage(int pageId, Map<String, String> params) {
        Context context = StaticFunction.getContext();
        IJump jumper = StaticFunction.getJumpHelper();
        if (jumper != null) {
            // params must be non-null on both paths; here it is copied into a new map with Object
            // values for the helper.
            jumper.jumpTo(PageInfoGen.generateIntent(context, pageId), new HashMap<String, Object>(params));
            return;
        }
        // The leanback launch intent is the TV launcher entry; when it is null the app has no such
        // entry, and nothing is started.
        Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogHelper.releaseError(TAG, "no launch activity for page " + pageId);
            return;
        }
        intent.putExtra(PageInfoGen.EXTRA_PAGE_ID, pageId);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Starting an activity from a context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a page of the video app: a program's detail or playback (item), or a star's page
     * (title). The video app reads the page from the uri, e.g. "moretv://detail?sid=..&contentType=..".
     */
    public void jumpToMoreTv(Context context, CommonDefine.INFO_BASEITEM item, LiveHelper.JumpType type, String title) {
        // The authority is the jump type's name in lower case, so SPECIAL becomes "special"; an
        // item with sid s1 and content type movie then adds "sid=s1&contentType=movie" as the
        // query.
        Uri.Builder uri = new Uri.Builder().scheme("moretv").authority(type.name().toLowerCase());
        if (item != null) {
            uri.appendQueryParameter("sid", item.sid).appendQueryParameter("contentType", item.contentType);
        }
        if (title != null && title.length() > 0) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        // Setting the package keeps any other app that handles the same uri from receiving it.
        intent.setPackage(VIDEO_APP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.releaseError(TAG, "video app not installed: " + intent.getData());
        }
    }
}
