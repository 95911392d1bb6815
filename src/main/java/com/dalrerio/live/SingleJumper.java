/*
 * Implements the jump interface with a list used as a stack, its last element on top. Each Entry
 * holds a page id, the values passed forward and back, the Bundle saved when the page was closed
 * for another, and the live page while it is shown. Only the top entry ever holds a page.
 * SingleActivity does the actual creating and closing through openPage and closePage.
 */
package com.dalrerio.live;

import android.content.Intent;
import android.os.Bundle;

import com.quadarix.module.jump.IJump;
import com.quadarix.module.jump.PageData;
import com.quadarix.module.jump.PageInfoGen;

import java.util.ArrayList;
import java.util.Map;

/**
 * The page stack of a SingleActivity. Opening a page saves the state of the one below and closes
 * it; closing the top page opens the one below again with its saved state and the values handed
 * back.
 */
public class SingleJumper implements IJump {
    private final SingleActivity mHost;
    private final ArrayList<Entry> mStack = new ArrayList<>();

    /** One page on the stack. */
    static class Entry {
        int pageId;
        final PageData data = new PageData();
        Bundle state;
        BaseActivity page;
    }

    SingleJumper(SingleActivity host) {
        mHost = host;
    }

    @Override
    public void jumpTo(Intent intent, Map params) {
        Entry entry = new Entry();
        entry.pageId = PageInfoGen.getPageId(intent);
        if (params != null) {
            entry.data.forwardValues.putAll(params);
        }
        Entry top = top();
        if (top != null) {
            // The current page is closed with keepState true before the new entry is pushed, so at
            // most one page is live at a time.
            mHost.closePage(top, true);
        }
        mStack.add(entry);
        mHost.openPage(entry);
    }

    @Override
    public void finish(Object backValues) {
        Entry top = top();
        if (top == null) {
            // An empty stack has nothing to pop, so the host activity finishes.
            mHost.finish();
            return;
        }
        // The entry is removed first, so that top() then yields the page below. Closing without
        // keepState drops the popped page's state for good.
        mStack.remove(mStack.size() - 1);
        mHost.closePage(top, false);
        Entry below = top();
        if (below == null) {
            mHost.finish();
            return;
        }
        // Back values that are not a Map reach the page below as null.
        below.data.backwardValues = backValues instanceof Map ? (Map<String, Object>) backValues : null;
        mHost.openPage(below);
    }

    @Override
    public int getPageId() {
        Entry top = top();
        // 0 means that no page is on the stack.
        return top == null ? 0 : top.pageId;
    }

    @Override
    public PageData getPageData() {
        Entry top = top();
        return top == null ? null : top.data;
    }

    Entry top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }
}
