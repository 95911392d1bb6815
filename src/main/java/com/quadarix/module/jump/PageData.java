/*
 * Holds the maps a page reads. Forward values always exist and start empty, while backward values
 * stay null until set, so both getters return null for an absent key.
 */
package com.quadarix.module.jump;

import java.util.HashMap;
import java.util.Map;

/** What a page was opened with (forward values) and what the page above it gave back (backward values). */
public class PageData {
    public Map<String, Object> forwardValues = new HashMap<>();
    public Map<String, Object> backwardValues;

    public Object getForwardValue(String key) {
        return forwardValues.get(key);
    }

    public Object getBackwardValue(String key) {
        return backwardValues == null ? null : backwardValues.get(key);
    }
}
