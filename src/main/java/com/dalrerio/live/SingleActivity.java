/*
 * Hosts a stack of pages inside one Android activity. onCreate sets up an absolute-layout
 * container, registers this activity and a SingleJumper as the app-wide activity and jump helper,
 * and asks the jumper to open the first page. After that the jumper calls openPage and closePage
 * as pages are pushed and popped. Only the top entry holds a live page, and the activity passes
 * its own resume, pause and destroy on to it.
 */
package com.dalrerio.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.android.play.PlayActivity;
import com.quadarix.android.shortvideo.ShortVideoSubjectActivity;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.PageManager;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity that shows a module's pages. It opens the page that its intent names (with the
 * intent's extras as the page's values), and pages then open and close each other through its
 * SingleJumper. Keys go to the page in front first.
 */
public class SingleActivity extends BaseActivity {
    protected View mRoot;
    private MAbsoluteLayout mPageContainer;
    private SingleJumper mJumper;
    private boolean mResumed;
    /** The players started on this activity's pages; those still running when it dies are finished with it. */
    private final List<PlayControllerIF> mControllers = new ArrayList<>();

    protected String getTag() {
        return "SingleActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The intent and the activity are published before any page is created, so a page's
        // onCreate can already read them.
        PageManager.setIntent(getIntent());
        StaticFunction.setActivity(this);
        mPageContainer = new MAbsoluteLayout(this);
        mRoot = mPageContainer;
        // BaseActivity overrides only the layout-id form of setContentView, and this activity has
        // no host, so the container becomes the window's content.
        setContentView(mRoot);
        mJumper = new SingleJumper(this);
        StaticFunction.setJumpHelper(mJumper);

        Map<String, Object> values = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // The page id picks the page class and stays in the intent itself, so it is kept
                // out of the page's values.
                if (!PageInfoGen.EXTRA_PAGE_ID.equals(key)) {
                    values.put(key, extras.get(key));
                }
            }
        }
        mJumper.jumpTo(getIntent(), values);
    }

    /** The page class for a page id; null for a page this activity cannot show. */
    public Class<?> getPageClass(int pageType) {
        // Page ids are string resource ids. Any other id yields null, and openPage then logs the
        // id and shows nothing.
        if (pageType == R.string.page_id_shortvideo_subject) {
            return ShortVideoSubjectActivity.class;
        }
        return pageType == R.string.page_id_play ? PlayActivity.class : null;
    }

    public void registMController(PlayControllerIF controller) {
        mControllers.add(controller);
    }

    public void unRegistMController(PlayControllerIF controller) {
        mControllers.remove(controller);
    }

    /** The page background behind a windowed player. */
    public void setBackgroundDrawable(Drawable drawable) {
        mRoot.setBackground(drawable);
    }

    public void setBackgroundResource(Integer resId) {
        mRoot.setBackgroundResource(resId);
    }

    /** The page background from an image file. */
    public void setImagePathName(String path) {
        mRoot.setBackground(Drawable.createFromPath(path));
    }

    ViewGroup getPageContainer() {
        return mPageContainer;
    }

    void showPageView(View view) {
        mPageContainer.addView(view, new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
    }

    /** Creates the entry's page and starts it with the entry's saved state. */
    void openPage(SingleJumper.Entry entry) {
        Class<?> pageClass = getPageClass(entry.pageId);
        if (pageClass == null) {
            LogHelper.releaseError(getTag(), "no page for id " + entry.pageId);
            return;
        }
        try {
            // Every page class needs a no-argument constructor. A failure here is rethrown
            // unchecked and ends the jump.
            entry.page = (BaseActivity) pageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create page " + pageClass, e);
        }
        // attachHost must come before onCreate, because the page's setContentView and findViewById
        // work only through the host.
        entry.page.attachHost(this);
        entry.page.onCreate(entry.state);
        // If the activity is not resumed, the page waits, and onResume resumes the top page later.
        if (mResumed) {
            entry.page.onResume();
        }
    }

    /** Stops the entry's page, keeping its state when it will be shown again. */
    void closePage(SingleJumper.Entry entry, boolean keepState) {
        BaseActivity page = entry.page;
        if (page == null) {
            return;
        }
        // The steps follow Android's order: pause, save state, stop, destroy. The saved Bundle is
        // what openPage passes to onCreate when the entry comes back.
        page.onPause();
        if (keepState) {
            entry.state = new Bundle();
            page.onSaveInstanceState(entry.state);
        }
        page.onStop();
        page.onDestroy();
        if (page.getContentView() != null) {
            mPageContainer.removeView(page.getContentView());
        }
        // Clearing the page makes a second close of the same entry do nothing.
        entry.page = null;
    }

    /**
     * Keys go to the page, which drives its own views; what it leaves gets the activity's default
     * handling (BACK closes the page), not a second pass through the view tree.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SingleJumper.Entry top = mJumper == null ? null : mJumper.top();
        if (top == null || top.page == null) {
            return super.dispatchKeyEvent(event);
        }
        // event.dispatch calls this activity's onKeyDown and onKeyUp directly. It uses the decor
        // view's dispatcher state, so long presses and key tracking still work.
        return top.page.onKeyEvent(event)
                || event.dispatch(this, getWindow().getDecorView().getKeyDispatcherState(), this);
    }

    @Override
    public void onBackPressed() {
        // Pops the top page. With only one page left, this finishes the activity.
        mJumper.finish(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Takes back the app-wide activity and jump helper, which another SingleActivity's
        // onCreate may have replaced meanwhile.
        StaticFunction.setActivity(this);
        StaticFunction.setJumpHelper(mJumper);
        SingleJumper.Entry top = mJumper.top();
        if (top != null && top.page != null) {
            top.page.onResume();
        }
    }

    @Override
    protected void onPause() {
        SingleJumper.Entry top = mJumper.top();
        if (top != null && top.page != null) {
            top.page.onPause();
        }
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SingleJumper.Entry top = mJumper.top();
        if (top != null) {
            // Only the top entry holds a live page, because the lower entries were closed when
            // pages were opened over them. Its state is not kept, since the stack ends with the
            // activity.
            closePage(top, false);
        }
        // The loop runs over a copy, so calls to unRegistMController made while a player finishes
        // cannot disturb it.
        for (PlayControllerIF controller : new ArrayList<>(mControllers)) {
            controller.finishPlay(PlayDefine.FINISHTYPE.PAGE_KILL_FINISH);
        }
        mControllers.clear();
        // The globals are cleared only if no newer SingleActivity has replaced them.
        if (StaticFunction.getActivity() == this) {
            StaticFunction.setActivity(null);
            StaticFunction.setJumpHelper(null);
        }
        super.onDestroy();
    }
}
