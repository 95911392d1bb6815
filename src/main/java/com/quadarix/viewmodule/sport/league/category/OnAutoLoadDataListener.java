/*
 * A single-method callback that passes an implementer an int position, with no range check or
 * return value.
 */
package com.quadarix.viewmodule.sport.league.category;

public interface OnAutoLoadDataListener {
    /**
     * 左侧类目变焦时的回调，加载右侧赛程数据
     */
    void onAutoLoadDataListener(int position);

}
